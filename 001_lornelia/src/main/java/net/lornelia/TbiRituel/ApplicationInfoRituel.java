/*
 * Supplies the fixed version, name and design-month strings that describe the TbiRituel
 * application to the shared ApplicationInfo base.
 */
package net.lornelia.TbiRituel;

import net.lornelia.TbiGeneral.ApplicationInfo;

public class ApplicationInfoRituel extends ApplicationInfo {
	public ApplicationInfoRituel() {
		// RIEN A OVERRIDER DANS CE CONSTRUCTEUR
	}
	
	public String getVersion() {
		return "2.1";
	}
	
	public String getNom() {
		return "TbiRituel";
	}
	
	public String getMoisConception() {
		return "08/2012";
	}

}

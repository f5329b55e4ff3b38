/*
 * Passes the app and TbiRituel.getApplicationInfo() to PanelTitre's constructor, adding nothing
 * else.
 */
package net.lornelia.TbiRituel;

import net.lornelia.TbiGeneral.PanelTitre;

public class PanelTitreRituel extends PanelTitre
	{
	private static final long serialVersionUID = 1L;

	public PanelTitreRituel(TbiRituel app)
		{
		super(app, TbiRituel.getApplicationInfo());
		}
	}

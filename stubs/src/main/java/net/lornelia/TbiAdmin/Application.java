/*
 * REMPLACEMENT du programme hote TbiAdmin, qui charge le plug-in et ne fait pas partie de ce
 * projet : une application connue de l'hote, par son dossier (TbiRituel/, avec ses habillages).
 */
package net.lornelia.TbiAdmin;

import java.io.File;

public class Application {
	private File _repertoire;

	public Application(File repertoire) {
		_repertoire = repertoire;
	}

	public File getRepertoire() {
		return _repertoire;
	}
}

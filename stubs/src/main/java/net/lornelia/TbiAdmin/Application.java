/*
 * STAND-IN for the host program TbiAdmin, which loads the plug-in and is not part of this project:
 * an application known to the host, by its folder (TbiRituel/, with its skins).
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

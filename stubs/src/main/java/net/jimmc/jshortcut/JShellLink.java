/*
 * REMPLACEMENT : la bibliotheque JShellLink (raccourcis du shell Windows, par JNI) n'est servie par
 * aucun depot ici. Ce remplacement n'a que les membres que l'installateur appelle et fait un
 * simple travail de fichiers : un "raccourci" est un petit fichier texte <dossier>/<nom>.lnk qui
 * nomme sa cible et son icone.
 */
package net.jimmc.jshortcut;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class JShellLink {
	private String _folder;
	private String _name;
	private String _path;
	private String _iconLocation;

	/**
	 * Les dossiers speciaux que demande l'installateur, sous le dossier de l'utilisateur.
	 */
	public static String getDirectory(String which) {
		String home = System.getProperty("user.home");
		if (which.equals("program_files")) return home + File.separator + "Program Files";
		if (which.equals("programs")) return home + File.separator + "Start Menu" + File.separator + "Programs";
		if (which.equals("desktop")) return home + File.separator + "Desktop";
		return home;
	}

	public void setFolder(String folder) {
		_folder = folder;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setPath(String path) {
		_path = path;
	}

	public void setIconLocation(String iconLocation) {
		_iconLocation = iconLocation;
	}

	public void save() {
		File folder = new File(_folder);
		folder.mkdirs();
		try {
			PrintWriter link = new PrintWriter(new File(folder, _name + ".lnk"));
			try {
				link.println("target=" + _path);
				link.println("icon=" + _iconLocation);
			}
			finally {
				link.close();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}

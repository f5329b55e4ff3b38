/*
 * STAND-IN: the JShellLink library (Windows shell shortcuts, through JNI) is not served by any
 * registry here. This replacement holds only the members the installer calls and does plain
 * file work: a "shortcut" is a small text file <folder>/<name>.lnk naming its target and icon.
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
	 * The special folders the installer asks for, under the user's home folder.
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
		try (PrintWriter link = new PrintWriter(new File(folder, _name + ".lnk"))) {
			link.println("target=" + _path);
			link.println("icon=" + _iconLocation);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}

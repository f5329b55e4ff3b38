package net.lornelia.TbiGeneral;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.jar.JarFile;

/**
 * Un habillage : un jar qui contient les images et les sons, l'index ressources.txt
 * (clef=fichier du jar) et les traductions traductions.txt (clef=texte).
 */
public class Skin {
	private String _base;
	private Properties _ressources = new Properties();
	private Properties _traductions = new Properties();

	public Skin(File fichier) throws IOException {
		JarFile jar = new JarFile(fichier);
		try {
			_ressources.load(new InputStreamReader(jar.getInputStream(jar.getEntry("ressources.txt")), StandardCharsets.UTF_8));
			_traductions.load(new InputStreamReader(jar.getInputStream(jar.getEntry("traductions.txt")), StandardCharsets.UTF_8));
		}
		finally {
			jar.close();
		}
		_base = "jar:" + fichier.toURI().toURL() + "!/";
	}

	/**
	 * @return l'URL de l'image ou du son de cette clef, null si l'habillage ne l'a pas
	 */
	public URL getRessource(String clef) {
		String fichier = _ressources.getProperty(clef);
		if (fichier == null) return null;
		try {
			return new URL(_base + fichier);
		}
		catch (MalformedURLException e) {
			Log.logStatic(e);
			return null;
		}
	}

	/**
	 * @return le texte de cette clef, ou la clef elle-meme si elle n'est pas traduite
	 */
	public String getTraduction(String clef) {
		return _traductions.getProperty(clef, clef);
	}
}

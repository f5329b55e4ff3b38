package net.lornelia.TbiGeneral;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Les sets de configuration, chacun lu d'un fichier "clef=valeur" (UTF-8). Une clef est cherchee
 * du set le plus grand au plus petit : le set "3" passe avant le set "2".
 */
public class Configuration {
	private TreeMap<String, Properties> _lesSets = new TreeMap<String, Properties>();
	private HashMap<String, String> _lesFichiers = new HashMap<String, String>();

	/**
	 * @param drapeau1 option de lecture inutilisee : tous les appels lisent le fichier tel quel
	 * @param drapeau2 option de lecture inutilisee : tous les appels lisent le fichier tel quel
	 * @return false si le fichier ne peut etre lu
	 */
	public boolean chargeConfiguration(String set, String fichier, boolean drapeau1, boolean drapeau2) {
		Properties valeurs = new Properties();
		try {
			Reader lecteur = new InputStreamReader(new FileInputStream(fichier), StandardCharsets.UTF_8);
			try {
				valeurs.load(lecteur);
			}
			finally {
				lecteur.close();
			}
		}
		catch (IOException e) {
			Log.logStatic(e);
			return false;
		}
		_lesSets.put(set, valeurs);
		_lesFichiers.put(set, fichier);
		return true;
	}

	public String getValeur(String clef) {
		for (Properties valeurs : _lesSets.descendingMap().values())
			if (valeurs.containsKey(clef)) return valeurs.getProperty(clef);
		return null;
	}

	public void setValeur(String set, String clef, String valeur) {
		_lesSets.get(set).setProperty(clef, valeur);
	}

	/**
	 * Ecrit le set dans le fichier d'ou il a ete lu.
	 */
	public boolean sauveConfiguration(String set) {
		try {
			Writer ecrivain = new OutputStreamWriter(new FileOutputStream(_lesFichiers.get(set)), StandardCharsets.UTF_8);
			try {
				_lesSets.get(set).store(ecrivain, null);
			}
			finally {
				ecrivain.close();
			}
			return true;
		}
		catch (IOException e) {
			Log.logStatic(e);
			return false;
		}
	}
}

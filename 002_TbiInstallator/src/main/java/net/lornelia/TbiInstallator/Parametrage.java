package net.lornelia.TbiInstallator;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads /application/installation.txt once, at construction. Each line is "key|value". Keys are
 * case-insensitive, and values are kept as written.
 */
public class Parametrage {
	// Paramètres application
	private String _nomApplication;
	private String _versionApplication;
	
	// Paramètres titre
	private String _nomPoliceTitre;
	private int _taillePoliceTitre;
	
	// Paramètres Java
	private String _versionJava;
	
	// Paramètres des tâches et des actions
	private Vector<Action> _lesActions;
	
	
	
	public Parametrage() {
		try {
			// Ouverture du fichier
			InputStream ips=getClass().getResourceAsStream("/application/installation.txt");
			InputStreamReader ipsr=new InputStreamReader(ips,"UTF-8");
			BufferedReader br=new BufferedReader(ipsr);
			
			// Lecture
			String ligne = "";
			while ((ligne = br.readLine()) != null) {
				analyse(ligne.trim());
			}
			br.close();
		} catch (Exception e) {
			// Any exception is printed and ends the read, so later lines are not applied.
			System.err.println(e);
		}
	}
	
	private void analyse(String ligne) {
		StringTokenizer st = new StringTokenizer(ligne, "|");
		// A blank line, or one without a second "|"-separated token, is skipped.
		if (st.countTokens() < 2) return;
		String param = st.nextToken().toLowerCase();
		String valeur = st.nextToken();
		
		// These checks are independent ifs, so a repeated key keeps its last value.
		if(param.equals("appnom")) {
			_nomApplication = valeur;
		}
		if(param.equals("appversion")) {
			_versionApplication = valeur;
		}
		if(param.equals("nompolicetitre")) {
			_nomPoliceTitre = valeur;
		}
		if(param.equals("hauteurpolicetitre")) {
			_taillePoliceTitre = Integer.parseInt(valeur);
		}
		if(param.equals("javaversion")) {
			_versionJava = valeur;
		}
		// Action and raccourci lines keep file order and are passed whole, key included, to
		// Action. The list stays null if there are none.
		if(param.startsWith("action") || (param.startsWith("raccourci"))) {
			if(_lesActions == null) {
				_lesActions = new Vector<Action>();
			}
			_lesActions.addElement(new Action(ligne));
		}
	}
	
	// Retourne le nom de l'application
	public String getNomApplication() {
		return _nomApplication;
	}
	
	// Retourne la version de l'application
	public String getVersionApplication() {
		return _versionApplication;
	}
	
	// Retourne la police du Bandeau de titre
	public Font getPoliceTitre() {
		// Builds a new bold Font on each call.
		return new Font(_nomPoliceTitre, Font.BOLD, _taillePoliceTitre);
	}
	
	// Retourne la version de Java minimale à l'installation
	public String getVersionJavaMinimum() {
		return _versionJava;
	}
	
	// Retourne la liste des actions à déclencher pour l'installation
	public Vector<Action> getLesActions() {
		return _lesActions;
	}
	
	// Insère une action avant l'écriture des raccourcis
	public void insertAction(Action action) {
		// The action goes before the first shortcut action, e.g. in [copy, copy, shortcut] it
		// lands at index 2. With no shortcut, it is appended.
		boolean fRacSeen = false;
		for(int i = 0; i < _lesActions.size(); i++) {
			if(_lesActions.elementAt(i).getType() == Action.V_CREERRACCOURCI) {
				_lesActions.add(i, action);
				fRacSeen = true;
				break;
			}
		}
		if(!fRacSeen) {
			_lesActions.addElement(action);
		}
	}
}

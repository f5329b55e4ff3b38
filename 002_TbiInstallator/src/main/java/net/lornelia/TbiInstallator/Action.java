package net.lornelia.TbiInstallator;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <b>Objet :</b> Classe décrivant une action à réaliser.
 * 
 * <p>
 * Une action se présente sous la forme : <br/>
 * {actionRang}|{environnement}|{type}|{paramètre1}|...|{paramètren}
 * </p>
 * <p>
 * Le type d'action dispose de constantes prêtes à l'emploi :<br/>
 * COPIEFICHIER : copie un fichier<br/>
 * CREERREPERTOIRE : crée un répertoire<br/>
 * CREERRACCOURCI : crée un raccourci<br/>
 * </p>
 * 
 */
class Action {

	/**
	 * Constante pour l'action COPIEFICHIER.
	 */
	public static int V_COPIEFICHIER=1;
	/**
	 * Constante pour l'action CREERREPERTOIRE.
	 */
	public static int V_CREERREPERTOIRE=2;
	/**
	 * Constante pour l'action CREERRACCOURCI.
	 */
	public static int V_CREERRACCOURCI=3;
	
	/**
	 * Rang d'exécution de l'action.
	 */
	private int _rang;
	/**
	 * Identifiant du type de l'action.
	 */
	private int _type;
	/**
	 * Environnement de l'action.
	 * <p>
	 * 0 : pour toutes les entités (multiplateforme).<br/>
	 * 1 : pour Windows.<br/>
	 * 2 : pour Linux.<br/>
	 * 3 : pour Mac.<br/>
	 * </p>
	 */
	private int _env;
	/**
	 * Vecteur de chaine contenant les paramètres de l'action.
	 */
	private Vector<String> _parametres;

	/**
	 * Constructeur.
	 * @param spec Chaine valant la spécification de l'action.
	 */
	public Action(String spec) {
		// Fields are split on "|"; StringTokenizer skips empty fields, so "a||b" gives two tokens.
		// A spec with fewer than two fields throws NoSuchElementException.
		StringTokenizer st=new StringTokenizer(spec,"|");
		String categorie=st.nextToken().toLowerCase();
		String environnement=st.nextToken().toLowerCase();
		
		// Any other environment token leaves _env at its default 0, the same value as "*" (all
		// platforms).
		if (environnement.equals("*")) _env=0;
		if (environnement.equals("win")) _env=TbiInstallator._V_WINENV;
		if (environnement.equals("lin")) _env=TbiInstallator._V_LINENV;
		if (environnement.equals("mac")) _env=TbiInstallator._V_MACENV;

		// A category that starts with neither "action" nor "raccourci" leaves rang and type at 0
		// and the parameters null.
		if (categorie.startsWith("action")) {
			// The rank is the text after the 6-letter prefix, so "Action12" gives 12. A
			// non-numeric suffix throws NumberFormatException.
			_rang=Integer.parseInt(categorie.substring(6)); //l'action est de la forme : "ActionX" ou X est le rang
			String typeNom=st.nextToken().toLowerCase();
			
			// An unknown type name leaves _type at 0, which matches no V_ constant.
			if (typeNom.equals("copiefichier")) _type=Action.V_COPIEFICHIER;
			if (typeNom.equals("creerrepertoire")) _type=Action.V_CREERREPERTOIRE;
			
			// The vector is created only if a parameter follows, so getParametres returns null for
			// an action without parameters.
			if (st.hasMoreTokens()) _parametres=new Vector<String>(); // Ok, on a au moins un autre token mais on n'en sait pas plus...
			while (st.hasMoreTokens()) {
				_parametres.addElement(st.nextToken());
			}
			
		} else if (categorie.startsWith("raccourci")) {
			// The 9-letter prefix is dropped, so "Raccourci3" gives 3. A shortcut has no type
			// token: every field after the environment is a parameter.
			_rang=Integer.parseInt(categorie.substring(9)); //Le raccourci est de la forme : "RaccourciX" ou X est le rang
			_type=Action.V_CREERRACCOURCI;
			
			if (st.hasMoreTokens()) _parametres=new Vector<String>(); // Ok, on a au moins un autre token mais on n'en sait pas plus...
			while (st.hasMoreTokens()) {
				_parametres.addElement(st.nextToken());
			}
		}
	}
	
	/**
	 * Retourne le rang de l'action.
	 * @return Le rang de l'action.
	 */
	public int getRang() {
		return _rang;
	}
	
	/**
	 * Retourne le type de l'action.
	 * @return Le type de l'action.
	 */
	public int getType() {
		return _type;
	}
	
	/**
	 * Retourne l'environnement de l'action.
	 * <p>
	 * 0 : pour toutes les entités (multiplateforme).<br/>
	 * 1 : pour Windows.<br/>
	 * 2 : pour Linux.<br/>
	 * 3 : pour Mac.<br/>
	 * </p>
	 * @return L'environnement de l'action.
	 */
	public int getEnv() {
		return _env;
	}

	/**
	 * Retourne les paramètres de l'action.
	 * @return Un vecteur de String contenant les paramètres de l'action.
	 */
	public Vector<String> getParametres() {
		// Returns the internal vector itself, or null when there are no parameters.
		return _parametres;
	}
	
}

package net.lornelia.TbiRituel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.n3.nanoxml.IXMLElement;
import net.lornelia.TbiGeneral.BarreProgression;
import net.lornelia.TbiGeneral.Enchainement;
import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.Log;
import net.lornelia.TbiGeneral.PanelJeu;
import net.lornelia.TbiGeneral.PanelSelectEcran;
import net.lornelia.TbiGeneral.TbiApp;

/**
 * Application principale du rituel.<br>
 * Son role est de mettre en place l'interface graphique.
 *
 */
public class TbiRituel extends TbiApp { 	
	private static final long serialVersionUID = 1L;

	/**
	 * Le nom prononce des elements
	 */
	public static String _V_NomPrononce = "nomprononce"; 
	private boolean _avecNomPrononce = true;
	/**
	 * Les jours a cocher
	 */
	public static String _V_JoursCoches = "jourscoches"; 
	private boolean _avecJoursCoches = true; 
	
	/**
	 * Variable de configuration pour le flag d'activation de tres chaud.
	 */
	public static String _V_TTresChaud = "t_treschaud";
	/**
	 * All the weather flags start true and are overwritten from the configuration during
	 * construction, except bruine and brise.
	 */
	private boolean _avecTTresChaud = true;
	/**
	 * Variable de configuration pour le flag d'activation de chaud.
	 */
	public static String _V_TChaud = "t_chaud";
	private boolean _avecTChaud = true;
	/**
	 * Variable de configuration pour le flag d'activation de tempere.
	 */
	public static String _V_TTempere = "t_tempere";
	private boolean _avecTTempere = true;
	/**
	 * Variable de configuration pour le flag d'activation de froid.
	 */
	public static String _V_TFroid = "t_froid";
	private boolean _avecTFroid = true;
	/**
	 * Variable de configuration pour le flag d'activation de tres froid.
	 */
	public static String _V_TTresFroid = "t_tresfroid";
	private boolean _avecTTresFroid = true;
	
	/**
	 * Variable de configuration pour le flag d'activation de orageux.
	 */
	public static String _V_COrage = "c_orageux";
	private boolean _avecCOrage = true;
	/**
	 * Variable de configuration pour le flag d'activation de couvert.
	 */
	public static String _V_CCouvert = "c_couvert";
	private boolean _avecCCouvert = true;
	/**
	 * Variable de configuration pour le flag d'activation de ensoleille.
	 */
	public static String _V_CEnsoleille = "c_ensoleille";
	private boolean _avecCEnsoleille = true;
	/**
	 * Variable de configuration pour le flag d'activation de ensoleille blanc.
	 */
	public static String _V_CEnsoleilleBlanc = "c_ensoleilleblanc";
	private boolean _avecCEnsoleilleBlanc = true;
	/**
	 * Variable de configuration pour le flag d'activation de brouillard.
	 */
	public static String _V_CBrouillard = "c_brouillard";
	private boolean _avecCBrouillard = true;
	
	/**
	 * Variable de configuration pour le flag d'activation de sec.
	 */
	public static String _V_PSec = "p_sec";
	private boolean _avecPSec = true;
	/**
	 * Variable de configuration pour le flag d'activation de bruine.
	 */
	public static String _V_PBruine = "p_bruine";
	private boolean _avecPBruine = true;
	/**
	 * Variable de configuration pour le flag d'activation de pluie.
	 */
	public static String _V_PPluie = "p_pluie";
	private boolean _avecPPluie = true;
	/**
	 * Variable de configuration pour le flag d'activation de averse.
	 */
	public static String _V_PAverse = "p_averse";
	private boolean _avecPAverse = true;	
	/**
	 * Variable de configuration pour le flag d'activation de grele.
	 */
	public static String _V_PGrele = "p_grele";
	private boolean _avecPGrele = true;
	/**
	 * Variable de configuration pour le flag d'activation de neige.
	 */
	public static String _V_PNeige = "p_neige";
	private boolean _avecPNeige = true;

	/**
	 * Variable de configuration pour le flag d'activation de nul.
	 */
	public static String _V_VNul = "v_nul";
	private boolean _avecVNul = true;
	/**
	 * Variable de configuration pour le flag d'activation de brise.
	 */
	public static String _V_VBrise = "v_brise";
	private boolean _avecVBrise = true;
	/**
	 * Variable de configuration pour le flag d'activation de fort.
	 */
	public static String _V_VFort = "v_fort";
	private boolean _avecVFort = true;
	/**
	 * Variable de configuration pour le flag d'activation de tempete.
	 */
	public static String _V_VTempete = "v_tempete";
	private boolean _avecVTempete = true;

	/**
	 * Id. de l'enchainement : Date du jour, Meteo, Presence
	 */
	public static int _V_EDateMeteoPresence = 0;
	/**
	 * Id. de l'enchainement : Date du jour, Presence, Meteo
	 */
	public static int _V_EDatePresenceMeteo = 1;
	/**
	 * Id. de l'enchainement : Meteo, Date du jour, Presence
	 */
	public static int _V_EMeteoDatePresence = 2;
	/**
	 * Id. de l'enchainement : Meteo, Presence, Date du jour
	 */
	public static int _V_EMeteoPresenceDate = 3;
	/**
	 * Id. de l'enchainement : Presence, Date du jour, Meteo
	 */
	public static int _V_EPresenceDateMeteo = 4;
	/**
	 * Id. de l'enchainement : Presence, Meteo, Date du jour
	 */
	public static int _V_EPresenceMeteoDate = 5;
	/**
	 * Id. de l'enchainement : Date du jour, Meteo
	 */
	public static int _V_EDateMeteo = 6;
	/**
	 * Id. de l'enchainement : Meteo, Date du jour
	 */
	public static int _V_EMeteoDate = 7;
	/**
	 * Id. de l'enchainement : Date du jour, Presence
	 */
	public static int _V_EDatePresence = 8;
	/**
	 * Id. de l'enchainement : Presence, Date du jour
	 */
	public static int _V_EPresenceDate = 9;
	/**
	 * Id. de l'enchainement : Meteo, Presence
	 */
	public static int _V_EMeteoPresence = 10;
	/**
	 * Id. de l'enchainement : Presence, Meteo
	 */
	public static int _V_EPresenceMeteo = 11;
	/**
	 * Id. de l'enchainement : Date du jour
	 */
	public static int _V_EDate = 12;
	/**
	 * Id. de l'enchainement : Meteo
	 */
	public static int _V_EMeteo = 13;
	/**
	 * Id. de l'enchainement : Presence
	 */
	public static int _V_EPresence = 14;
	/**
	 * Clef pour la sauvegarde de l'enchainement choisi dans la configuration
	 */
	public static String _V_Enchainement = "enchainement";
	
	/**
	 * La clef pour retrouver l'id. de la constellation choisie dans la configuration
	 */
	public static String _V_Constellations = "constellations";
	/**
	 * Id. des constellations : Nombres
	 */
	public static int _V_CNombres = 0;
	/**
	 * Id. des constellations : Doigts
	 */
	public static int _V_CDoigts = 1;
	/**
	 * Id. des constellations : Carte a points
	 */
	public static int _V_CCarteAPoints = 2;
	/**
	 * Id. des constellations : Des
	 */
	public static int _V_CDes = 3;
	/**
	 * Id. des constellations : Nombres et Doigts
	 */
	public static int _V_CNombresDoigts = 4;
	/**
	 * Id. des constellations : Nombres et Carte a points
	 */
	public static int _V_CNombresCarteAPoints = 5;
	/**
	 * Id. des constellations : Nombres et Des
	 */
	public static int _V_CNombresDes = 6;
	/**
	 * Id. des constellations : Doigts et Carte a points
	 */
	public static int _V_CDoigtsCarteAPoints = 7;
	/**
	 * Id. des constellations : Doigts et Des
	 */
	public static int _V_CDoigtsDes = 8;
	/**
	 * Id. des constellations : Carte a points et Des
	 */
	public static int _V_CCarteAPointsDes = 9;
	/**
	 * Id. des constellations : Nombres, Doigts et Carte a points
	 */
	public static int _V_CNombresDoigtsCarteAPoints = 10;
	/**
	 * Id. des constellations : Nombres, Doigts et Des
	 */
	public static int _V_CNombresDoigtsDes = 11;
	/**
	 * Id. des constellations : Nombres, Carte a points et Des
	 */
	public static int _V_CNombresCarteAPointsDes = 12;
	/**
	 * Id. des constellations : Doigts, Carte a points et Des
	 */
	public static int _V_CDoigtsCarteAPointsDes = 13;
	/**
	 * Id. des constellations : Nombres, Doigts, Carte a points et Des
	 */
	public static int _V_CNombresDoigtsCarteAPointsDes = 14;
	
	
	/**
	 * L'enchainement des tableaux
	 */
	private Enchainement _enchainementTableaux = null;
	/**
	 * La liste des enchainements possibles
	 */
	private Vector<Enchainement> _lesEnchainements = null;
	/**
	 * Les constellations choisies
	 */
	private Constellations _constellations = null;
	/**
	 * La liste des constellations possibles
	 */
	private Vector<Constellations> _lesConstellations = null;
	/**
	 * La constellation des nombres
	 */
	private Constellation _laConstellationNombres;
	/**
	 * La constellation doigts
	 */
	private Constellation _laConstellationDoigts;
	/**
	 * La constellation carte a points
	 */
	private Constellation _laConstellationCAP;
	/**
	 * La constellation des
	 */
	private Constellation _laConstellationDes;
	/**
	 * Le tableau meteo
	 */
	private PanelTableauMeteo _pTableauMeteo;
	/**
	 * Le tableau presence
	 */
	private PanelTableauPresence _pTableauPresence;
	/**
	 * Pour afficher des petits messages de temps en temps.
	 */
	private FenetreFlotante _fenInfo;
	
	/**
	 * Constructeur de la classe : on cree l'interface graphique.
	 */
	public TbiRituel(String nomFichierLog) {
		super(nomFichierLog);
		_applicationInfo = new ApplicationInfoRituel();
		setTitle(_applicationInfo.getNom() + " " + _applicationInfo.getVersion());
		// This is a relative path, so it resolves against the working directory as
		// TbiRituel/TbiRituel.conf.
		_fichierConf = getRepertoireApplication() + "/TbiRituel.conf";
		_nomDuSkin = "skinFrancais";
		
		// On essaye de trouver le fichier de configuration
		if (!_configuration.chargeConfiguration("2", "TbiRituelApp.conf", false, false)) {
			// Both files must load, or the process ends with status -1 before any window is shown.
			// Set "2" comes from TbiRituelApp.conf and set "3" from _fichierConf. Set "3" is the
			// one that sauveConfiguration writes back.
			System.exit(-1);
		}
		if (!_configuration.chargeConfiguration("3", _fichierConf, false, false)) {
			System.exit(-1);
		}
		
		// Affichage d'un premier ecran d'info
		_fenInfo = new FenetreFlotante();
		_fenInfo.setText("Chargement des premi\u00E8res ressources... Patientez !");
		_fenInfo.setTitle(getTitle() + " : Patientez...");
		_fenInfo.setBackground(Color.lightGray);
		try {
			// A missing or unreadable icon is only logged. The waiting window is still shown, just
			// without the icon.
			Image image = new ImageIcon(getRessource("/" + _applicationInfo.getNom() + ".png")).getImage();
			_fenInfo.setIconImage(image);
		}
		catch (Exception e) {
			log(e);
		}
	    // The waiting window is shown before the panels are built, so it stays up while the
	    // configuration is read and the constellations and sequences are created.
	    _fenInfo.setVisible(true);
	    	    
	    // On charge les differents panneaux de base
		_pSelectEcran = new PanelSelectEcran(this);
		_pMain.add(_pSelectEcran, "SelectEcran");
		_pTitre = new PanelTitreRituel(this);
		_pMain.add(_pTitre, "Titre");
		getContentPane().setBackground(_cFond);
		
		// Lecture de la configuration
		initSuivantConfiguration();

		// On charge le reste des panneaux.
		// IMPORTANT : les tableaux (jeu, meteo et presence) doivent forcement
		// etre charges AVANT la configuration
		_pTableauJeu = new PanelTableauJeu(this);
		// The three tables and the configuration panel are built after initSuivantConfiguration,
		// and PanelConfigRituel after the tables. setPanneau("Titre") calls setSouris on all three
		// tables, so it must come after they exist. creeLesEnchainements registers these same
		// references and setEnchainement matches panels by reference, so both must run after these
		// fields are assigned.
		_pMain.add(_pTableauJeu, "TableauJeu");
		_pTableauMeteo = new PanelTableauMeteo(this);
		_pMain.add(_pTableauMeteo, "TableauMeteo");
		_pTableauPresence = new PanelTableauPresence(this);
		_pMain.add(_pTableauPresence, "TableauPresence");
		_pConfig = new PanelConfigRituel(this); 
		_pMain.add(_pConfig, "Config");
		

		// La premiere page affichee sera le titre
		setPanneau("Titre");

		
		// Creation de la liste des enchainements possibles
		creeLesEnchainements();

		
		// On enleve l'info provisoire
		_fenInfo.setVisible(false);
		
		// On active le timer d'attente du titre
		_timer = new Timer();
		// The task runs once, 10000 ms (10 s) after scheduling, on the java.util.Timer thread
		// rather than the Swing event thread. It moves from the title screen to the screen
		// selection.
		_timer.schedule(new TimerTask() {
			public void run() {
				setPanneau("SelectEcran");
				stopTimer();
			}
		}, 10000);
		
		// Affichage a l'utilisateur
		setVisible(true);
	}

	/**
	 * Creation de tous les enchainements possibles
	 */
	private void creeLesEnchainements() {
		// The position of each Enchainement in this vector must equal its id. The saved
		// configuration value is used directly as an index with elementAt at the end of this
		// method. Adding, removing or reordering entries therefore changes which sequence an
		// existing configuration file selects. A non-numeric saved value throws
		// NumberFormatException, and a value outside 0 to 14 throws
		// ArrayIndexOutOfBoundsException.
		_lesEnchainements = new Vector<Enchainement>();
		
		Enchainement enchainement = new Enchainement(
			this,
			"Date du jour, M\u00E9teo, Pr\u00E9sence",
			_V_EDateMeteoPresence
		);
		enchainement.ajouteTableau(_pTableauJeu, "Date");
		enchainement.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		enchainement.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		_lesEnchainements.addElement(enchainement);
		
		Enchainement enchainement1 = new Enchainement(
				this,
				"Date du jour, Pr\u00E9sence, M\u00E9teo",
				_V_EDatePresenceMeteo
		);
		enchainement1.ajouteTableau(_pTableauJeu, "Date");
		enchainement1.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		enchainement1.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		_lesEnchainements.addElement(enchainement1);

		Enchainement enchainement2 = new Enchainement(
				this,
				"M\u00E9teo, Date du jour, Pr\u00E9sence",
				_V_EMeteoDatePresence
		);
		enchainement2.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		enchainement2.ajouteTableau(_pTableauJeu, "Date");
		enchainement2.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		_lesEnchainements.addElement(enchainement2);

		Enchainement enchainement3 = new Enchainement(
				this,
				"M\u00E9teo, Pr\u00E9sence, Date du jour",
				_V_EMeteoPresenceDate
		);
		enchainement3.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		enchainement3.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		enchainement3.ajouteTableau(_pTableauJeu, "Date");
		_lesEnchainements.addElement(enchainement3);

		Enchainement enchainement4 = new Enchainement(
				this,
				"Pr\u00E9sence, Date du jour, M\u00E9teo",
				_V_EPresenceDateMeteo
		);
		enchainement4.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		enchainement4.ajouteTableau(_pTableauJeu, "Date");
		enchainement4.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		_lesEnchainements.addElement(enchainement4);

		Enchainement enchainement5 = new Enchainement(
				this,
				"Pr\u00E9sence, M\u00E9t\u00E9o, Date du jour",
				_V_EPresenceMeteoDate
		);
		enchainement5.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		enchainement5.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		enchainement5.ajouteTableau(_pTableauJeu, "Date");
		_lesEnchainements.addElement(enchainement5);
		
		Enchainement enchainement6 = new Enchainement(
				this,
				"Date du jour, M\u00E9teo",
				_V_EDateMeteo
		);
		enchainement6.ajouteTableau(_pTableauJeu, "Date");
		enchainement6.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		_lesEnchainements.addElement(enchainement6);
		
		Enchainement enchainement7 = new Enchainement(
				this,
				"M\u00E9teo, Date du jour",
				_V_EMeteoDate
		);
		enchainement7.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		enchainement7.ajouteTableau(_pTableauJeu, "Date");
		_lesEnchainements.addElement(enchainement7);
		
		Enchainement enchainement8 = new Enchainement(
				this,
				"Date du jour, Pr\u00E9sence",
				_V_EDatePresence
		);
		enchainement8.ajouteTableau(_pTableauJeu, "Date");
		enchainement8.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		_lesEnchainements.addElement(enchainement8);
		
		Enchainement enchainement9 = new Enchainement(
				this,
				"Pr\u00E9sence, Date du jour",
				_V_EPresenceDate
		);
		enchainement9.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		enchainement9.ajouteTableau(_pTableauJeu, "Date");
		_lesEnchainements.addElement(enchainement9);
		
		Enchainement enchainement10 = new Enchainement(
				this,
				"M\u00E9teo, Pr\u00E9sence",
				_V_EMeteoPresence
		);
		enchainement10.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		enchainement10.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		_lesEnchainements.addElement(enchainement10);
		
		Enchainement enchainement11 = new Enchainement(
				this,
				"Pr\u00E9sence, M\u00E9teo",
				_V_EPresenceMeteo
		);
		enchainement11.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		enchainement11.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		_lesEnchainements.addElement(enchainement11);
		
		Enchainement enchainement12 = new Enchainement(
				this,
				"Date du jour",
				_V_EDate
		);
		enchainement12.ajouteTableau(_pTableauJeu, "Date");
		_lesEnchainements.addElement(enchainement12);
		
		Enchainement enchainement13 = new Enchainement(
				this,
				"M\u00E9teo",
				_V_EMeteo
		);
		enchainement13.ajouteTableau(_pTableauMeteo, "M\u00E9t\u00E9o");
		_lesEnchainements.addElement(enchainement13);
		
		Enchainement enchainement14 = new Enchainement(
				this,
				"Pr\u00E9sence",
				_V_EPresence
		);
		enchainement14.ajouteTableau(_pTableauPresence, "Pr\u00E9sence");
		_lesEnchainements.addElement(enchainement14);
				
		// Choix de l'enchainement par defaut
		setEnchainement(_lesEnchainements.elementAt(Integer.parseInt(getConfiguration(_V_Enchainement))));
	}
	
	
	
	/**
	 * Cree une constellation.
	 * @param type Le type de constellation
	 * @return Le constellation cree
	 */
	private Constellation creeUneConstellation(int type) {
		// Any type other than Doigts, Carte a points or Des gets the label "Nombres", and this
		// includes the combination ids. Element counts: 0 to 10 twice gives 22. The three picture
		// types add 20, 30 and 40 twice, giving 28. Nombres adds 11 to 40 twice, giving 22 + 60 =
		// 82.
		String prefixe;
		Constellation constellation = null;
		
		prefixe = "img";
		if (type == _V_CDoigts) {
			prefixe = "imgDOIGTS";
			constellation = new Constellation("Doigts", type);
		}
		if (type == _V_CCarteAPoints) {
			prefixe = "imgCAP";
			constellation = new Constellation("Carte \u00E0 points", type);
		}
		if (type == _V_CDes) {
			prefixe = "imgDES";
			constellation = new Constellation("D\u00E9s", type);
		}
		if (constellation == null) {
			constellation = new Constellation("Nombres", type);
		}
				
		// Creation des elements : chaque nombre en double, de 0 a 10 puis jusqu'a 40
		try {
			for (int nombre = 0; nombre <= 10; nombre++) {
				constellation.addElement(new Element(
						this,
						Integer.toString(nombre),
						null,
						null
				));
				constellation.addElement(new Element(
						this,
						Integer.toString(nombre),
						null,
						null
				));
			}
			// The picture types hold only 20, 30 and 40 above ten. Every other type gets each
			// value from 11 to 40.
			if ((type == _V_CDoigts) || (type == _V_CCarteAPoints) || (type == _V_CDes)) {
				constellation.addElement(new Element(
						this,
						Integer.toString(20),
						null,
						null
				));
				constellation.addElement(new Element(
						this,
						Integer.toString(20),
						null,
						null
				));
				constellation.addElement(new Element(
						this,
						Integer.toString(30),
						null,
						null
				));
				constellation.addElement(new Element(
						this,
						Integer.toString(30),
						null,
						null
				));
				constellation.addElement(new Element(
						this,
						Integer.toString(40),
						null,
						null
				));
				constellation.addElement(new Element(
						this,
						Integer.toString(40),
						null,
						null
				));
			}
			else {
				for (int nombre = 11; nombre <= 40; nombre++) {
					constellation.addElement(new Element(
							this,
							Integer.toString(nombre),
							null,
							null
					));
					constellation.addElement(new Element(
							this,
							Integer.toString(nombre),
							null,
							null
					));
				}
			}
			
			// These six fixed elements cannot be moved. They are attached through their own
			// setters rather than addElement, so they are not part of the numbered list.
			Element element = new Element(
					this,
					"Il y a",
					null,
					null
			);	
			element.setDeplaceable(false);
			constellation.setIlYAMaison(element);
			element = new Element(
					this,
					"Il y a",
					null,
					null
			);	
			element.setDeplaceable(false);
			constellation.setIlYAEcole(element);
			element = new ElementPourConstellation(
					this,
					"nb",
					null,
					null,
					4
			);
			element.setDeplaceable(false);
			constellation.setNbMaison(element);
			element = new ElementPourConstellation(
					this,
					"nb",
					null,
					null,
					4
			);
			element.setDeplaceable(false);
			constellation.setNbEcole(element);
			element = new Element(
					this,
					"\u00E9l\u00E8ve \u00E0 la maison",
					null,
					null
			);	
			element.setDeplaceable(false);
			constellation.setEleveALaMaison(element);
			element = new Element(
					this,
					"\u00E9l\u00E8ve \u00E0 l'\u00E9cole",
					null,
					null
			);	
			element.setDeplaceable(false);
			constellation.setEleveALEcole(element);
		}
		catch (Exception e) {
			// The exception is only logged, and the constellation is still returned, possibly
			// partly filled.
			log(e);
		}		
		
		return constellation;
	}

	/**
	 * Creation de toutes les constellations passees a cette application la. <br>
	 * La constellation doit etre charge AVANT la configuration.
	 */
	private void creeLesConstellations() {
		Constellations constellations;
		
		// The same rule holds as for the sequences: each Constellations must sit at the position
		// equal to its id, because the configured id is read back with elementAt. The four single
		// Constellation objects are shared by reference between every combination. A skin applied
		// to one of them is therefore seen in all the combinations that contain it.
		_lesConstellations = new Vector<Constellations>();
		
		_laConstellationNombres = creeUneConstellation(_V_CNombres);
		_laConstellationDoigts = creeUneConstellation(_V_CDoigts);
		_laConstellationCAP = creeUneConstellation(_V_CCarteAPoints);
		_laConstellationDes = creeUneConstellation(_V_CDes);
		
		constellations = new Constellations(this, "Nombres", _V_CNombres);
		constellations.ajouteConstellation(_laConstellationNombres, true);
		_lesConstellations.addElement(constellations);
		constellations = new Constellations(this, "Doigts", _V_CDoigts);
		constellations.ajouteConstellation(_laConstellationDoigts);
		_lesConstellations.addElement(constellations);
		constellations = new Constellations(this, "Carte \u00E0 points", _V_CCarteAPoints);
		constellations.ajouteConstellation(_laConstellationCAP);
		_lesConstellations.addElement(constellations);
		constellations = new Constellations(this, "D\u00E9s", _V_CDes);
		constellations.ajouteConstellation(_laConstellationDes);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Nombres, Doigts", _V_CNombresDoigts);
		constellations.ajouteConstellation(_laConstellationNombres, true);
		constellations.ajouteConstellation(_laConstellationDoigts);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Nombres, CAP", _V_CNombresCarteAPoints);
		constellations.ajouteConstellation(_laConstellationNombres, true);
		constellations.ajouteConstellation(_laConstellationCAP);
		_lesConstellations.addElement(constellations);
		constellations = new Constellations(this, "Nombres, D\u00E9s", _V_CNombresDes);
		constellations.ajouteConstellation(_laConstellationNombres, true);
		constellations.ajouteConstellation(_laConstellationDes);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Doigts, CAP", _V_CDoigtsCarteAPoints);
		constellations.ajouteConstellation(_laConstellationDoigts);
		constellations.ajouteConstellation(_laConstellationCAP);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Doigts, D\u00E9s", _V_CDoigtsDes);
		constellations.ajouteConstellation(_laConstellationDoigts);
		constellations.ajouteConstellation(_laConstellationDes);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "CAP, D\u00E9s", _V_CCarteAPointsDes);
		constellations.ajouteConstellation(_laConstellationCAP);		
		constellations.ajouteConstellation(_laConstellationDes);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Nombres, Doigts, CAP", _V_CNombresDoigtsCarteAPoints);
		constellations.ajouteConstellation(_laConstellationNombres, true);
		constellations.ajouteConstellation(_laConstellationDoigts);
		constellations.ajouteConstellation(_laConstellationCAP);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Nombres, Doigts, D\u00E9s", _V_CNombresDoigtsDes);
		constellations.ajouteConstellation(_laConstellationNombres, true);
		constellations.ajouteConstellation(_laConstellationDoigts);
		constellations.ajouteConstellation(_laConstellationDes);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Nombres, CAP, D\u00E9s", _V_CNombresCarteAPointsDes);
		constellations.ajouteConstellation(_laConstellationNombres, true);
		constellations.ajouteConstellation(_laConstellationCAP);
		constellations.ajouteConstellation(_laConstellationDes);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Doigts, CAP, D\u00E9s", _V_CDoigtsCarteAPointsDes);
		constellations.ajouteConstellation(_laConstellationDoigts);
		constellations.ajouteConstellation(_laConstellationCAP);
		constellations.ajouteConstellation(_laConstellationDes);
		_lesConstellations.addElement(constellations);		
		constellations = new Constellations(this, "Nombres, Doigts, CAP, D\u00E9s", _V_CNombresDoigtsCarteAPointsDes);
		constellations.ajouteConstellation(_laConstellationNombres, true);
		constellations.ajouteConstellation(_laConstellationDoigts);
		constellations.ajouteConstellation(_laConstellationCAP);
		constellations.ajouteConstellation(_laConstellationDes);
		_lesConstellations.addElement(constellations);		
		
		// Choix de la constellation par defaut
		setConstellations(_lesConstellations.elementAt(Integer.parseInt(getConfiguration(_V_Constellations))));
	}
	
	/**
	 * 
	 * @param type
	 * @return Constellation
	 */
	public Constellation getConstellation(int type) {
		// Only the four single ids return an object. The combination ids 4 to 14 return null.
		if (type == _V_CNombres) {
			return _laConstellationNombres;
		}
		if (type == _V_CDoigts) {
			return _laConstellationDoigts;
		}
		if (type == _V_CCarteAPoints) {
			return _laConstellationCAP;
		}
		if (type == _V_CDes) {
			return _laConstellationDes;
		}
		return null;
	}

	/**
	 * 
	 * @param element
	 * @return Constellation
	 */
	public Constellation getConstellation(Element element) {
		// The four constellations are searched in a fixed order, and the first one that contains
		// the element wins. The result is null when none contains it. All four fields must already
		// be built, or the call on a null field throws NullPointerException.
		if (_laConstellationNombres.contains(element)) {
			return _laConstellationNombres;
		}
		if (_laConstellationDoigts.contains(element)) {
			return _laConstellationDoigts;
		}
		if (_laConstellationCAP.contains(element)) {
			return _laConstellationCAP;
		}
		if (_laConstellationDes.contains(element)) {
			return _laConstellationDes;
		}
		return null;
	}

	/**
	 * 
	 * @return Vector<Constellations>
	 */
	public Vector<Constellations> getLesConstellations() {
		return _lesConstellations;
	}
		
	/**
	 * Applique un skin
	 * @param barreProgression
	 * @param avancement l'etat d'avancement de la barre de progression
	 * @param increment l'increment de la barre de progression
	 * @return float
	 */
	public float setSkinDesConstellations(BarreProgression barreProgression, float avancement, float increment) {
		try {
			// avancement is passed from one call to the next. If one call throws, the remaining
			// ones are skipped, and the method returns the value reached after the last call that
			// succeeded.
			avancement = _laConstellationNombres.setSkin(getSkin(), barreProgression, avancement, increment);
			avancement = _laConstellationDoigts.setSkin(getSkin(), barreProgression, avancement, increment);
			avancement = _laConstellationCAP.setSkin(getSkin(), barreProgression, avancement, increment);
			avancement = _laConstellationDes.setSkin(getSkin(), barreProgression, avancement, increment);
		}
		catch (Exception e) {
			log(e);
		}
		return avancement;
	}
	
	/**
	 * Methode appelee pour connaitre le nom du repertoire dans lequel l'application
	 * stocke ses informations (configuration, log, evaluations...)
	 * On suppose que ce repertoire est fixe et ne depend que de l'application.
	 * @return String Le nom du repertoire de l'application
	 */
	public String getRepertoireApplication() {
		return "TbiRituel";
	}

	/**
	 * Methode appelee pour indiquer que l'on souhaite quitter l'application
	 * Un message demande si on souhaite enregistrer les evaluations.
	 * L'entier est le numero de ce qu'a choisi l'utilisateur dans ce message.
	 */
	protected void quitter() {
		// Closing the dialog returns CLOSED_OPTION, not NO_OPTION, so it is treated like yes and
		// starts a save. The application stays open only when the save returns false. With no
		// evaluation in progress the save returns true, so the application exits.
		int quitter;
		
		// Demande a l'utilisateur s'il veut enregistrer les donnees
		quitter = JOptionPane.showConfirmDialog(
				_pFrame,
				"Souhaitez-vous enregistrer les informations du jour ?",
				"Quitter",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE
		);
		// Sans enregistrement on quitte, sinon on quitte si l'enregistrement a reussi
		if (quitter == JOptionPane.NO_OPTION || enregistrerLesEvaluations()) {
			System.exit(0);
		}
	}
	
	/**
	 * Methode appelee pour lire la partie necessaire du fichier de configuration
	 * pour mettre en place le skin.
	 */
	public void initSuivantConfiguration() {
		super.initSuivantConfiguration();
		
		// A non-numeric exercise count throws NumberFormatException, which leaves the constructor
		// and is caught in main. For every flag below, only "oui" in any letter case enables the
		// option; "non", an empty value or any other text disables it.
		setNbExercices(Integer.parseInt(getConfiguration(_V_NbExercices)));
		
		// Lecture des options d'affichage
		if (getConfiguration(_V_NomPrononce).toLowerCase().equals("oui")) {
			setAvecNomPrononce(true);
		}
		else {
			setAvecNomPrononce(false);
		}
		if (getConfiguration(_V_JoursCoches).toLowerCase().equals("oui")) {
			setAvecJoursCoches(true);
		}
		else {
			setAvecJoursCoches(false);
		}
		
		// Activation des elements meteo suivant la configuration
		setAvecElementMeteo(_V_TTresChaud, getConfiguration(_V_TTresChaud).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_TChaud, getConfiguration(_V_TChaud).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_TTempere, getConfiguration(_V_TTempere).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_TFroid, getConfiguration(_V_TFroid).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_TTresFroid, getConfiguration(_V_TTresFroid).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_PSec, getConfiguration(_V_PSec).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_PPluie, getConfiguration(_V_PPluie).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_PAverse, getConfiguration(_V_PAverse).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_PGrele, getConfiguration(_V_PGrele).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_PNeige, getConfiguration(_V_PNeige).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_COrage, getConfiguration(_V_COrage).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_CCouvert, getConfiguration(_V_CCouvert).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_CEnsoleilleBlanc, getConfiguration(_V_CEnsoleilleBlanc).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_CBrouillard, getConfiguration(_V_CBrouillard).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_CEnsoleille, getConfiguration(_V_CEnsoleille).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_VNul, getConfiguration(_V_VNul).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_VFort, getConfiguration(_V_VFort).toLowerCase().equals("oui"));
		setAvecElementMeteo(_V_VTempete, getConfiguration(_V_VTempete).toLowerCase().equals("oui"));
		
		// Utilisation des classes
		setUtilisationDesClasses(true);
		
		// Creation de toutes les constellations
		creeLesConstellations();		
		// creeLesConstellations has already selected this same configured combination. Each call
		// to this method rebuilds all four Constellation objects, so references obtained earlier
		// through getConstellation are no longer the current ones.
		setConstellations(_lesConstellations.elementAt(Integer.parseInt(getConfiguration(_V_Constellations))));
	}
	
	/**
	 * Methode appelee pour changer de panneau.
	 * @param nomPanneau Le nouveau panneau
	 */
	public void setPanneau(final String nomPanneau) {
		// Demarrage d'une evaluation si on arrive sur le tableau jeu, le tableau
		// meteo ou le tableau presence
		if (
			nomPanneau.equals("TableauJeu") || nomPanneau.equals("TableauMeteo") || nomPanneau.equals("TableauPresence")
		) {
			// Debut d'une nouvelle evaluation si un des tableaux est affiche
			if (_evaluationCourante == null) demarreNouvelleEvaluation();
		}
		else {
			// Si un autre panneau est affiche : tableau jeu, meteo et presence : fin !
			setCursor(Cursor.getDefaultCursor());
			// Any non-table panel restores the default cursor and turns off mouse handling on all
			// three tables.
			_pTableauJeu.setSouris(false);
			_pTableauMeteo.setSouris(false);
			_pTableauPresence.setSouris(false);
		}
		
		// Les elements du tableau de jeu sont mobiles
		if (nomPanneau.equals("TableauJeu"))	_pTableauJeu.setSouris(true);
		if (nomPanneau.equals("TableauMeteo"))	_pTableauMeteo.setSouris(true);
		if (nomPanneau.equals("TableauPresence"))	_pTableauPresence.setSouris(true);
		
		// Passage au panneau voulu
		super.setPanneau(nomPanneau);
	}

	/**
	 * Indique si le nom phonetique des objets doit etre affiche ou non.
	 * @param avec true s'il faut utiliser
	 * les nom phonetique des objets. sinon, false.
	 */
	public void setAvecNomPrononce(boolean avec) {
		_avecNomPrononce = avec;
	}

	/**
	 * Indique si le nom phonetique des objets doit etre affiche ou non.
	 * @return true s'il faut utiliser
	 * les nom phonetique des objets. sinon, false.
	 */
	public boolean getAvecNomPrononce() {
		return _avecNomPrononce;
	}
	

	/**
	 * Indique si les jours doivent etre coches ou non.
	 * @param avec true s'il faut cocher les jours, sinon false.
	 */
	public void setAvecJoursCoches(boolean avec) {
		_avecJoursCoches = avec;
	}

	/**
	 * Active ou desactive un element meteo.
	 * @param nomElement La variable de configuration de l'element
	 * @param avec true si l'element est actif, sinon false.
 	 */
	public void setAvecElementMeteo(String nomElement, boolean avec) {
	    // Matching is by string equality. An unknown name changes nothing and is not reported.
	    // Since the names are distinct, at most one branch applies.
	    if (nomElement.equals(_V_TTresChaud)) _avecTTresChaud = avec;
	    if (nomElement.equals(_V_TChaud)) _avecTChaud = avec;
	    if (nomElement.equals(_V_TTempere)) _avecTTempere = avec;
	    if (nomElement.equals(_V_TFroid)) _avecTFroid = avec;
	    if (nomElement.equals(_V_TTresFroid)) _avecTTresFroid = avec;
	    if (nomElement.equals(_V_PSec)) _avecPSec = avec;
	    if (nomElement.equals(_V_PPluie)) _avecPPluie = avec;
	    if (nomElement.equals(_V_PAverse)) _avecPAverse = avec;
	    if (nomElement.equals(_V_PGrele)) _avecPGrele = avec;
	    if (nomElement.equals(_V_PNeige)) _avecPNeige = avec;
	    if (nomElement.equals(_V_COrage)) _avecCOrage = avec;
	    if (nomElement.equals(_V_CCouvert)) _avecCCouvert = avec;
	    if (nomElement.equals(_V_CEnsoleilleBlanc)) _avecCEnsoleilleBlanc = avec;
	    if (nomElement.equals(_V_CBrouillard)) _avecCBrouillard = avec;
	    if (nomElement.equals(_V_CEnsoleille)) _avecCEnsoleille = avec;
	    if (nomElement.equals(_V_VNul)) _avecVNul = avec;
	    if (nomElement.equals(_V_VFort)) _avecVFort = avec;
	    if (nomElement.equals(_V_VTempete)) _avecVTempete = avec;
	}
	
	/**
	 * Indique si un element meteo est actif ou non.
	 * @return true si l'element est actif, sinon false.
 	 */
	public boolean getAvecElementMeteo(String nomElement) {
	    // A name without a branch here reports true. This includes _V_PBruine and _V_VBrise, which
	    // initSuivantConfiguration does not read and sauveConfiguration does not write, so they
	    // always report true.
	    if (nomElement.equals(_V_TTresChaud)) return _avecTTresChaud;
	    if (nomElement.equals(_V_TChaud)) return _avecTChaud;
	    if (nomElement.equals(_V_TTempere)) return _avecTTempere;
	    if (nomElement.equals(_V_TFroid)) return _avecTFroid;
	    if (nomElement.equals(_V_TTresFroid)) return _avecTTresFroid;
	    if (nomElement.equals(_V_PSec)) return _avecPSec;
	    if (nomElement.equals(_V_PPluie)) return _avecPPluie;
	    if (nomElement.equals(_V_PAverse)) return _avecPAverse;
	    if (nomElement.equals(_V_PGrele)) return _avecPGrele;
	    if (nomElement.equals(_V_PNeige)) return _avecPNeige;
	    if (nomElement.equals(_V_COrage)) return _avecCOrage;
	    if (nomElement.equals(_V_CCouvert)) return _avecCCouvert;
	    if (nomElement.equals(_V_CEnsoleilleBlanc)) return _avecCEnsoleilleBlanc;
	    if (nomElement.equals(_V_CBrouillard)) return _avecCBrouillard;
	    if (nomElement.equals(_V_CEnsoleille)) return _avecCEnsoleille;
	    if (nomElement.equals(_V_VNul)) return _avecVNul;
	    if (nomElement.equals(_V_VFort)) return _avecVFort;
	    if (nomElement.equals(_V_VTempete)) return _avecVTempete;
	    
		// Sinon, par defaut, c'est que l'element est present
		return true;
	}

	/**
	 * Methode appelee lorsque le skin a change pour mettre a jour les textes dans l'enchainement.
	 */
	public void majEnchainementSuivantSkin() {
		// The tab labels are replaced by the skin translations for OngletDate, OngletMeteo and
		// OngletPresence. Only the current sequence is updated; setEnchainement calls this again
		// for each newly chosen one.
		_enchainementTableaux.setIntitule(_pTableauJeu, getSkin().getTraduction("OngletDate"));
		_enchainementTableaux.setIntitule(_pTableauMeteo, getSkin().getTraduction("OngletMeteo"));
		_enchainementTableaux.setIntitule(_pTableauPresence, getSkin().getTraduction("OngletPresence"));
	}
	
	/**
	 * 
	 * @return la liste des enchainements possibles
	 */
	public Vector<Enchainement> getLesEnchainements() {
		return _lesEnchainements;
	}

	/**
	 * 
	 * @return l'enchainement courant
	 */
	public Enchainement getEnchainement() {
		return _enchainementTableaux;
	}

	/**
	 * Permet de changer l'enchainement
	 */
	public void setEnchainement(Enchainement enchainement) {
		_enchainementTableaux = enchainement;
		
		clearPanneauApresSelectClasse();
		clearPanneauApresSelectEleve();
		PanelJeu panneau;
		
		// Passage obligatoire par tous les tableaux
		enchainement.reset();
		// Both lists are cleared above and then rebuilt in sequence order, so switching sequences
		// never accumulates entries. For example, _V_EMeteoPresence leaves both lists as
		// TableauMeteo, TableauPresence.
		panneau = enchainement.suivant();
		while (panneau != null) {
			if (panneau == _pTableauJeu) {
				addPanneauApresSelectClasse("TableauJeu");
				addPanneauApresSelectEleve("TableauJeu");
			}
			if (panneau == _pTableauMeteo) {
				addPanneauApresSelectClasse("TableauMeteo");
				addPanneauApresSelectEleve("TableauMeteo");
			}
			if (panneau == _pTableauPresence) {
				addPanneauApresSelectClasse("TableauPresence");
				addPanneauApresSelectEleve("TableauPresence");
			}
			panneau = enchainement.suivant();
		}
		// The cursor is reset again so that the first later call to suivant returns the first
		// table of the sequence.
		enchainement.reset();
		
		majEnchainementSuivantSkin();
		
		// Mise en place de l'enchainement dans les tableaux
		((PanelTableauJeu)_pTableauJeu).setEnchainement(enchainement);
		// All three tables receive the same Enchainement instance, including its shared cursor.
		_pTableauMeteo.setEnchainement(enchainement);
		_pTableauPresence.setEnchainement(enchainement);
	}
	
	/**
	 * 
	 * @return la constellation actuellement choisie
	 */
	public Constellations getConstellations() {
		return _constellations;
	}
	
	/**
	 * Permet de changer la constellation
	 * @param constellations
	 */
	public void setConstellations(Constellations constellations) {
		_constellations = constellations;
	}

	/**
	 * Indique si un element est selectionne.
	 * @param nomElement L'element a comparer
	 * @return true si c'est le cas, sinon false.
	 */
	public boolean isElementMeteoSelected(String nomElement) {
		return ((PanelConfigRituel)_pConfig).isSelected(nomElement);
	}
	
	/**
	 * 
	 * @return true si les jours doivent etre coches, sinon false
	 */
	public boolean getAvecJoursCoches() {
		return _avecJoursCoches;
	}
		
	/**
	 * Sauvegarde de la configuration
	 */
	public boolean sauveConfiguration() {
		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_NomPrononce,
				_avecNomPrononce ? "oui" : "non"
		);	
		
		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_JoursCoches,
				_avecJoursCoches ? "oui" : "non"
		);	

		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_TailleSouris,
				Integer.toString(_tailleCurseur)
		);	

		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_UtilisationTBI,
				_avecTbi ? "oui" : "non"
		);	

		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_LargeurTBI,
				Integer.toString(_largeurTbi)
		);	

		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_HauteurTBI,
				Integer.toString(_hauteurTbi)
		);	

		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_CoordXTBI,
				Integer.toString(_xTbi)
		);	

		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_CoordYTBI,
				Integer.toString(_yTbi)
		);	

		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_UtilisationDesClasses,
				"oui"
		);	

		// Ecriture dans le panneau de configuration
		setConfiguration(
				"3",
				_V_NomDuSkin,
				getNomDuSkin()
		);

		// Ecritures dans le panneau de configuration
		setConfiguration(		
			"3",
			_V_TTresChaud,
			getAvecElementMeteo(_V_TTresChaud) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_TChaud,
			getAvecElementMeteo(_V_TChaud) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_TTempere,
			getAvecElementMeteo(_V_TTempere) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_TFroid,
			getAvecElementMeteo(_V_TFroid) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_TTresFroid,
			getAvecElementMeteo(_V_TTresFroid) ? "oui" : "non"
		);
		
		// Ecritures dans le panneau de configuration
		setConfiguration(		
			"3",
			_V_PSec,
			getAvecElementMeteo(_V_PSec) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_PPluie,
			getAvecElementMeteo(_V_PPluie) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_PAverse,
			getAvecElementMeteo(_V_PAverse) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_PGrele,
			getAvecElementMeteo(_V_PGrele) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_PNeige,
			getAvecElementMeteo(_V_PNeige) ? "oui" : "non"
		);

		// Ecritures dans le panneau de configuration
		setConfiguration(		
			"3",
			_V_COrage,
			getAvecElementMeteo(_V_COrage) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_CCouvert,
			getAvecElementMeteo(_V_CCouvert) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_CEnsoleilleBlanc,
			getAvecElementMeteo(_V_CEnsoleilleBlanc) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_CBrouillard,
			getAvecElementMeteo(_V_CBrouillard) ? "oui" : "non"
		);
		setConfiguration(		
			"3",
			_V_CEnsoleille,
			getAvecElementMeteo(_V_CEnsoleille) ? "oui" : "non"
		);
		
		// Ecritures dans le panneau de configuration
		setConfiguration(		
				"3",
				_V_VNul,
				getAvecElementMeteo(_V_VNul) ? "oui" : "non"
		);
		setConfiguration(		
				"3",
				_V_VFort,
				getAvecElementMeteo(_V_VFort) ? "oui" : "non"
		);
		setConfiguration(		
				"3",
				_V_VTempete,
				getAvecElementMeteo(_V_VTempete) ? "oui" : "non"
		);
		
		// Ecriture dans le panneau de configuration
		setConfiguration(		
			"3",
			_V_Enchainement,
			Integer.toString(getEnchainement().getId())
		);
		// The sequence and the combination are saved by id. At the next start they are read back
		// as vector positions, so id and position must stay equal.
		setConfiguration(		
				"3",
				_V_Constellations,
				Integer.toString(getConstellations().getId())
		);
		
		// Ecriture de toute la configuration dans le fichier de parametres
		return sauveConfiguration("3");
	}

	/**
	 * Pour aller au tableau suivant en fonction de l'enchainement.
	 * @param panneau
	 */
	public void tableauSuivant(PanelJeu panneau) {
		PanelJeu tableau;
		
		// On se met au bon tableau
		_enchainementTableaux.reset();
		tableau = _enchainementTableaux.suivant();
		// This walks from the start of the sequence until it reaches the item that is the same
		// reference as panneau; the item after it decides the target. If that next item is none of
		// the three tables, null included, no branch matches and the current panel is kept.
		while (tableau != panneau) {
			tableau = _enchainementTableaux.suivant();
		}
		// Passage au tableau suivant
		tableau = _enchainementTableaux.suivant();
		if (tableau == _pTableauJeu) {
			setPanneau("TableauJeu");
		}
		if (tableau == _pTableauMeteo) {
			setPanneau("TableauMeteo");
		}
		if (tableau == _pTableauPresence) {
			setPanneau("TableauPresence");
		}
	}
	
	/**
	 * 
	 * @param id
	 * @return l'enchainement ayant cet id., sinon null
	 */
	public Enchainement getEnchainementParId(int id) {
		int index;
		
		for (index = 0; index < _lesEnchainements.size(); index++) {
			// The lookup is by id rather than by position. The result is null when no sequence has
			// that id.
			if (_lesEnchainements.elementAt(index).getId() == id) {
				return _lesEnchainements.elementAt(index);
			}
		}
		return null;
	}
	
	/**
	 * Lance l'evaluation choisie par l'utilisateur (entrainement, ...)
	 */
	public boolean demarreNouvelleEvaluation() {
		// Always returns true.
		Evaluation evaluationCourante = setEvaluation(getNewEvaluation());
		
		// Initialisation de l'evaluation
		initEvaluation(evaluationCourante);
		evaluationCourante.start();
		return true;
	}
	
	/**
	 * Methode appelee pour obtenir une nouvelle Evaluation
	 * @return une nouvelle evaluation
	 */
	public Evaluation getNewEvaluation() {
		return new EvaluationRituel(this);
	}

	/**
	 * Methode appelee pour creer la cle qui permet de connaitre l'appartenance
	 * d'une declaration a une application.
	 * Dans TbiRituel, la cle est toujours le nom de l'application.
	 * @return La cle calculee
	 */
	public String genereCleEvaluation() {
		// The key and the name are identical, so every evaluation of this application shares one
		// key.
		return getApplicationInfo().getNom();
	}

	/**
	 * Methode appelee pour creer quelque soit le type de declaration, 
	 * un nom "explicite" pour se retrouver facilement.
	 * Dans TbiRituel, c'est toujours le nom de l'application.
	 * @return Le nom genere
	 */
	public String genereNomEvaluation() {
		return getApplicationInfo().getNom();
	}
	
	/**
	 * Methode appelee pour obtenir dans la bonne classe heritee d'Evaluation
	 * avec le registre de declarations passe
	 * @return une nouvelle evaluation
	 */
	public Evaluation getNewEvaluation(IXMLElement registre) throws Exception {
		EvaluationRituel evaluation = new EvaluationRituel(this);
		evaluation.chargeEvaluation(registre);
		return evaluation;
	}
	
	/**
	 * Methode appelee pour creer une nouvelle evaluation qui n'a pas de declaration
	 * @param nom A nom for this evaluation
	 * @return The new evaluation
	 */
	public Evaluation getNewEvaluation(String nom) throws Exception {
		Evaluation evaluation = new EvaluationRituel(this, nom);
		return evaluation;
	}

	/**
	 * Methode appelee pour enregistrer les evaluations
	 * Lance l'enregistrement des evaluations et affiche eventuellement une erreur
	 */
	public boolean enregistrerLesEvaluations() {
	    boolean resultat;
	    
	    resultat = true;
		
		// With no current evaluation, only a warning is shown and the method returns true.
		if (_evaluationCourante != null) {
			// The evaluation is stopped before the day's data is copied into it and saved.
			_evaluationCourante.stop();
			
			// Les donnees meteo choisies
			if (_pTableauMeteo.getTemperature() != null) {
				((EvaluationRituel)_evaluationCourante).setTemperature(_pTableauMeteo.getTemperature().getId());
			}
			// Each weather choice is copied only when one is selected. A null choice leaves that
			// field of the evaluation untouched.
			if (_pTableauMeteo.getCiel() != null) {
				((EvaluationRituel)_evaluationCourante).setCiel(_pTableauMeteo.getCiel().getId());
			}
			if (_pTableauMeteo.getPrecipitation() != null) {
				((EvaluationRituel)_evaluationCourante).setPrecipitation(_pTableauMeteo.getPrecipitation().getId());
			}
			if (_pTableauMeteo.getVent() != null) {
				((EvaluationRituel)_evaluationCourante).setVent(_pTableauMeteo.getVent().getId());
			}
			
			// Les eleves a la maison
			Vector<Element> elevesALaMaison = _pTableauPresence.getElevesALaMaison();
			// Ids are joined with commas, with no trailing comma: ids 3, 7, 12 give "3,7,12". An
			// empty list gives "". A null list skips the setter.
			if (elevesALaMaison != null) {
				String resultatALaMaison = "";				
				for (int index = 0; index < elevesALaMaison.size(); index++) {
					resultatALaMaison += elevesALaMaison.elementAt(index).getId();
					resultatALaMaison += (index + 1 < elevesALaMaison.size()) ? "," : "";
				}
				((EvaluationRituel)_evaluationCourante).setElevesMaison(resultatALaMaison);
			}
			
			// Les eleves a l'ecole
			Vector<Element> elevesALEcole = _pTableauPresence.getElevesALEcole();
			if (elevesALEcole != null) {
				String resultatALEcole = "";				
				for (int index = 0; index < elevesALEcole.size(); index++) {
					resultatALEcole += elevesALEcole.elementAt(index).getId();
					resultatALEcole += (index + 1 < elevesALEcole.size()) ? "," : "";
				}
				((EvaluationRituel)_evaluationCourante).setElevesEcole(resultatALEcole);
			}

			// Enregistrement de l'evaluation
			try {
				// On failure the stack trace is printed, an error is shown and the method returns
				// false, which keeps quitter from exiting.
				_evaluationCourante.enregistrer(getCheminDesEvaluations());
			}
			catch (Exception e) {
				e.printStackTrace();
				message("Erreur lors de l'enregistrement de l'\u00E9valuation : " + e.toString(), MESSAGE_ERREUR);
				resultat = false;
			}
			
			// Confirmation a l'utilisateur si l'enregistrement a reussi
			if (resultat == true) {
				JOptionPane.showMessageDialog(
					_pFrame,
					"Enregistrement des informations ok !",
					"Quitter",
					JOptionPane.INFORMATION_MESSAGE
				);
			}
		}
		else {
			// Aucune evaluation en cours : rien a enregistrer
			JOptionPane.showMessageDialog(
				_pFrame,
				"Pas de donn\u00E9es \u00E0 enregistrer... Donc pas d'enregistrement !",
				"Quitter",
				JOptionPane.WARNING_MESSAGE
			);
		}
		return resultat;
	}	
	

	/**
	 * Methode principale de l'application.
	 * @param args Les arguments eventuels passes en ligne de commande.
	 */
	public static void main(String[] args) { 
		try {
			new TbiRituel("TbiRituel.log");
		}
		catch (Exception e) {
			// Exceptions thrown while building the window are logged here. Configuration load
			// failures never reach this point, because they end the process with System.exit.
			Log.logStatic(e);
		}
	}

}

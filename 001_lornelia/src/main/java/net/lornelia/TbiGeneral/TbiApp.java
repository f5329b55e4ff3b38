/*
 * Main window shared by the Tbi applications: screens are cards of _pMain switched by name through
 * setPanneau, and a bottom label shows timed messages. The constructor loads the class list;
 * configuration sets are read through _configuration, and initSuivantConfiguration applies them to
 * the skin, the board geometry and the class option. Panels read shared state such as _cFond,
 * _lesClasses and the panel order vectors directly from this object. Sounds play as Clips that
 * close themselves when they stop.
 */
package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Fenetre principale commune aux applications Tbi : configuration, habillage, classes,
 * panneaux (en cartes dans _pMain), evaluations, messages et sons.
 */
public class TbiApp extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Message types, mapped to JOptionPane icons by typeDeMessage and to colours in the timed
	 * message bar.
	 */
	public static int MESSAGE_ERREUR = 1;
	public static int MESSAGE_INFORMATION = 2;
	public static int MESSAGE_AVERTISSEMENT = 3;

	/**
	 * Clefs de la configuration de base
	 */
	public static String _V_NbExercices = "nbexercices";
	public static String _V_TailleSouris = "taillesouris";
	public static String _V_UtilisationTBI = "utilisationtbi";
	public static String _V_LargeurTBI = "largeurtbi";
	public static String _V_HauteurTBI = "hauteurtbi";
	public static String _V_CoordXTBI = "coordxtbi";
	public static String _V_CoordYTBI = "coordytbi";
	public static String _V_UtilisationDesClasses = "utilisationdesclasses";
	public static String _V_NomDuSkin = "nomduskin";

	/**
	 * La liste des classes et la racine des evaluations, relatives au dossier de la suite
	 */
	public static String _fichierClasses = "classes.xml";
	/**
	 * Evaluations go under this folder, then the application folder; see getCheminDesEvaluations.
	 */
	public static String _repertoireEvaluations = "evaluations";

	/**
	 * Static and read by messageStatique, getRepertoireApplication and the evaluation naming
	 * methods, so it must be set before any of them is called.
	 */
	protected static ApplicationInfo _applicationInfo;
	protected String _fichierConf;
	protected String _nomDuSkin;
	protected Configuration _configuration;
	protected JPanel _pSelectEcran;
	protected JPanel _pMain;
	protected JPanel _pTitre;
	/**
	 * Light green background read by the panels at construction; changing it later does not
	 * recolour panels already built.
	 */
	protected Color _cFond = new Color(200, 255, 200);
	protected PanelJeu _pTableauJeu;
	protected PanelConfig _pConfig;
	/**
	 * A java.util.Timer, distinct from the Swing timer used for messages; stopTimer cancels it.
	 */
	protected Timer _timer;
	/**
	 * Parent of the message dialogs, so they are centred on this window.
	 */
	protected Component _pFrame;
	protected int _tailleCurseur;
	protected boolean _avecTbi;
	protected int _largeurTbi, _hauteurTbi, _xTbi, _yTbi;
	protected Evaluation _evaluationCourante;

	protected int _nbExercices;
	protected boolean _utilisationDesClasses;
	protected ArrayList<Classe> _lesClasses;
	/**
	 * Panel names shown in order after a class or a pupil is chosen; PanelSelectEcran uses only
	 * the first class entry.
	 */
	protected Vector<String> _panneauxApresSelectClasse = new Vector<String>();
	protected Vector<String> _panneauxApresSelectEleve = new Vector<String>();
	private Classe _classe;
	private Skin _skin;
	private JLabel _lMessage;
	private javax.swing.Timer _timerMessage;

	public TbiApp(String nomFichierLog) {
		// The log file name is set first so that errors from loading the classes below already go
		// to it.
		Log._fichier = nomFichierLog;
		_configuration = new Configuration();
		_pFrame = this;
		_pMain = new JPanel(new CardLayout());
		getContentPane().add(_pMain, BorderLayout.CENTER);
		// Barre des messages temporaires (message avec une duree)
		_lMessage = new JLabel();
		getContentPane().add(_lMessage, BorderLayout.SOUTH);
		setSize(1024, 768);
		// La fermeture de la fenetre passe par quitter()
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quitter();
			}
		});
		try {
			// A missing or unreadable classes.xml is logged and leaves an empty list, so the
			// selection screen shows no class buttons.
			_lesClasses = Classe.chargeLesClasses(_fichierClasses);
		}
		catch (Exception e) {
			log(e);
			_lesClasses = new ArrayList<Classe>();
		}
	}

	public static ApplicationInfo getApplicationInfo() {
		return _applicationInfo;
	}

	public static Dimension getDimensionPhoto() {
		return new Dimension(100, 100);
	}

	/**
	 * Any type other than error or warning, including unknown values, is shown as information.
	 */
	private static int typeDeMessage(int type) {
		if (type == MESSAGE_ERREUR) return JOptionPane.ERROR_MESSAGE;
		if (type == MESSAGE_AVERTISSEMENT) return JOptionPane.WARNING_MESSAGE;
		return JOptionPane.INFORMATION_MESSAGE;
	}

	public static void messageStatique(String texte, int type) {
		// With a null parent the dialog is centred on the screen; the title is the application
		// name.
		JOptionPane.showMessageDialog(null, texte, getApplicationInfo().getNom(), typeDeMessage(type));
	}

	public URL getRessource(String nom) {
		// Resolved by the class loader; a name without a leading slash is looked up relative to
		// this class's package.
		return TbiApp.class.getResource(nom);
	}

	public void log(Exception e) {
		Log.logStatic(e);
	}

	public void stopTimer() {
		if (_timer != null) {
			_timer.cancel();
			// Set to null so a second call, or a call before any timer exists, does nothing.
			_timer = null;
		}
	}

	/**
	 * Appelee a la fermeture de la fenetre.
	 */
	protected void quitter() {
		// Ends the JVM without asking; closing the window reaches this through the window
		// listener.
		System.exit(0);
	}

	/**
	 * Le dossier de l'application (configuration, habillages, evaluations)
	 */
	public String getRepertoireApplication() {
		return getApplicationInfo().getNom();
	}

	public String genereCleEvaluation() {
		return getApplicationInfo().getNom();
	}

	public String genereNomEvaluation() {
		return getApplicationInfo().getNom();
	}

	// - - - - - - - - - - Configuration - - - - - - - - - -

	public String getConfiguration(String clef) {
		// Returns the value from the set with the greatest name that has the key, or null if none
		// has it.
		return _configuration.getValeur(clef);
	}

	public void setConfiguration(String set, String clef, String valeur) {
		_configuration.setValeur(set, clef, valeur);
	}

	public boolean sauveConfiguration(String set) {
		return _configuration.sauveConfiguration(set);
	}

	/**
	 * Lit la configuration de base : habillage, TBI, souris et utilisation des classes.
	 */
	public void initSuivantConfiguration() {
		// Without the key, the previous skin name is kept.
		if (getConfiguration(_V_NomDuSkin) != null) _nomDuSkin = getConfiguration(_V_NomDuSkin);
		try {
			// The skin is the named jar in the application folder, e.g. skinFrancais.jar; any
			// failure leaves _skin null, so getSkin callers must accept null.
			_skin = new Skin(new File(getRepertoireApplication(), _nomDuSkin + ".jar"));
		}
		catch (Exception e) {
			log(e);
			_skin = null;
		}
		// These keys must all be present: a missing or non-numeric value throws before the window
		// is placed.
		_tailleCurseur = Integer.parseInt(getConfiguration(_V_TailleSouris));
		_avecTbi = getConfiguration(_V_UtilisationTBI).toLowerCase().equals("oui");
		_largeurTbi = Integer.parseInt(getConfiguration(_V_LargeurTBI));
		_hauteurTbi = Integer.parseInt(getConfiguration(_V_HauteurTBI));
		_xTbi = Integer.parseInt(getConfiguration(_V_CoordXTBI));
		_yTbi = Integer.parseInt(getConfiguration(_V_CoordYTBI));
		setUtilisationDesClasses(getConfiguration(_V_UtilisationDesClasses).toLowerCase().equals("oui"));
		// Sur un TBI la fenetre occupe sa zone, sinon tout l'ecran
		if (_avecTbi) setBounds(_xTbi, _yTbi, _largeurTbi, _hauteurTbi);
		else setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
	}

	public void setNbExercices(int nbExercices) {
		_nbExercices = nbExercices;
	}

	public void setUtilisationDesClasses(boolean utilisation) {
		_utilisationDesClasses = utilisation;
	}

	// - - - - - - - - - - Panneaux - - - - - - - - - -

	/**
	 * Affiche la carte nomPanneau de _pMain. Un tableau est initialise (avec les options du
	 * panneau de configuration), le panneau de configuration relit la configuration.
	 */
	public void setPanneau(final String nomPanneau) {
		// Run on the event thread, directly when already there, otherwise queued with invokeLater.
		Runnable affichage = new Runnable() {
			public void run() {
				((CardLayout) _pMain.getLayout()).show(_pMain, nomPanneau);
				for (Component panneau : _pMain.getComponents()) {
					// CardLayout keeps only the shown card visible, so the loop acts on that card
					// alone.
					if (!panneau.isVisible()) continue;
					if (panneau instanceof PanelJeu) {
						// The settings panel is first refreshed from the current values, then the
						// board is initialised, on every display.
						if (_pConfig != null) _pConfig.init(false);
						((PanelJeu) panneau).init();
					}
					// The settings panel reloads the saved configuration each time it is shown,
					// resetting controls that were changed but not saved.
					if (panneau == _pConfig) _pConfig.init(true);
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) affichage.run();
		else SwingUtilities.invokeLater(affichage);
	}

	public void clearPanneauApresSelectClasse() {
		_panneauxApresSelectClasse.clear();
	}

	public void addPanneauApresSelectClasse(String nomPanneau) {
		_panneauxApresSelectClasse.addElement(nomPanneau);
	}

	public void clearPanneauApresSelectEleve() {
		_panneauxApresSelectEleve.clear();
	}

	public void addPanneauApresSelectEleve(String nomPanneau) {
		_panneauxApresSelectEleve.addElement(nomPanneau);
	}

	public void majAffichage() {
		_pMain.revalidate();
		_pMain.repaint();
	}

	// - - - - - - - - - - Habillage - - - - - - - - - -

	public Skin getSkin() {
		return _skin;
	}

	public String getNomDuSkin() {
		return _nomDuSkin;
	}

	// - - - - - - - - - - Classes - - - - - - - - - -

	/**
	 * La classe choisie pendant cette execution, ou null
	 */
	public Classe getClasse() {
		return _classe;
	}

	public void setClasse(Classe classe) {
		_classe = classe;
	}

	public Classe getClasseSelectionnee() {
		return getClasse();
	}

	public Classe getClasseById(String id) {
		// Linear search; returns the first class with this id, or null.
		for (Classe classe : _lesClasses)
			if (classe.getId().equals(id)) return classe;
		return null;
	}

	// - - - - - - - - - - Evaluations - - - - - - - - - -

	public Evaluation setEvaluation(Evaluation evaluation) {
		_evaluationCourante = evaluation;
		return evaluation;
	}

	/**
	 * Nomme l'evaluation ; sa langue est celle de l'habillage (skinFrancais : Francais).
	 */
	public void initEvaluation(Evaluation evaluation) {
		evaluation.setNom(genereNomEvaluation());
		evaluation.setCle(genereCleEvaluation());
		evaluation.setVersionApplication(getApplicationInfo().getVersion());
		// The first four characters of the skin name are dropped; a name shorter than four
		// characters or a null name throws.
		evaluation.setLangue(getNomDuSkin().substring(4));
	}

	public String getCheminDesEvaluations() {
		// Example: with application folder Calcul and a slash separator this is
		// evaluations/Calcul.
		return _repertoireEvaluations + File.separator + getRepertoireApplication();
	}

	// - - - - - - - - - - Messages et sons - - - - - - - - - -

	public void message(String texte, int type) {
		// Uses the window title, unlike messageStatique which uses the application name.
		JOptionPane.showMessageDialog(_pFrame, texte, getTitle(), typeDeMessage(type));
	}

	/**
	 * Message dans la barre du bas, efface apres duree ms (0 : jusqu'au message suivant).
	 */
	public void message(String texte, int type, int duree) {
		_lMessage.setText(texte);
		_lMessage.setForeground(type == MESSAGE_ERREUR ? Color.red : (type == MESSAGE_AVERTISSEMENT ? Color.orange.darker() : Color.black));
		// Stops the previous timer so it cannot clear this newer text.
		if (_timerMessage != null) _timerMessage.stop();
		// A duration of zero or less starts no timer, so the text stays until the next message.
		if (duree > 0) {
			_timerMessage = new javax.swing.Timer(duree, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_lMessage.setText("");
				}
			});
			_timerMessage.setRepeats(false);
			_timerMessage.start();
		}
	}

	public void message(Exception e, int type) {
		// Logged first, then shown with the exception's toString as text.
		log(e);
		message(e.toString(), type);
	}

	public void play(URL url) {
		try {
			joue(AudioSystem.getAudioInputStream(url));
		}
		catch (Exception e) {
			log(e);
		}
	}

	/**
	 * Joue un enregistrement en memoire (null : pas d'enregistrement, rien a jouer).
	 */
	public void play(ByteArrayInputStream son) {
		if (son == null) return;
		try {
			// Rewinds to the mark, the start by default, so the same recording can be played again
			// after an earlier read.
			son.reset();
			joue(AudioSystem.getAudioInputStream(son));
		}
		catch (Exception e) {
			log(e);
		}
	}

	/**
	 * Sans peripherique son, l'exception est seulement journalisee par l'appelant.
	 */
	private void joue(javax.sound.sampled.AudioInputStream flux) throws Exception {
		Clip clip = AudioSystem.getClip();
		// Le son fini, sa ligne est rendue au peripherique
		clip.addLineListener(new LineListener() {
			public void update(LineEvent evenement) {
				if (evenement.getType() == LineEvent.Type.STOP) evenement.getLine().close();
			}
		});
		// open loads the whole stream into the clip, and start then begins playback without
		// blocking.
		clip.open(flux);
		clip.start();
	}

	public int getLargeurLogo() {
		// Fixed logo width, used by PanelJeuMulti to centre its tabs.
		return 100;
	}

	public boolean getAvecTbi() {
		return _avecTbi;
	}

	public int getLargeurTbi() {
		return _largeurTbi;
	}

	public int getHauteurTbi() {
		return _hauteurTbi;
	}
}

/*
 * Runs a graphical installer wizard through welcome, Java check, licence, location and shortcut
 * screens, then, on a worker thread, extracts bundled resources into an install folder, creates
 * folders and shortcuts for the running platform, and builds an uninstaller jar. main has two
 * modes. With no arguments it writes and runs a launcher script that restarts this jar with
 * elevated rights, passing a user name and a desktop folder. With those two arguments it opens the
 * wizard. The name of the current screen in _panneau drives button handling, closing and the
 * shortcut choices; only affichePanneau changes it. Files, folders and shortcuts created during
 * the install are logged by creeDesinstallation, and majDesinstallateur writes that log into the
 * copied uninstaller jar as desinstallation.txt.
 */
package net.lornelia.TbiInstallator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.jimmc.jshortcut.JShellLink;

/**
 * The frame is its own listener for window, button and item events, and its own Runnable, so the
 * install in run shares every wizard field; each panel receives this frame in its constructor.
 */
public class TbiInstallator extends JFrame implements WindowListener, ActionListener, ItemListener, Runnable {

	private static final long serialVersionUID = 1L;

	// informations sur l'application
	public static String		appNom								= "TbiInstallator";						//$NON-NLS-1$
	public static String		appVersion							= "1.0";								//$NON-NLS-1$
	public static String		appAnnee							= "2012";								//$NON-NLS-1$

	// différentes constantes
	public static int			MESSAGE_ERREUR						= 1;
	public static int			MESSAGE_INFORMATION					= 2;
	public static int			MESSAGE_AVERTISSEMENT				= 3;

	// les composants de base de l'interface
	private Parametrage			_params;
	private PanelDeroulement	_pDeroulement;
	private PanelNavigation	_pNavigation;
	private PanelCardLayout	_pCardLayout;

	// les différents panneaux de configuration
	private PanelBienvenue		_pBienvenue;
	private PanelVersionJava	_pVersionJava;
	private PanelLicence		_pLicence;
	private PanelEmplacement	_pEmplacement;
	private PanelRaccourcis	_pRaccourcis;
	/**
	 * Static and null until a wizard is built; the resource copy reports sub-progress only when it
	 * is set.
	 */
	private static PanelProgression	_pProgression;
	private PanelFinalisation	_pFinalisation;
	private PanelErreur		_pErreur;

	// info sur l'environnement
	private Color				_coulFond							= new Color(200, 255, 200);
	/**
	 * Name of the screen on show, written only by affichePanneau; it stays empty until the
	 * constructor shows the welcome screen.
	 */
	private String				_panneau							= "";					//$NON-NLS-1$	
	/**
	 * Values for _typeEnv, as returned by trouveOS; in run, an action environment of 0 matches all
	 * three.
	 */
	public static final int	_V_WINENV							= 1;
	public static final int	_V_LINENV							= 2;
	public static final int	_V_MACENV							= 3;
	private int				_typeEnv							= _V_WINENV;
	private int				_archi								= 32;

	// les chemins des différents répertoires
	private File				_repTbiSuite;									// chemin d'accés au répertoire tbisuite
	private String				_utilisateur						= "";								//$NON-NLS-1$
	/**
	 * Desktop folder from the second program argument; Linux and Mac desktop shortcut files are
	 * created under it.
	 */
	private String				_repBureau							= "";								//$NON-NLS-1$

	// les informations pour la désinstallation
	private Vector<String>		_ctnDesinstallation;							// le contenu fichier de désinstallation
	/**
	 * Absolute path of the copied uninstaller jar, set in run when the rank 1000 copy succeeds and
	 * read by majDesinstallateur.
	 */
	private String				_cheminDesinstallateur;						// le chemin du fichier de désinstallation
	/**
	 * Gives each logged entry its number, starting at 1; because files are inserted ahead of
	 * folders, the numbers in the list need not be in order.
	 */
	private int				_cptActionDesinstallation			= 0;

	// les différents types de ressources
	public static final int	V_SUPPRESSIONFICHIER				= 1;
	public static final int	V_SUPPRESSIONREPERTOIRE			= 2;
	public static final int	V_SUPPRESSIONRACCOURCI				= 3;

	private void setEnvWindows() {
		System.setProperty("JSHORTCUT_HOME", System.getProperty("java.io.tmpdir")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void setEnvLinux() {

	}

	private void setEnvMac() {

	}

	private void findEnv() {
		_typeEnv = TbiInstallator._V_WINENV;
		_archi = Integer.parseInt(System.getProperty("sun.arch.data.model")); //$NON-NLS-1$
	}

	/**
	 * 
	 * @return la valeur retournée est une des constantes prédéfinies.
	 */

	public int getEnv() {
		return _typeEnv;
	}

	/**
	 * @summary Constructeur...
	 */

	public TbiInstallator(int typeEnv, String utilisateur, String repBureau) {
		// typeEnv is one of the _V_ constants; utilisateur and repBureau are the two command-line
		// arguments that main passes on.
		super(TbiInstallator.appNom + " " + TbiInstallator.appVersion); //$NON-NLS-1$

		_typeEnv = typeEnv;
		_utilisateur = utilisateur;
		_repBureau = repBureau;

		// détermine le répertoire d'installation
		definiRepertoireTbiSuite();

		setBackground(_coulFond);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		setSize(600, 400);
		setLayout(new BorderLayout());

		_params = new Parametrage();
		// Sized for seven steps, matching setEtape 1 to 7 in affichePanneau; the error screen uses
		// 0.
		_pDeroulement = new PanelDeroulement(this, 7);
		_pNavigation = new PanelNavigation(this);
		_pCardLayout = new PanelCardLayout(this);

		_pBienvenue = new PanelBienvenue(this);
		_pVersionJava = new PanelVersionJava(this);
		_pLicence = new PanelLicence(this);
		_pEmplacement = new PanelEmplacement(this);
		// The flag is true only when a non-empty desktop folder was passed in.
		_pRaccourcis = new PanelRaccourcis(this, !repBureau.equals("")); //$NON-NLS-1$
		_pProgression = new PanelProgression(this);
		_pFinalisation = new PanelFinalisation(this);
		_pErreur = new PanelErreur(this);

		// These card names must match the strings tested in affichePanneau, actionPerformed,
		// itemStateChanged and windowClosing.
		_pCardLayout.addCard(_pBienvenue, "bienvenue"); //$NON-NLS-1$
		_pCardLayout.addCard(_pVersionJava, "java"); //$NON-NLS-1$
		_pCardLayout.addCard(_pLicence, "licence"); //$NON-NLS-1$
		_pCardLayout.addCard(_pEmplacement, "emplacement"); //$NON-NLS-1$
		_pCardLayout.addCard(_pRaccourcis, "raccourcis"); //$NON-NLS-1$
		_pCardLayout.addCard(_pProgression, "progression"); //$NON-NLS-1$
		_pCardLayout.addCard(_pFinalisation, "finalisation"); //$NON-NLS-1$
		_pCardLayout.addCard(_pErreur, "erreur"); //$NON-NLS-1$

		add(_pDeroulement, BorderLayout.WEST);
		add(_pCardLayout, BorderLayout.CENTER);

		// Showing the first card also sets _panneau, which all event handlers dispatch on.
		affichePanneau("bienvenue"); //$NON-NLS-1$
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * @summary Pour déterminer le répertoire d'installation (différent en fonction
	 *          de l'environnement)
	 */

	public void definiRepertoireTbiSuite() {
		// If _typeEnv matches none of the constants, the base stays empty and the path becomes
		// /TbiSuite/ under the root. For Linux the result is /usr/local/TbiSuite; File drops the
		// trailing separator.
		String repBase = ""; //$NON-NLS-1$

		if (_typeEnv == _V_WINENV) {
			// JShellLink asks Windows for the Program Files folder.
			repBase = JShellLink.getDirectory("program_files"); //$NON-NLS-1$
		}

		if (_typeEnv == _V_LINENV) {
			repBase = "/usr/local"; //$NON-NLS-1$
		}

		if (_typeEnv == _V_MACENV) {
			repBase = "/Applications"; //$NON-NLS-1$
		}

		String repTbi = repBase + File.separator + "TbiSuite" + File.separator; //$NON-NLS-1$
		_repTbiSuite = new File(repTbi);
	}

	public File getRepertoireTbiSuite() {
		return _repTbiSuite;
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
	}

	@Override
	public void windowClosed(WindowEvent arg0) {
	}

	@Override
	public void windowClosing(WindowEvent arg0) {
		// No confirmation is asked on the final and error screens. Elsewhere the user must answer
		// yes; since the default close does nothing, answering no leaves the window open.
		if (_panneau.equals("finalisation") || _panneau.equals("erreur") || JOptionPane.showConfirmDialog(this, "Êtes-vous sûr de vouloir quitter l'installation ?", "Quitter ?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			setVisible(false);
			dispose();
			System.gc();
		}
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
	}

	@Override
	public void windowOpened(WindowEvent arg0) {
	}

	public Color getCouleurFond() {
		return _coulFond;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Next and Previous move one step along the fixed order bienvenue, java, licence,
		// emplacement, raccourcis, progression, finalisation. On the final or error screen, Next
		// ends the JVM with status 0.
		if (_panneau.equals("bienvenue")) { //$NON-NLS-1$

			if (e.getSource() == _pNavigation.getSuivant()) {
				affichePanneau("java"); //$NON-NLS-1$
			}

		} else if (_panneau.equals("java")) { //$NON-NLS-1$

			if (e.getSource() == _pNavigation.getPrecedent()) {
				affichePanneau("bienvenue"); //$NON-NLS-1$
			}

			if (e.getSource() == _pNavigation.getSuivant()) {
				affichePanneau("licence"); //$NON-NLS-1$
			}

		} else if (_panneau.equals("licence")) { //$NON-NLS-1$

			if (e.getSource() == _pNavigation.getPrecedent()) {
				affichePanneau("java"); //$NON-NLS-1$
			}

			if (e.getSource() == _pNavigation.getSuivant()) {
				affichePanneau("emplacement"); //$NON-NLS-1$
			}

		} else if (_panneau.equals("emplacement")) { //$NON-NLS-1$

			if (e.getSource() == _pNavigation.getPrecedent()) {
				affichePanneau("licence"); //$NON-NLS-1$
			}

			if (e.getSource() == _pNavigation.getSuivant()) {
				affichePanneau("raccourcis"); //$NON-NLS-1$
			}

		} else if (_panneau.equals("raccourcis")) { //$NON-NLS-1$

			if (e.getSource() == _pNavigation.getPrecedent()) {
				affichePanneau("emplacement"); //$NON-NLS-1$
			}

			if (e.getSource() == _pNavigation.getSuivant()) {
				affichePanneau("progression"); //$NON-NLS-1$
			}

		} else if (_panneau.equals("progression")) { //$NON-NLS-1$

			if (e.getSource() == _pNavigation.getPrecedent()) {
				affichePanneau("raccourcis"); //$NON-NLS-1$
			}

			if (e.getSource() == _pNavigation.getSuivant()) {
				affichePanneau("finalisation"); //$NON-NLS-1$
			}

		} else if (_panneau.equals("finalisation")) { //$NON-NLS-1$

			if (e.getSource() == _pNavigation.getSuivant()) {
				System.exit(0);
			}

		} else if (_panneau.equals("erreur")) { //$NON-NLS-1$

			if (e.getSource() == _pNavigation.getSuivant()) {
				System.exit(0);
			}

		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		// Only the licence screen reacts: a SELECTED event shows Next and any other change hides
		// it, matching the hidden Next that affichePanneau sets on entry.
		if (_panneau.equals("licence")) { //$NON-NLS-1$

			if (e.getStateChange() == ItemEvent.SELECTED)
				_pNavigation.afficheSuivant(true);
			else
				_pNavigation.afficheSuivant(false);
		}

	}

	public PanelNavigation getPanelNavigation() {
		return _pNavigation;
	}

	public Parametrage getParametres() {
		return _params;
	}

	private void affichePanneau(String nomPanneau) {
		// The name is stored first so later events route against the new screen; the step marker
		// and buttons are set before the card changes.
		_panneau = nomPanneau;

		if (nomPanneau.equals("bienvenue")) { //$NON-NLS-1$
			_pDeroulement.setEtape(1);
			_pNavigation.affichePrecedent(false);
			_pNavigation.afficheSuivant(true);
		}

		if (nomPanneau.equals("java")) { //$NON-NLS-1$
			_pDeroulement.setEtape(2);
			_pNavigation.affichePrecedent(true);
			// Next is offered on the Java screen only if the version check passes.
			_pNavigation.afficheSuivant(_pVersionJava.versionOk());
		}

		if (nomPanneau.equals("licence")) { //$NON-NLS-1$
			_pDeroulement.setEtape(3);
			_pNavigation.affichePrecedent(true);
			// Next stays hidden until itemStateChanged reports a selection.
			_pNavigation.afficheSuivant(false);
		}

		if (nomPanneau.equals("emplacement")) { //$NON-NLS-1$
			_pDeroulement.setEtape(4);
			_pNavigation.affichePrecedent(true);
			_pNavigation.afficheSuivant(true);
		}

		if (nomPanneau.equals("raccourcis")) { //$NON-NLS-1$
			_pDeroulement.setEtape(5);
			_pNavigation.affichePrecedent(true);
			_pNavigation.afficheSuivant(true);
		}

		if (nomPanneau.equals("progression")) { //$NON-NLS-1$
			_pDeroulement.setEtape(6);
			// The buttons are disabled rather than hidden while installing; run re-enables only
			// Next when it finishes.
			_pNavigation.activePrecedent(false);
			_pNavigation.activeSuivant(false);
			// Each entry into this screen starts a new thread running run().
			new Thread(this).start();
		}

		if (nomPanneau.equals("finalisation")) { //$NON-NLS-1$
			_pDeroulement.setEtape(7);
			_pNavigation.affichePrecedent(false);
			_pNavigation.setTexteSuivant("Quitter"); //$NON-NLS-1$
			_pNavigation.activeSuivant(true);
		}

		if (nomPanneau.equals("erreur")) { //$NON-NLS-1$
			// Errors use step 0, outside the 1 to 7 range of the normal screens.
			_pDeroulement.setEtape(0);
			_pNavigation.affichePrecedent(false);
			_pNavigation.setTexteSuivant("Quitter"); //$NON-NLS-1$
			_pNavigation.activeSuivant(true);
		}

		_pCardLayout.affichePanneau(nomPanneau);
	}

	/**
	 * Shows the exception's message and stack trace on the error screen. run does not stop after
	 * calling it, so the actions after it still execute.
	 */
	public void setErreur(Exception e) {
		_pErreur.setMessage(e.getMessage());
		_pErreur.setTrace(e.getStackTrace());
		affichePanneau("erreur"); //$NON-NLS-1$
	}

	/**
	 * Writes a desktop-entry file whose Exec, Path and Icon point at the installed executable, its
	 * folder and the icon. For dossier Maths and nomAppli Calc, the name is TbiSuite/Maths/Calc.
	 * The caller closes the writer.
	 */
	private void creeFichierRaccourciLinux(PrintWriter file, String dossier, String nomAppli, File fichierExecutable, File fichierIcone) throws Exception {
		file.println("[Desktop Entry]");
		file.println("Version=" + _params.getVersionApplication());
		file.println("Encoding=UTF-8");
		file.println("Name=TbiSuite/" + dossier + "/" + nomAppli);
		file.println("GenericName=TbiSuite/" + dossier + "/" + nomAppli);
		file.println("Comment=");
		file.println("Exec=" + fichierExecutable.getAbsolutePath());
		file.println("Path=" + fichierExecutable.getParentFile().getAbsolutePath());
		file.println("Icon=" + fichierIcone.getAbsolutePath());
		file.println("StartupNotify=yes");
		file.println("Terminal=false");
		file.println("Type=Application");
		file.println("Categories=Education");
	}

	/**
	 * Log lines are action|kind|path, and the third token is compared with the path. This must run
	 * before majDesinstallateur adds its two-field header lines, because the third nextToken would
	 * throw on them.
	 */
	private boolean desinstallationDejaPresente(String cheminFichier) {
		if (_ctnDesinstallation == null)
			return false;

		for (int nFile = 0; nFile < _ctnDesinstallation.size(); nFile++) {
			String info = _ctnDesinstallation.elementAt(nFile);
			StringTokenizer st = new StringTokenizer(info, "|");
			st.nextToken(); // action
			st.nextToken(); // supprimerfichier ou supprimerrepertoire ou supprimerraccourci
			String nom = st.nextToken();
			if (nom.equals(cheminFichier))
				return true;
		}

		return false;
	}

	/**
	 * A path that is already logged is skipped, so a folder created twice is recorded once. Kinds
	 * are written as supprimerfichier, supprimerrepertoire or supprimerraccourci.
	 */
	private void creeDesinstallation(int type, String nom) {
		if (desinstallationDejaPresente(nom)) return;

		int nAction = 0;
		if (_ctnDesinstallation == null) {
			_ctnDesinstallation = new Vector<String>();
		}
		_cptActionDesinstallation++;
		nAction = _cptActionDesinstallation;
		// Files and shortcuts go just before the first folder entry, and folders are appended, so
		// every folder comes after the items logged with it. Example: with [action1 folder A],
		// adding file B as action2 gives [action2 file B, action1 folder A].
		if (type != V_SUPPRESSIONREPERTOIRE) {
			// les fichiers et raccourcis sont placés avant les répertoires
			boolean trouve = false;
			for (int i = 0; i < _ctnDesinstallation.size(); i++) {
				if (_ctnDesinstallation.elementAt(i).indexOf("supprimerrepertoire") >= 0) { //$NON-NLS-1$
					_ctnDesinstallation.add(i, "action" + nAction + "|" //$NON-NLS-1$ //$NON-NLS-2$
							+ (type == V_SUPPRESSIONFICHIER ? "supprimerfichier" : (type == V_SUPPRESSIONREPERTOIRE ? "supprimerrepertoire" : "supprimerraccourci")) + "|" //$NON-NLS-1$ //$NON-NLS-2$
							+ nom);
					trouve = true;
					break;
				}
			}
			if (!trouve) {
				_ctnDesinstallation.addElement("action" + nAction + "|" //$NON-NLS-1$ //$NON-NLS-2$
						+ (type == V_SUPPRESSIONFICHIER ? "supprimerfichier" : (type == V_SUPPRESSIONREPERTOIRE ? "supprimerrepertoire" : "supprimerraccourci")) + "|" //$NON-NLS-1$ //$NON-NLS-2$
						+ nom);
			}
		} else {
			_ctnDesinstallation.addElement("action" + nAction + "|" //$NON-NLS-1$ //$NON-NLS-2$
					+ (type == V_SUPPRESSIONFICHIER ? "supprimerfichier" : (type == V_SUPPRESSIONREPERTOIRE ? "supprimerrepertoire" : "supprimerraccourci")) + "|" //$NON-NLS-1$ //$NON-NLS-2$
					+ nom);
		}
	}

	/**
	 * Reads the first two digits of a Unix-style mode, owner then group; 1 is execute, 2 write and
	 * 4 read. Each flag is applied with ownerOnly set to the negation of the group flag. For
	 * example, 55 gives setExecutable(true,false), setWritable(false,true) and
	 * setReadable(true,false): everyone may read and execute, and the owner loses write.
	 */
	private void setDroits(File file, String droits) {
		boolean ownerRead = false;
		boolean ownerWrite = false;
		boolean ownerExecute = false;
		boolean groupRead = false;
		boolean groupWrite = false;
		boolean groupExecute = false;
		// At least two digit characters are required; otherwise substring or parseInt throws.
		int nOctet1 = Integer.parseInt(droits.substring(0, 1));
		int nOctet2 = Integer.parseInt(droits.substring(1, 2));
		if (nOctet1 == 1 || nOctet1 == 3 || nOctet1 == 5 || nOctet1 == 7) ownerExecute = true;
		if (nOctet1 == 2 || nOctet1 == 3 || nOctet1 == 6 || nOctet1 == 7) ownerWrite = true;
		if (nOctet1 >= 4) ownerRead = true;
		if (nOctet2 == 1 || nOctet2 == 3 || nOctet2 == 5 || nOctet2 == 7) groupExecute = true;
		if (nOctet2 == 2 || nOctet2 == 3 || nOctet2 == 6 || nOctet2 == 7) groupWrite = true;
		if (nOctet2 >= 4) groupRead = true;
		file.setExecutable(ownerExecute, !groupExecute);
		file.setWritable(ownerWrite, !groupWrite);
		file.setReadable(ownerRead, !groupRead);
	}

	@Override
	public void run() {

		// on ajoute l'action de création du fichier de désinstallation
		if (_typeEnv == _V_MACENV)
			_params.insertAction(new Action("action100|mac|copiefichier|55|50904|/setfileicon|setfileicon")); //$NON-NLS-1$
		// Both extra actions are inserted before the list is fetched below, so the loop handles
		// them with the configured ones.
		_params.insertAction(new Action("action1000|*|copiefichier|55|34028|/TbiDesinstallator.jar|" + _params.getNomApplication() + "-desinstall.jar")); //$NON-NLS-1$ //$NON-NLS-2$

		Vector<Action> lesActions = _params.getLesActions();

		int prog = 0;
		// on parcours toutes les actions
		for (int i = 0; i < lesActions.size(); i++) {
			Action action = lesActions.elementAt(i);
			Vector<String> parametres = action.getParametres();
			// Dividing by size+1 keeps the loop below 100 and leaves the last share to the
			// uninstaller step. With 9 actions and i=4 this gives 100*4/10 = 40; after the loop it
			// gives 100*9/10 = 90.
			prog = 100 * i / (lesActions.size() + 1);

			// cas de la création d'un fichier
			if (action.getType() == Action.V_COPIEFICHIER
					&& (action.getEnv() == 0 || action.getEnv() == _typeEnv)) {
				// Copy parameters are the rights, the expected size, the resource path, and the
				// destination relative to the install folder.
				String droits = parametres.elementAt(0);
				String tailleStr = parametres.elementAt(1);
				String cheminFichier = parametres.elementAt(2);
				String cheminDest = parametres.elementAt(3);
				long taille = 0;

				try {
					// A size that is not a number becomes 0, which turns off sub-progress in
					// desarchiveRessource.
					taille = Long.parseLong(tailleStr);
				} catch (Exception ef) {
					taille = 0;
				}

				// Names without a leading slash are looked up under /application/ in the jar;
				// /TbiDesinstallator.jar is used as is.
				cheminFichier = (cheminFichier.startsWith("/") ? "" : "/application/") + cheminFichier; //$NON-NLS-1$ //$NON-NLS-2$
				File dest = new File(_repTbiSuite, cheminDest);
				_pProgression.setAction("Copie du fichier " + cheminFichier + " vers " + dest.getAbsolutePath() + "...", 0, prog); //$NON-NLS-1$ //$NON-NLS-2$

				try {
					desarchiveRessource(cheminFichier, dest.getAbsolutePath(), taille);

					// Rank 1000 keeps the uninstaller path for majDesinstallateur and logs it for
					// removal only on Linux. Rank 100 is never logged, and every other copy is.
					if (action.getRang() == 1000) {

						// on mémorise le chemin du désinstallateur
						_cheminDesinstallateur = dest.getAbsolutePath();

						if (_typeEnv == _V_LINENV) {
							creeDesinstallation(V_SUPPRESSIONFICHIER, dest.getAbsolutePath());
						}
						
					} else if (action.getRang() != 100) {
						// on mémorise les opérations pour la désinstallation
						creeDesinstallation(V_SUPPRESSIONFICHIER, dest.getAbsolutePath());
					}
				} catch (Exception e) {
					// On failure the error screen shows, but rights are still applied to dest and
					// the loop goes on.
					setErreur(e);
				}

				// on positionne les droits
				setDroits(dest, droits);
			}

			// cas de la création d'un répertoire
			if (action.getType() == Action.V_CREERREPERTOIRE
					&& (action.getEnv() == 0 || action.getEnv() == _typeEnv)) {
				// Folder parameters are the rights and a path relative to the install folder.
				String droits = parametres.elementAt(0);
				String cheminDest = parametres.elementAt(1);
				File dest = new File(_repTbiSuite, cheminDest);
				_pProgression.setAction("Création du répertoire " + dest.getAbsolutePath() + " ...", 100, prog); //$NON-NLS-1$ //$NON-NLS-2$
				// mkdirs also creates missing parents; an existing folder is still logged, once.
				dest.mkdirs();

				// on mémorise les opérations pour la désinstallation
				creeDesinstallation(V_SUPPRESSIONREPERTOIRE, dest.getAbsolutePath());
				setDroits(dest, droits);
				try {
					// Each folder step waits one second before the next action.
					Thread.sleep(1000);
				} catch (Exception ef) {
				}
			}

			// cas de la création d'un raccourci
			if (action.getType() == Action.V_CREERRACCOURCI
					&& (_pRaccourcis.getRaccourcisBureau() || _pRaccourcis.getRaccourcisProgram())
					&& (action.getEnv() == 0 || action.getEnv() == _typeEnv)) {
				// Shortcut parameters are a sub-folder under TbiSuite, a shortcut name, and
				// executable and icon paths relative to the install folder. The whole branch is
				// skipped when neither shortcut option is chosen.
				String cheminDest = "/TbiSuite/" + parametres.elementAt(0); //$NON-NLS-1$
				String cheminFichier = parametres.elementAt(1);
				String cheminExecutable = parametres.elementAt(2);
				String cheminIcone = parametres.elementAt(3);
				_pProgression.setAction("Création du raccourci " + cheminDest + "/" + cheminFichier + " ...", 100, prog); //$NON-NLS-1$ //$NON-NLS-2$
				File executable = new File(_repTbiSuite, cheminExecutable);
				File icone = new File(_repTbiSuite, cheminIcone);

				if (_typeEnv == _V_WINENV) {
					if (_pRaccourcis.getRaccourcisProgram()) {
						JShellLink lnkProgram = new JShellLink();
						try {
							// Because creeDesinstallation keeps folders after files and shortcuts,
							// this Start-menu folder ends up after the link logged below, so the
							// link is removed first.
							File fileDest = new File(JShellLink.getDirectory("programs") + cheminDest);
							fileDest.mkdirs();

							// on mémorise les opérations pour la désinstallation
							creeDesinstallation(V_SUPPRESSIONREPERTOIRE, fileDest.getAbsolutePath());
						} catch (Exception ef) {
							setErreur(ef);
						}

						lnkProgram.setFolder(JShellLink.getDirectory("programs") + cheminDest); //$NON-NLS-1$
						lnkProgram.setName(cheminFichier);
						lnkProgram.setPath(executable.getAbsolutePath());
						lnkProgram.setIconLocation(icone.getAbsolutePath());
						lnkProgram.save();

						// on mémorise les opérations pour la désinstallation
						File fileDest = new File(JShellLink.getDirectory("programs") + cheminDest);
						// The logged path is the Start-menu folder plus the shortcut name and
						// .lnk.
						creeDesinstallation(V_SUPPRESSIONRACCOURCI, new File(fileDest, cheminFichier + ".lnk").getAbsolutePath());
					}

					if (_pRaccourcis.getRaccourcisBureau()) {
						JShellLink lnkBureau = new JShellLink();
						// The Windows desktop link uses the desktop folder reported by JShellLink,
						// not _repBureau.
						lnkBureau.setFolder(JShellLink.getDirectory("desktop")); //$NON-NLS-1$
						lnkBureau.setName(cheminFichier);
						lnkBureau.setPath(executable.getAbsolutePath());
						lnkBureau.setIconLocation(icone.getAbsolutePath());
						lnkBureau.save();

						// on mémorise les opérations pour la désinstallation
						File fileDest = new File(JShellLink.getDirectory("desktop"));
						creeDesinstallation(V_SUPPRESSIONRACCOURCI, new File(fileDest, cheminFichier + ".lnk").getAbsolutePath());
					}
				}

				if (_typeEnv == _V_LINENV) {

					// on crée un icone pour ce logiciel (pour tous les utilisateurs)
					if (_pRaccourcis.getRaccourcisProgram()) {
						// The menu entry goes into the system-wide applications folder as
						// sub-folder-name.desktop, for example Maths-Calc.desktop.
						File fileDest = new File("/usr/share/applications/" + parametres.elementAt(0) + "-" + cheminFichier + ".desktop");
						try {
							PrintWriter file = new PrintWriter(new FileWriter(fileDest));
							creeFichierRaccourciLinux(file, parametres.elementAt(0), cheminFichier, executable, icone);
							file.close();
							// on mémorise les opérations pour la désinstallation
							creeDesinstallation(V_SUPPRESSIONRACCOURCI, fileDest.getAbsolutePath());

						} catch (Exception ef) {
							setErreur(ef);
						}
					}

					// sur le bureau (pour l'utilisateur)
					if (_pRaccourcis.getRaccourcisBureau()) {
						// The desktop entry has the same content, written under the desktop folder
						// passed to the program.
						File fileDest = new File(_repBureau + "/" + parametres.elementAt(0) + "-" + cheminFichier + ".desktop");
						try {
							PrintWriter file = new PrintWriter(new FileWriter(fileDest));
							creeFichierRaccourciLinux(file, parametres.elementAt(0), cheminFichier, executable, icone);
							file.close();
							// on mémorise les opérations pour la désinstallation
							creeDesinstallation(V_SUPPRESSIONRACCOURCI, fileDest.getAbsolutePath());
						} catch (Exception ef) {
							setErreur(ef);
						}
					}
				}

				if (_typeEnv == _V_MACENV) {

					// sur le bureau (pour l'utilisateur)
					if (_pRaccourcis.getRaccourcisBureau()) {

						try {
							// On Mac the desktop shortcut is a shell script named after the
							// shortcut that runs the installed jar with the current Java. It is
							// made executable for everybody.
							File fileDest = new File(_repBureau + "/" + cheminFichier);
							PrintWriter file = new PrintWriter(new FileWriter(fileDest));
							file.println("#!/bin/sh");
							file.println("cd /Applications/TbiSuite/");
							file.println("\"" + System.getProperty("java.home") + "/bin/java\" " + "-jar \"" + executable.getAbsolutePath() + "\"");
							file.println("exit 0");
							file.close();
							fileDest.setExecutable(true, false);

							// on mémorise les opérations pour la désinstallation
							creeDesinstallation(V_SUPPRESSIONRACCOURCI, fileDest.getAbsolutePath());

							// on positionne un icone sur ce raccourci
							File setfileicon = new File(_repTbiSuite, "setfileicon");
							Runtime r = Runtime.getRuntime();
							// The helper runs twice with waitFor, first setting the icon on the
							// script and then on the executable. It relies on the setfileicon file
							// that the Mac-only action copies into the install folder.
							r.exec(new String[] { setfileicon.getAbsolutePath(), icone.getAbsolutePath(), fileDest.getAbsolutePath() }).waitFor();
							r.exec(new String[] { setfileicon.getAbsolutePath(), icone.getAbsolutePath(), executable.getAbsolutePath() }).waitFor();
						} catch (Exception ef) {
							ef.printStackTrace();
							setErreur(ef);
						}
					}
				}

				try {
					Thread.sleep(1000);
				} catch (Exception ef) {
				}
			}
		}

		// on supprime l'outil setfileicon devenu inutile
		if (_typeEnv == _V_MACENV) {
			// Deleted after the loop because the shortcut step above is where it is run.
			File setfileicon = new File(_repTbiSuite, "setfileicon");
			setfileicon.delete();
		}

		// on met à jour le fichier de désinstallation
		prog = 100 * lesActions.size() / (lesActions.size() + 1);
		_pProgression.setAction("Paramétrage du désinstallateur ...", 100, prog); //$NON-NLS-1$
		// Called only after every action, so the log is complete before it is written into the
		// jar.
		majDesinstallateur();

		try {
			Thread.sleep(1000);
		} catch (Exception ef) {
		}

		_pProgression.setAction("Fin de l'installation !", 0, 100); //$NON-NLS-1$
		// Next is re-enabled but not relabelled; on the progression screen actionPerformed sends
		// it to finalisation.
		_pNavigation.activePrecedent(false);
		_pNavigation.activeSuivant(true);
	}

	/**
	 * Each header is inserted at index 0, so the final order is appNom, appVersion,
	 * nomPoliceTitre, hauteurPoliceTitre, repTbiSuite, then the action lines. This requires at
	 * least one logged action and a successful uninstaller copy.
	 */
	private void majDesinstallateur() {
		// on ajoute quelques informations sur l'application à désinstaller
		_ctnDesinstallation.add(0, "repTbiSuite|" + _repTbiSuite.getAbsolutePath()); //$NON-NLS-1$
		_ctnDesinstallation.add(0, "hauteurPoliceTitre|" + Integer.toString(_params.getPoliceTitre().getSize())); //$NON-NLS-1$
		_ctnDesinstallation.add(0, "nomPoliceTitre|" + _params.getPoliceTitre().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		_ctnDesinstallation.add(0, "appVersion|" + _params.getVersionApplication()); //$NON-NLS-1$
		_ctnDesinstallation.add(0, "appNom|" + _params.getNomApplication()); //$NON-NLS-1$

		// Every line, including the last, ends with \n.
		String texte = "";
		for (int i = 0; i < _ctnDesinstallation.size(); i++) {
			texte += _ctnDesinstallation.elementAt(i) + "\n";
		}

		JarOutputStream jostream = null;
		InputStream jis = null;
		InputStream itemstream = null;

		try {
			// on recopie le jar du désinstallateur en y ajoutant le fichier desinstallation.txt,
			// dans son propre dossier pour que le renommage reste sur le même système de fichiers
			File tmp = File.createTempFile("desinstall", null, new File(_cheminDesinstallateur).getAbsoluteFile().getParentFile()); //$NON-NLS-1$
			// Reads the uninstaller that run copied, at the path kept in _cheminDesinstallateur.
			JarFile in = new JarFile(_cheminDesinstallateur);
			jostream = new JarOutputStream(new FileOutputStream(tmp));

			byte[] buffer = new byte[1024];
			int bytesRead;
			Enumeration<JarEntry> e = in.entries();
			while (e.hasMoreElements()) {
				JarEntry file = e.nextElement();
				// Each entry is copied under its original JarEntry. The text file is then added as
				// a new entry, so the temporary jar holds the uninstaller plus
				// desinstallation.txt.
				jis = in.getInputStream(file);
				jostream.putNextEntry(file);

				while ((bytesRead = jis.read(buffer)) != -1)
					jostream.write(buffer, 0, bytesRead);
			}

			JarEntry entryCtn = new JarEntry("desinstallation.txt"); //$NON-NLS-1$
			jostream.putNextEntry(entryCtn);

			// The log is written as UTF-8 whatever the platform's default charset is.
			byte[] dataCtn = texte.getBytes(Charset.forName("UTF-8")); //$NON-NLS-1$
			itemstream = new ByteArrayInputStream(dataCtn);

			while ((bytesRead = itemstream.read(buffer)) != -1)
				jostream.write(buffer, 0, bytesRead);
			itemstream.close();

			// Both jars are closed before the delete and rename below act on these files.
			jostream.close();
			in.close();

			// on remplace le fichier de désinstallation
			File oldfile = new File(_cheminDesinstallateur);
			// The old jar is deleted before the rename so the temporary file can take its name (a
			// failure of either shows the error panel); it then gets rights 75 (owner read, write,
			// execute; everybody read and execute).
			if (!oldfile.delete() || !tmp.renameTo(oldfile))
				throw new Exception("Impossible de remplacer le désinstallateur " + oldfile.getAbsolutePath() + "..."); //$NON-NLS-1$ //$NON-NLS-2$
			setDroits(new File(_cheminDesinstallateur), "75");

		} catch (Exception e) {
			setErreur(e);
		}
	}

	/**
	 * Matches os.name by lowercase substring; anything else, such as SunOS, falls back to Windows.
	 */
	public static int trouveOS() {
		String nomOS = System.getProperty("os.name").toLowerCase(); //$NON-NLS-1$
		int os = _V_WINENV;

		if (nomOS.contains("windows")) //$NON-NLS-1$
			os = _V_WINENV;
		else if (nomOS.contains("linux")) //$NON-NLS-1$
			os = _V_LINENV;
		else if (nomOS.contains("mac")) //$NON-NLS-1$
			os = _V_MACENV;
		else
			os = _V_WINENV;

		return os;
	}

	/**
	 * Resolved through getClass(), so a name without a leading slash is relative to this class's
	 * package; run always passes one with a slash. An existing destination file is overwritten.
	 */
	public void desarchiveRessource(String nomRess, String cheminFichDest, long taille) throws Exception {
		InputStream in = getClass().getResourceAsStream(nomRess);

		if (in == null)
			throw new Exception("ressource " + nomRess + " non présente dans le fichier jar..."); //$NON-NLS-1$ //$NON-NLS-2$

		File fichDest = new File(cheminFichDest);
		OutputStream out = new FileOutputStream(fichDest);
		byte[] buf = new byte[1024];
		int len;
		long cpt = 0;

		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
			cpt += len;
			// Sub-progress is the percent of taille copied so far; for example, 512 of 2048 bytes
			// gives 25.
			if (taille > 0 && _pProgression != null) _pProgression.setSubProgression((int) (cpt * 100 / taille));
		}

		in.close();
		out.close();
	}

	/**
	 * Uses the class loader, so the name is taken from the jar root without a leading slash, and
	 * no progress is reported.
	 */
	public static void desarchiveRessource(String nomRess, String cheminFichDest) throws Exception {
		InputStream in = TbiInstallator.class.getClassLoader().getResourceAsStream(nomRess);

		if (in == null)
			throw new Exception("ressource " + nomRess + " non présente dans le fichier jar..."); //$NON-NLS-1$ //$NON-NLS-2$

		File fichDest = new File(cheminFichDest);
		// The extracted copy is removed when the JVM exits.
		fichDest.deleteOnExit();
		OutputStream out = new FileOutputStream(fichDest);
		byte[] buf = new byte[1024];
		int len;

		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}

		in.close();
		out.close();
	}

	/**
	 * The Windows result has no trailing separator, while the Linux and Mac results end in a
	 * slash. An unknown env gives an empty string.
	 */
	public static String trouveRepertoireBureau(int env) {
		if (env == _V_WINENV) {
			return System.getProperty("user.home") + "\\Desktop"; //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (env == _V_LINENV) {
			try {
				// Asks xdg-user-dir for the desktop folder. No output gives an empty string, and
				// an exception warns the user and also returns an empty string.
				Process p = Runtime.getRuntime().exec("xdg-user-dir DESKTOP");
				BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
				BufferedReader stdOutput = new BufferedReader(new InputStreamReader(p.getErrorStream()));
				String repDesktop = stdInput.readLine();
				stdInput.close();
				stdOutput.close();
				return repDesktop == null ? "" : repDesktop.trim() + "/"; //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception ef) {
				JOptionPane.showMessageDialog(null, "Impossible de trouver le répertoire du bureau...\nLes raccourcis ne pourront être créés...", "Attention", JOptionPane.WARNING_MESSAGE);
				return "";
			}
		}

		if (env == _V_MACENV) {
			return System.getProperty("user.home") + "/Desktop/";
		}

		return "";
	}

	/**
	 * Writes a launcher script in the working folder that restarts this jar with elevated rights,
	 * passing the user name and desktop folder that main treats as the signal to open the wizard.
	 * The method waits for the launcher, and the script is deleted when the JVM exits.
	 */
	public static void creeLanceur(int env) {
		File dossier = new File(System.getProperty("user.dir")); //$NON-NLS-1$

		if (env == _V_WINENV) {
			JOptionPane.showMessageDialog(null, "Creation du lanceur pour Windows", "Information", JOptionPane.INFORMATION_MESSAGE);

			try {
				File fileLanceur = new File(dossier, "lanceur.cmd"); //$NON-NLS-1$
				fileLanceur.deleteOnExit();

				PrintWriter file = new PrintWriter(new FileWriter(fileLanceur));
				// elevate is the helper pair extracted next to the launcher just below, before the
				// script runs.
				file.println("elevate \"" + System.getProperty("java.home") + "\\bin\\java.exe\" " + "-jar \"" + System.getProperty("java.class.path") + "\" " + "\"" + System.getProperty("user.name") + "\" \"" + trouveRepertoireBureau(env) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				file.close();
				fileLanceur.setExecutable(true);
				// These files are written into the same folder as lanceur.cmd, and each is deleted
				// on exit by the static desarchiveRessource.
				desarchiveRessource("elevate.cmd", dossier.getAbsolutePath() + File.separator + "elevate.cmd");
				desarchiveRessource("elevate.vbs", dossier.getAbsolutePath() + File.separator + "elevate.vbs");
				Runtime r = Runtime.getRuntime();
				Process p = r.exec(new String[] { fileLanceur.getAbsolutePath() });
				p.waitFor();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Impossible de créer ou d'exécuter le lanceur...\n\n" + e, "Erreur !", JOptionPane.ERROR_MESSAGE);
			}
		}

		if (env == _V_LINENV) {
			JOptionPane.showMessageDialog(null, "Creation du lanceur pour Linux", "Information", JOptionPane.INFORMATION_MESSAGE);

			try {
				File fileLanceur = new File(dossier, "lanceur.sh"); //$NON-NLS-1$
				fileLanceur.deleteOnExit();

				PrintWriter file = new PrintWriter(new FileWriter(fileLanceur));
				file.println("#!/bin/sh");
				// sudo is used here, and the script is run below inside an xterm window, where
				// sudo can prompt.
				file.println("sudo \"" + System.getProperty("java.home") + "/bin/java\" -jar \"" + System.getProperty("java.class.path") + "\" \"" + System.getProperty("user.name") + "\" \"" + trouveRepertoireBureau(env) + "\"");
				file.close();
				fileLanceur.setExecutable(true);

				Runtime r = Runtime.getRuntime();
				// waitFor blocks until the xterm window closes.
				Process p = r.exec(new String[] { "xterm", "-e", fileLanceur.getAbsolutePath() });
				p.waitFor();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Impossible de créer ou d'exécuter le lanceur...\n\n" + e, "Erreur !", JOptionPane.ERROR_MESSAGE);
			}
		}

		if (env == _V_MACENV) {
			JOptionPane.showMessageDialog(null, "Creation du lanceur pour Mac OS X", "info", JOptionPane.INFORMATION_MESSAGE);

			try {
				File fileLanceur = new File(dossier, "lanceur.command"); //$NON-NLS-1$
				fileLanceur.deleteOnExit();

				PrintWriter file = new PrintWriter(new FileWriter(fileLanceur));
				file.println("#!/bin/sh");
				// Changes to the script's own folder first, so relative paths resolve there.
				file.println("cd \"$(dirname \"$0\")\"");
				file.println("sudo \"" + System.getProperty("java.home") + "/bin/java\" -jar \"" + System.getProperty("java.class.path") + "\" \"" + System.getProperty("user.name") + "\" \"" + trouveRepertoireBureau(env) + "\"");
				file.close();
				fileLanceur.setExecutable(true);

				Runtime r = Runtime.getRuntime();
				// open -W waits until Terminal exits before waitFor returns.
				Process p = r.exec(new String[] { "/usr/bin/open", "-W", "-a", "Terminal", fileLanceur.getAbsolutePath() });
				p.waitFor();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Impossible de créer ou d'exécuter le lanceur...\n\n" + e, "Erreur !", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * With no arguments it builds and runs the elevated launcher. Otherwise it needs at least two
	 * arguments, the user name and the desktop folder, as the launcher passes them.
	 */
	public static void main(String[] args) {

		if (args.length == 0) {
			creeLanceur(trouveOS());
		} else {
			new TbiInstallator(trouveOS(), args[0], args[1]);
		}
	}
}

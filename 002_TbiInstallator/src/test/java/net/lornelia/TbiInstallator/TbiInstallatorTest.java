/*
 * Runs the installation wizard screen by screen with robot clicks into /usr/local/TbiSuite, then
 * checks the installed files, the desktop shortcut and the uninstall list packed in a jar. The
 * other tests each build their own wizard and check one rule: closing asks for confirmation and a
 * missing file leads to the error panel, inserted actions go before the shortcut actions,
 * permission digits and Java version comparison, and the launcher script run through a fake xterm.
 * Ecran answers the dialogs and records System.exit.
 */
package net.lornelia.TbiInstallator;

import static net.lornelia.TbiGeneral.Ecran.*;
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Comparator;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import net.lornelia.TbiGeneral.Ecran;

/**
 * L'assistant d'installation comme un utilisateur s'en sert, puis les regles sur lesquelles il
 * repose : actions, parametrage, liste de desinstallation, droits, lanceur.
 */
public class TbiInstallatorTest {
	/**
	 * Fixed install folder; the first test deletes it beforehand, so the run needs write access
	 * there.
	 */
	private static final File SUITE = new File("/usr/local/TbiSuite");

	private static TbiInstallator assistant(File bureau) {
		// The desktop path gets a trailing slash, so the shortcut path is that folder plus the
		// file name, as the shortcut assertions expect.
		return new TbiInstallator(TbiInstallator._V_LINENV, "eleve", bureau.getPath() + "/");
	}

	private static void suivant(TbiInstallator installateur) {
		clique(installateur.getPanelNavigation().getSuivant());
	}

	private static String panneau(TbiInstallator installateur) {
		// The name of the current wizard panel, read from a private field.
		return champ(installateur, "_panneau");
	}

	@Test
	public void assistantInstalleTbiRituel() throws Exception {
		// une installation precedente ne compte pas
		if (SUITE.exists()) Files.walk(SUITE.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		File bureau = Files.createTempDirectory("bureau").toFile();
		TbiInstallator installateur = assistant(bureau);
		attend("bienvenue", installateur::isShowing);
		assertNotNull(trouve(installateur, JLabel.class, l -> "TbiRituel".equals(l.getText())));
		suivant(installateur);
		assertEquals("java", panneau(installateur));
		// The same button instance is used for every step, so its visibility reflects the current
		// panel.
		JButton suivant = installateur.getPanelNavigation().getSuivant();
		assertTrue(suivant.isVisible());
		suivant(installateur);
		// licence : "Suivant" seulement quand elle est acceptee
		assertFalse(suivant.isVisible());
		// Nested reads: the licence panel first, then its checkbox.
		JCheckBox accord = champ(champ(installateur, "_pLicence"), "_cbOK");
		clique(accord);
		assertTrue(suivant.isVisible());
		clique(accord);
		assertFalse(suivant.isVisible());
		// Three clicks leave the licence accepted.
		clique(accord);
		suivant(installateur);
		assertEquals("emplacement", panneau(installateur));
		suivant(installateur);
		// raccourci sur le bureau seulement
		clique((JCheckBox) champ(champ(installateur, "_pRaccourcis"), "_cbRProgram"));
		suivant(installateur);
		// Suivant stays disabled while copying; attend allows 30 s.
		attend("fin de la copie", suivant::isEnabled);
		assertEquals("progression", panneau(installateur));

		for (String f : new String[] { "TbiRituel.jar", "TbiRituelApp.conf", "classes.xml", "TbiRituel/TbiRituel.conf", "TbiRituel/skinFrancais.jar" })
			assertTrue(f, new File(SUITE, f).isFile());
		assertTrue(new File(SUITE, "evaluations").isDirectory());
		String raccourci = new String(Files.readAllBytes(new File(bureau, "TbiRituel-TbiRituel.desktop").toPath()), StandardCharsets.UTF_8);
		// Exec and Path must be consecutive lines, each ending in a newline.
		assertTrue(raccourci, raccourci.contains("Exec=/usr/local/TbiSuite/TbiRituel.jar\nPath=/usr/local/TbiSuite\n"));
		JarFile desinstallateur = new JarFile(new File(SUITE, "TbiRituel-desinstall.jar"));
		// The uninstall list is read from an entry inside the uninstall jar, which is closed right
		// after.
		String liste = new String(desinstallateur.getInputStream(desinstallateur.getEntry("desinstallation.txt")).readAllBytes(), StandardCharsets.UTF_8);
		desinstallateur.close();
		assertTrue(liste, liste.startsWith("appNom|TbiRituel\nappVersion|2.1\n"));
		assertTrue(liste, liste.contains("supprimerraccourci|" + bureau.getPath() + "/TbiRituel-TbiRituel.desktop"));

		suivant(installateur);
		assertEquals("finalisation", panneau(installateur));
		// The last Suivant calls System.exit; the status is recorded instead of ending the JVM.
		interceptSortie = true;
		try {
			sortie = null;
			suivant(installateur);
			attend("quitter", () -> sortie != null);
		}
		finally {
			interceptSortie = false;
		}
		installateur.dispose();
	}

	@Test
	public void fermetureConfirmeeEtPanneauDErreur() throws Exception {
		TbiInstallator installateur = assistant(Files.createTempDirectory("bureau").toFile());
		attend("bienvenue", installateur::isShowing);
		// No to the closing question: the window must stay displayable.
		Ecran.reponse = JOptionPane.NO_OPTION;
		SwingUtilities.invokeLater(() -> installateur.dispatchEvent(new WindowEvent(installateur, WindowEvent.WINDOW_CLOSING)));
		// dernierMessage holds the message of the last dialog the Ecran thread answered.
		attend("question", () -> dernierMessage.contains("quitter l'installation"));
		assertTrue(installateur.isDisplayable());
		// Back to yes for the dialogs that follow.
		Ecran.reponse = JOptionPane.YES_OPTION;

		// un fichier nomme par installation.txt et absent du jar : panneau d'erreur
		installateur.getParametres().insertAction(new Action("action50|*|copiefichier|64|0|absent.txt|absent.txt"));
		suivant(installateur);
		suivant(installateur);
		clique((JCheckBox) champ(champ(installateur, "_pLicence"), "_cbOK"));
		suivant(installateur);
		suivant(installateur);
		// Same steps as the first test: welcome, Java, licence, location, shortcuts, then copying
		// starts.
		suivant(installateur);
		attend("panneau d'erreur", () -> "erreur".equals(panneau(installateur)));
		installateur.dispose();
	}

	@Test
	public void actionInsereeAvantLesRaccourcis() {
		Parametrage parametrage = new Parametrage();
		Vector<Action> actions = parametrage.getLesActions();
		// Index of the last action, which must be a shortcut creation.
		int raccourcis = actions.size() - 1;
		assertEquals(Action.V_CREERRACCOURCI, actions.elementAt(raccourcis).getType());
		// une action inseree passe avant le premier raccourci
		parametrage.insertAction(new Action("action1000|*|copiefichier|55|0|/x|x"));
		// The new action (rank 1000) takes the old last index, pushing the shortcut after it.
		assertEquals(1000, actions.elementAt(raccourcis).getRang());
		assertEquals(Action.V_CREERRACCOURCI, actions.lastElement().getType());
	}

	@Test
	public void droitsEtVersionsDeJava() throws Exception {
		TbiInstallator installateur = assistant(Files.createTempDirectory("bureau").toFile());
		Method droits = TbiInstallator.class.getDeclaredMethod("setDroits", File.class, String.class);
		droits.setAccessible(true);
		File fichier = File.createTempFile("droits", null);
		// "75" gives 755: the second digit applies to both group and others.
		droits.invoke(installateur, fichier, "75");
		assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(fichier.toPath())));
		fichier = File.createTempFile("droits", null);
		Files.setPosixFilePermissions(fichier.toPath(), PosixFilePermissions.fromString("---------"));
		// Starting from no permissions, "64" gives 644.
		droits.invoke(installateur, fichier, "64");
		assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(fichier.toPath())));
		// les parties des versions se comparent en nombres
		Method version = PanelVersionJava.class.getDeclaredMethod("verifieVersion", String.class, String.class);
		version.setAccessible(true);
		Object panneau = champ(installateur, "_pVersionJava");
		// Compared as numbers 17 exceeds 9, although as text "1" sorts before "9".
		assertEquals(true, version.invoke(panneau, "17.0.15", "9"));
		// 10 is greater than 8 as a number, though "10" sorts before "8" as text.
		assertEquals(true, version.invoke(panneau, "1.10", "1.8"));
		// 1 is less than 11, whatever follows in the first version.
		assertEquals(false, version.invoke(panneau, "1.8.0_292", "11"));
		installateur.dispose();
	}

	@Test
	public void sansArgumentLeLanceurEstEcritPuisLanceParXterm() throws Exception {
		// le xterm des tests (premier sur le PATH, voir le pom) note ce qu'on lui demande de lancer
		File xterm = new File("../xterm/xterm");
		xterm.getParentFile().mkdirs();
		File commande = new File(xterm.getParentFile(), "commande");
		commande.delete();
		// The fake script writes the arguments it receives into the file commande.
		Files.write(xterm.toPath(), ("#!/bin/sh\necho \"$@\" > " + commande.getAbsolutePath() + "\n").getBytes(StandardCharsets.UTF_8));
		xterm.setExecutable(true);
		// OK answers the dialog the launcher creation shows.
		Ecran.reponse = JOptionPane.OK_OPTION;
		String dossier = System.getProperty("user.dir");
		String classPath = System.getProperty("java.class.path");
		File temporaire = Files.createTempDirectory("lanceur").toFile();
		System.setProperty("user.dir", temporaire.getPath());
		// un jar dans un dossier dont le nom a une espace
		System.setProperty("java.class.path", "/mes programmes/TbiInstallator.jar");
		try {
			TbiInstallator.creeLanceur(TbiInstallator._V_LINENV);
		}
		finally {
			System.setProperty("user.dir", dossier);
			System.setProperty("java.class.path", classPath);
		}
		File lanceur = new File(temporaire, "lanceur.sh");
		assertTrue(lanceur.canExecute());
		String texte = new String(Files.readAllBytes(lanceur.toPath()), StandardCharsets.UTF_8);
		// The jar path is quoted, so the space in the folder name survives.
		assertTrue(texte, texte.startsWith("#!/bin/sh\nsudo \"" + System.getProperty("java.home") + "/bin/java\" -jar \"/mes programmes/TbiInstallator.jar\" "));
		assertTrue(texte, texte.contains(" \"" + System.getProperty("user.name") + "\" \""));
		// xterm is called with -e and the launcher path.
		assertEquals("-e " + lanceur.getPath() + "\n", new String(Files.readAllBytes(commande.toPath()), StandardCharsets.UTF_8));
	}
}

/*
 * Drives one shared TbiRituel window the way a user would, with the Robot helpers of Ecran, and
 * reads private fields by name through champ. Tests run in name order and build on each other: a_
 * picks the class, c_ places weather elements that e_ and g_ read again, d_ puts the first card at
 * school, and g_ reads back the day saved on exit. Tests f_ and i_ rewrite TbiRituel.conf and
 * write its original bytes back in finally, and g_ turns System.exit into a recorded status so the
 * JVM survives.
 */
package net.lornelia.TbiRituel;

import static net.lornelia.TbiGeneral.Ecran.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import net.lornelia.TbiGeneral.Ecran;
import net.lornelia.TbiGeneral.Enchainement;

/**
 * TbiRituel comme un utilisateur s'en sert, dans le dossier de la suite : demarrage, choix de la
 * classe, les trois tableaux, leurs onglets, la configuration, et quitter en enregistrant.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TbiRituelTest {
	private static TbiRituel app;

	@BeforeClass
	public static void demarre() {
		// Set before construction so that any dialog raised while starting is answered yes by the
		// Ecran answering thread.
		Ecran.reponse = JOptionPane.YES_OPTION;
		app = new TbiRituel("test.log");
	}

	/**
	 * champ walks up the superclasses, so a field declared in a parent of TbiRituel is found too.
	 */
	private static Component panneau(String champ) {
		return champ(app, champ);
	}

	/** Affiche le tableau et attend qu'il soit construit */
	private static void montre(String nom, String champ) {
		app.setPanneau(nom);
		// setPanneau only switches the view; the panel may still be building, so callers wait for
		// it before reading its fields.
		attendInit(panneau(champ));
	}

	private static void attendInit(Component tableau) {
		// Thanks to &&, the _init field is read only once the component is showing; attend fails
		// the test after 30 s.
		attend("tableau construit", () -> tableau.isShowing() && (Boolean) champ(tableau, "_init"));
	}

	@Test
	public void a_titrePuisChoixDeLaClasseLanceLePremierTableau() {
		attend("titre", () -> panneau("_pTitre").isShowing());
		// The 10 s switch stays within the 30 s limit of attend.
		attend("ecran de choix apres 10 s", () -> panneau("_pSelectEcran").isShowing());
		// bouton returns the first button whose text equals "CP" exactly.
		clique(bouton(panneau("_pSelectEcran"), "CP"));
		attendInit(panneau("_pTableauJeu"));
		// The class id is lower case although the button text is upper case.
		assertEquals("cp", app.getClasse().getId());
		assertNotNull(champ(app, "_evaluationCourante"));
	}

	@Test
	public void b_tableauDate() {
		montre("TableauJeu", "_pTableauJeu");
		PanelTableauJeu tableau = champ(app, "_pTableauJeu");
		Calendar aujourdhui = Calendar.getInstance();
		// Calendar.MONTH counts from 0 (January is 0), so it indexes this array directly.
		String[] mois = { "_eJanvier", "_eFevrier", "_eMars", "_eAvril", "_eMai", "_eJuin", "_eJuillet", "_eAout", "_eSeptembre", "_eOctobre", "_eNovembre", "_eDecembre" };
		// Calendar.DAY_OF_WEEK counts from 1 starting on Sunday, hence the -1 when indexing below.
		String[] jours = { "_eDimanche", "_eLundi", "_eMardi", "_eMercredi", "_eJeudi", "_eVendredi", "_eSamedi" };
		Element zoneMois = champ(tableau, "_eZsMois");

		// la date du jour se coche d'un clic
		Element date = champ(tableau, "_e" + aujourdhui.get(Calendar.DAY_OF_MONTH));
		clique(date);
		assertTrue(date.estCoche());
		// un deuxieme clic la relache, un troisieme ne la compte pas une deuxieme fois
		int placements = champ(tableau, "_placementsCorrects");
		clique(date);
		assertNull(tableau.getElementSelectionne());
		clique(date);
		assertEquals(placements, (int) champ(tableau, "_placementsCorrects"));

		// un autre mois revient a sa place, le mois courant est fixe sur la zone
		Element autreMois = champ(tableau, mois[(aujourdhui.get(Calendar.MONTH) + 1) % 12]);
		glisse(autreMois, centre(zoneMois));
		// The element was refused and sent back to its starting location.
		assertEquals(autreMois.getIniLocation(), autreMois.getLocation());
		Element leMois = champ(tableau, mois[aujourdhui.get(Calendar.MONTH)]);
		glisse(leMois, centre(zoneMois));
		assertFalse(leMois.estDeplaceable());
		assertTrue(zoneMois.getBounds().contains(leMois.getBounds()));

		// le jour d'aujourd'hui va sur "hier" : refuse ; sur "aujourd'hui" : fixe
		Element aujourdhuiJour = champ(tableau, jours[aujourdhui.get(Calendar.DAY_OF_WEEK) - 1]);
		Element zoneHier = champ(tableau, "_eZsHier");
		glisse(aujourdhuiJour, centre(zoneHier));
		assertEquals(aujourdhuiJour.getIniLocation(), aujourdhuiJour.getLocation());
		glisse(aujourdhuiJour, centre((Element) champ(tableau, "_eZsAujourdhui")));
		assertFalse(aujourdhuiJour.estDeplaceable());
		// (DAY_OF_WEEK + 5) % 7 is yesterday's index: on Sunday (1) it gives 6, "_eSamedi"; on
		// Monday (2) it gives 0, "_eDimanche".
		Element hier = champ(tableau, jours[(aujourdhui.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
		glisse(hier, centre(zoneHier));
		assertFalse(hier.estDeplaceable());

		// le bouton de remise a zero repose le tableau
		clique((Component) champ(tableau, "_bReset"));
		assertTrue(leMois.estDeplaceable());
		assertEquals(leMois.getIniLocation(), leMois.getLocation());
	}

	@Test
	public void c_tableauMeteo() {
		montre("TableauMeteo", "_pTableauMeteo");
		PanelTableauMeteo tableau = champ(app, "_pTableauMeteo");
		Element tresChaud = champ(tableau, "_eTTresChaud");
		glisse(tresChaud, centre((Element) champ(tableau, "_eSTemperature")));
		// The first drop into the empty temperature zone is accepted.
		assertSame(tresChaud, tableau.getTemperature());
		// la zone est occupee : un autre element revient a sa place
		Element chaud = champ(tableau, "_eTChaud");
		glisse(chaud, centre((Element) champ(tableau, "_eSTemperature")));
		assertEquals(chaud.getIniLocation(), chaud.getLocation());
		assertSame(tresChaud, tableau.getTemperature());
		// un element pose dans la zone d'une autre famille revient a sa place
		Element pluie = champ(tableau, "_ePPluie");
		glisse(pluie, centre((Element) champ(tableau, "_eSCiel")));
		// A rain element dropped on the sky zone leaves precipitation unset.
		assertNull(tableau.getPrecipitation());
		glisse(pluie, centre((Element) champ(tableau, "_eSPrecipitation")));
		glisse((Element) champ(tableau, "_eCCouvert"), centre((Element) champ(tableau, "_eSCiel")));
		glisse((Element) champ(tableau, "_eVFort"), centre((Element) champ(tableau, "_eSVent")));
		// Each family keeps the element dropped in its own zone; these values are read again by e_
		// and g_.
		assertEquals("Pluie", tableau.getPrecipitation().getId());
		assertEquals("Couvert", tableau.getCiel().getId());
		assertEquals("Fort", tableau.getVent().getId());
	}

	@Test
	public void d_tableauPresence() {
		montre("TableauPresence", "_pTableauPresence");
		PanelTableauPresence tableau = champ(app, "_pTableauPresence");
		// Only cards of present students are created.
		Vector<Element> cartes = champ(tableau, "_lesElementsEleves");
		// les eleves presents seulement (Ines est absente)
		assertEquals(4, cartes.size());
		// posee ailleurs, une carte revient a sa place
		Element hugo = cartes.elementAt(1);
		// Five pixels to the side of the second card, at two thirds of the panel height.
		Point ailleurs = new Point(hugo.getLocationOnScreen().x + 5, tableau.getLocationOnScreen().y + tableau.getHeight() * 2 / 3);
		glisse(hugo, ailleurs);
		assertEquals(hugo.getIniLocation(), hugo.getLocation());
		// posee sur la premiere case libre de l'ecole, elle y reste
		Element lea = cartes.elementAt(0);
		assertEquals("Léa", lea.getNom());
		Vector<Element> casesEcole = champ(tableau, "_lesCasesEcole");
		glisse(lea, centre(casesEcole.elementAt(0)));
		// The school list holds exactly the first card; g_ later reads the saved day that includes
		// this placement.
		assertEquals(Arrays.asList(lea), tableau.getElevesALEcole());
		assertFalse(tableau.getElevesALaMaison().contains(lea));

		// le cadre du nombre d'eleves a la maison a 4 cases : le cinquieme nombre revient
		Constellation nombres = app.getConstellation(TbiRituel._V_CNombres);
		ElementPourConstellation cadre = (ElementPourConstellation) nombres.getNbMaison();
		for (int n = 1; n <= 5; n++)
			glisse(nombres.elementAt(2 * n + 1), centre(cadre));
		assertEquals(4, cadre.getNbElements());
		// Element 10 was never dragged and element 11 was refused, so both sit at their initial
		// location.
		for (Element cinq : Arrays.asList(nombres.elementAt(10), nombres.elementAt(11)))
			assertEquals(cinq.getIniLocation(), cinq.getLocation());
	}

	@Test
	public void e_ongletsDansLOrdreDeLEnchainement() {
		montre("TableauJeu", "_pTableauJeu");
		PanelTableauJeu date = champ(app, "_pTableauJeu");
		// The tab buttons are found inside the shown panel by their exact text.
		clique(bouton(date, "Présence"));
		attend("presence", () -> panneau("_pTableauPresence").isShowing());
		PanelTableauPresence presence = champ(app, "_pTableauPresence");
		clique(bouton(presence, "Météo"));
		attend("meteo", () -> panneau("_pTableauMeteo").isShowing());
		// revenu sur la meteo, les elements suivent encore la souris
		PanelTableauMeteo meteo = champ(app, "_pTableauMeteo");
		// The sky element was placed as Couvert by c_; dragging it onto its zone again must keep
		// it there.
		glisse(meteo.getCiel(), centre((Element) champ(meteo, "_eSCiel")));
		assertEquals("Couvert", meteo.getCiel().getId());
	}

	@Test
	public void f_configurationEnregistreeEtRelueAuDemarrage() throws Exception {
		// Relative path, so it resolves against the working directory of the test run.
		File fichier = new File("TbiRituel/TbiRituel.conf");
		// Original bytes kept so that the finally block can restore the file for later tests and
		// runs.
		byte[] origine = Files.readAllBytes(fichier.toPath());
		try {
			app.setPanneau("Config");
			PanelConfigRituel config = champ(app, "_pConfig");
			attend("configuration", config::isShowing);
			clique((JRadioButton) champ(config, "_brSansNom"));
			JComboBox enchainements = champ(config, "_cbEnchainement");
			// The combo box is set on the event thread rather than clicked open.
			SwingUtilities.invokeAndWait(() -> enchainements.setSelectedItem(app.getEnchainementParId(TbiRituel._V_EMeteo)));
			PanelConfigRituelEtiquettes etiquettes = champ(config, "_pEtiquettes");
			clique((JCheckBox) champ(etiquettes, "_cbVent"));
			clique((JButton) champ(config, "_bEnregistrer"));
			String texte = new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.UTF_8);
			// The file text is the failure message, so a failing run shows what was written.
			assertTrue(texte, texte.contains("nomprononce=non") && texte.contains("enchainement=13") && texte.contains("v_fort=non"));

			// au demarrage suivant, le panneau et les tableaux suivent ce qui a ete enregistre
			TbiRituel suivant = new TbiRituel("test.log");
			suivant.stopTimer();
			assertFalse(suivant.getAvecNomPrononce());
			assertEquals(TbiRituel._V_EMeteo, suivant.getEnchainement().getId());
			assertFalse(suivant.getAvecElementMeteo(TbiRituel._V_VFort));
			suivant.setPanneau("Config");
			PanelConfigRituel configSuivante = champ(suivant, "_pConfig");
			attend("configuration relue", configSuivante::isShowing);
			assertTrue(((JRadioButton) champ(configSuivante, "_brSansNom")).isSelected());
			assertFalse(configSuivante.isSelected("Vent"));
			assertEquals(TbiRituel._V_EMeteo, ((Enchainement) ((JComboBox) champ(configSuivante, "_cbEnchainement")).getSelectedItem()).getId());
			// Only this second window is closed; app stays open for g_.
			suivant.dispose();
		}
		finally {
			Files.write(fichier.toPath(), origine);
		}
	}

	@Test
	public void g_fermerLaFenetreDemandeEtEnregistreLaJournee() throws Exception {
		File dossier = new File(app.getCheminDesEvaluations());
		// Number of files before closing, to prove that answering no writes nothing.
		int avant = dossier.exists() ? dossier.list().length : 0;
		// While true, Ecran's security manager records the exit status in sortie and throws
		// instead of letting System.exit end the JVM.
		interceptSortie = true;
		try {
			// "non" : on quitte sans enregistrer
			reponse = JOptionPane.NO_OPTION;
			// Posted to the event thread as if the user closed the window; the closing dialog is
			// answered by Ecran.reponse.
			SwingUtilities.invokeLater(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
			attend("sortie", () -> sortie != null);
			assertEquals(avant, dossier.exists() ? dossier.list().length : 0);
			// "oui" : la journee est enregistree, puis on quitte
			sortie = null;
			reponse = JOptionPane.YES_OPTION;
			SwingUtilities.invokeLater(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
			attend("sortie", () -> sortie != null);
			// Closing after a yes exits with status 0.
			assertEquals(Integer.valueOf(0), sortie);
		}
		finally {
			interceptSortie = false;
		}
		// The newest file in the folder is taken as the day just saved; get throws if the folder
		// is empty.
		File dernier = Arrays.stream(dossier.listFiles()).max(Comparator.comparing(File::lastModified)).get();
		assertTrue(dernier.getName().endsWith("-eval.xml"));
		EvaluationRituel relue = new EvaluationRituel(app, dernier.getPath());
		assertEquals("TresChaud", relue.getTemperature());
		assertEquals("Couvert", relue.getCiel());
		assertEquals("1", relue.getElevesEcole());
		assertEquals("2,3,4", relue.getElevesMaison());
		assertEquals("cp", relue.getClasse().getId());
		assertEquals("Francais", relue.getLangue());

		// un nom et une meteo avec & et < se relisent tels quels
		EvaluationRituel speciale = new EvaluationRituel(app);
		speciale.setNom("Rituel & <CP>");
		speciale.setCle("TbiRituel");
		speciale.start();
		speciale.stop();
		speciale.setCiel("Nuages & <soleil>");
		File autre = Files.createTempDirectory("evaluation").toFile();
		speciale.enregistrer(autre.getPath());
		// The temporary folder is new, so the only file in it is the one just written.
		relue = new EvaluationRituel(app, autre.listFiles()[0].getPath());
		assertEquals("Nuages & <soleil>", relue.getCiel());
		assertEquals("Rituel & <CP>", champ(relue, "_nom"));
	}

	@Test
	public void h_evaluationsIncompletesRefusees() throws Exception {
		// Each row is an evaluation body and a word the error message must contain: four rows each
		// omit one required tag, the last names a class id that does not exist.
		String[][] cas = {
			{ "<cle>c</cle><datedebut>1</datedebut><datefin>2</datefin>", "nom" },
			{ "<nom>n</nom><datedebut>1</datedebut><datefin>2</datefin>", "clé" },
			{ "<nom>n</nom><cle>c</cle><datefin>2</datefin>", "date de début" },
			{ "<nom>n</nom><cle>c</cle><datedebut>1</datedebut>", "date de fin" },
			{ "<nom>n</nom><cle>c</cle><datedebut>1</datedebut><datefin>2</datefin><classe>inconnue</classe>", "classe" } };
		File fichier = File.createTempFile("refus", "-eval.xml");
		for (String[] c : cas) {
			// The same temporary file is overwritten for every case.
			Files.write(fichier.toPath(), ("<evaluation>" + c[0] + "</evaluation>").getBytes(StandardCharsets.UTF_8));
			try {
				new EvaluationRituel(app, fichier.getPath());
				// fail throws an AssertionError, which is not an Exception, so the catch below
				// does not swallow it.
				fail("acceptee sans " + c[1]);
			}
			catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
			}
		}
		fichier.delete();
	}

	/**
	 * Une classe de 10 eleves presents et "Tres froid" eteint : l'element eteint n'est pas sur le
	 * tableau, un eleve va a l'ecole, un eleve repose sur la case libre de la maison y est une fois.
	 */
	@Test
	public void i_elementEteintDixElevesEtCarteReposee() throws Exception {
		File conf = new File("TbiRituel/TbiRituel.conf");
		byte[] origine = Files.readAllBytes(conf.toPath());
		File classes = File.createTempFile("classes", ".xml");
		StringBuilder eleves = new StringBuilder();
		for (int i = 1; i <= 10; i++)
			eleves.append("<eleve id=\"" + i + "\" nom=\"N" + i + "\" prenom=\"P" + i + "\" nomusuel=\"E" + i + "\" present=\"oui\"/>");
		// A one-class classes file written to a temporary file.
		Files.write(classes.toPath(), ("<classes><classe id=\"dix\" nom=\"Dix\">" + eleves + "</classe></classes>").getBytes(StandardCharsets.UTF_8));
		String fichierClasses = TbiRituel._fichierClasses;
		TbiRituel dix = null;
		try {
			// Switches off the "Tres froid" element in the configuration read by the next
			// instance.
			Files.write(conf.toPath(), new String(origine, StandardCharsets.UTF_8).replace("t_tresfroid=oui", "t_tresfroid=non").getBytes(StandardCharsets.UTF_8));
			// Static field, so every instance built until the finally block reads this file.
			TbiRituel._fichierClasses = classes.getPath();
			dix = new TbiRituel("test.log");
			dix.stopTimer();
			dix.setPanneau("SelectEcran");
			Component choix = champ(dix, "_pSelectEcran");
			attend("choix", choix::isShowing);
			clique(bouton(choix, "Dix"));
			attendInit(champ(dix, "_pTableauJeu"));

			dix.setPanneau("TableauMeteo");
			PanelTableauMeteo meteo = champ(dix, "_pTableauMeteo");
			attendInit(meteo);
			// The switched-off element has no width on the board while its neighbour has one.
			assertEquals(0, ((Element) champ(meteo, "_eTTresFroid")).getWidth());
			assertTrue(((Element) champ(meteo, "_eTFroid")).getWidth() > 0);

			dix.setPanneau("TableauPresence");
			PanelTableauPresence presence = champ(dix, "_pTableauPresence");
			attendInit(presence);
			Vector<Element> cartes = champ(presence, "_lesElementsEleves");
			Vector<Element> casesMaison = champ(presence, "_lesCasesMaison");
			Vector<Element> casesEcole = champ(presence, "_lesCasesEcole");
			// les 10 cases de la maison sont prises : la carte va quand meme a l'ecole
			glisse(cartes.elementAt(0), centre(casesEcole.elementAt(0)));
			assertEquals(Arrays.asList(cartes.elementAt(0)), presence.getElevesALEcole());
			// reposee sur la case libre de la maison, une carte deja a la maison passe en fin de rang
			glisse(cartes.elementAt(1), centre(casesMaison.elementAt(9)));
			// Ten present minus the one now at school leaves nine at home.
			assertEquals(9, presence.getElevesALaMaison().size());
			assertSame(cartes.elementAt(1), presence.getElevesALaMaison().lastElement());
		}
		finally {
			// Restored before anything else so later instances read the usual classes file again.
			TbiRituel._fichierClasses = fichierClasses;
			Files.write(conf.toPath(), origine);
			classes.delete();
			if (dix != null) dix.dispose();
		}
	}
}

/*
 * Runs the rituel evaluations plug-in inside the TbiAdmin host against evaluations written on
 * disk. prepare() empties evaluations/TbiRituel and copies the French skin so a second language
 * exists with no evaluations. It then writes three evaluations for cp and one for ce1, re-selects
 * cp, and builds one plugin shared by the tests. Helpers find list items by their _lIntitule text
 * and select them on the event thread. Because admin and plugin are static, whatever one test
 * checks stays checked for the next.
 */
package net.lornelia.pluginRituel;

import static net.lornelia.TbiGeneral.Ecran.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import net.lornelia.TbiAdmin.Application;
import net.lornelia.TbiAdmin.ItemEvaluation;
import net.lornelia.TbiAdmin.TbiAdmin;
import net.lornelia.TbiGeneral.ItemObjet;
import net.lornelia.TbiRituel.EvaluationRituel;

/**
 * Le plug-in dans l'hote de remplacement, sur des evaluations ecrites par TbiRituel : les listes,
 * les coches en cascade et le PDF.
 */
public class PluginRituelTest {
	private static TbiAdmin admin;
	private static pluginEvaluations plugin;

	/** Une evaluation du rituel du jour donne de decembre 2026, enregistree comme TbiRituel le fait */
	private static EvaluationRituel evaluation(String classe, int jour, String temperature, String ecole, String maison) throws Exception {
		// The class is set on admin before the evaluation is built from it, so each evaluation
		// belongs to the class passed in.
		admin.setClasse(admin.getClasseById(classe));
		EvaluationRituel e = new EvaluationRituel(admin);
		e.setNom("TbiRituel");
		e.setCle("TbiRituel");
		e.setLangue("Francais");
		e.setVersionApplication("2.1");
		Calendar date = Calendar.getInstance();
		// Each evaluation starts and stops at 9:00 on the given December day; the tests identify
		// evaluations by this day of the month.
		date.set(2026, Calendar.DECEMBER, jour, 9, 0);
		e.setDateStart(date);
		e.setDateStop(date);
		e.setTemperature(temperature);
		e.setElevesEcole(ecole);
		e.setElevesMaison(maison);
		e.enregistrer("evaluations/TbiRituel");
		return e;
	}

	@BeforeClass
	public static void prepare() throws Exception {
		File dossier = new File("evaluations/TbiRituel");
		// Leftover files from an earlier run would add days to the lists and break the expected
		// orders.
		if (dossier.exists()) for (File f : dossier.listFiles()) f.delete();
		// une deuxieme langue, sans evaluation
		Files.copy(new File("TbiRituel/skinFrancais.jar").toPath(), new File("TbiRituel/skinTest.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		admin = new TbiAdmin();
		// Day 2 holds both a temperature and attendance, so it shows under both rituals.
		evaluation("cp", 1, "Froid", null, null);
		evaluation("cp", 3, null, "1,3", "2,4");
		evaluation("cp", 2, "TresChaud", "2", null);
		evaluation("ce1", 4, "Chaud", null, null);
		// The last evaluation left ce1 selected; cp must be selected before init() reads the
		// class.
		admin.setClasse(admin.getClasseById("cp"));
		plugin = new pluginEvaluations();
		plugin.init(admin, new Application(new File("TbiRituel")));
		// The window must be visible because cochesEnCascadeEtPDF clicks at a position on the
		// screen.
		admin.setVisible(true);
	}

	/**
	 * Returns null when no label matches.
	 */
	private static ItemObjet item(JList liste, String texte) {
		ListModel modele = liste.getModel();
		for (int i = 0; i < modele.getSize(); i++)
			if (((JLabel) champ(modele.getElementAt(i), "_lIntitule")).getText().equals(texte)) return (ItemObjet) modele.getElementAt(i);
		return null;
	}

	private static void choisit(JList liste, String texte) throws Exception {
		// invokeAndWait returns only after the selection and its listeners have run on the event
		// thread, so the assertions that follow see the updated lists.
		SwingUtilities.invokeAndWait(() -> liste.setSelectedValue(item(liste, texte), false));
	}

	private static List<Integer> joursListes() {
		JList evaluations = champ(plugin, "_listeEvaluations");
		List<Integer> jours = new ArrayList<Integer>();
		for (int i = 0; i < evaluations.getModel().getSize(); i++)
			jours.add(((ItemEvaluation) evaluations.getModel().getElementAt(i)).getEvaluation().getDateStart().get(Calendar.DAY_OF_MONTH));
		return jours;
	}

	@Test
	public void languesRituelsEtEvaluationsDeLaClasseDuPlusRecentAuPlusAncien() throws Exception {
		JList langues = champ(plugin, "_listeLangues");
		JList rituels = champ(plugin, "_listeRituels");
		assertNotNull(item(langues, "Francais"));
		choisit(langues, "Francais");
		assertEquals(2, rituels.getModel().getSize());
		choisit(rituels, "Météorologie");
		// Météorologie keeps the evaluations with a temperature (days 1 and 2), newest first.
		// Absents/Présents keeps days 3 and 2.
		assertEquals(List.of(2, 1), joursListes());
		choisit(rituels, "Absents/Présents");
		assertEquals(List.of(3, 2), joursListes());
	}

	@Test
	public void sansClasseSelectionneeAucuneEvaluation() {
		TbiAdmin sansClasse = new TbiAdmin();
		// A fresh host with no class chosen: the plugin has nothing to list and shows its message.
		new pluginEvaluations().init(sansClasse, new Application(new File("TbiRituel")));
		JLabel message = champ(sansClasse, "_lMessage");
		assertTrue(message.getText(), message.getText().contains("aucune évaluation trouvée"));
		sansClasse.dispose();
	}

	@Test
	public void cochesEnCascadeEtPDF() throws Exception {
		// rien de coche : l'hote n'ecrit pas de PDF
		File fichier = new File(Files.createTempDirectory("pdf").toFile(), "rituel.pdf");
		// With nothing checked, generationPDFPossible() is false, so ecritPDF only shows a warning
		// and creates no file.
		admin.ecritPDF(plugin, fichier.getPath());
		assertFalse(fichier.exists());

		JList langues = champ(plugin, "_listeLangues");
		choisit(langues, "Francais");
		// "Toutes" coche les langues qui ont des evaluations, puis leurs rituels et evaluations
		clique((JCheckBox) champ(plugin, "_cbLangues"));
		assertTrue(item(langues, "Francais").isSelected());
		// The Test language has no evaluations, so "Toutes" leaves it unchecked.
		assertFalse(item(langues, "Test").isSelected());
		JList rituels = champ(plugin, "_listeRituels");
		assertTrue(item(rituels, "Météorologie").isSelected() && item(rituels, "Absents/Présents").isSelected());

		admin.ecritPDF(plugin, fichier.getPath());
		PdfReader lecteur = new PdfReader(fichier.getPath());
		String texte = "", meteo = "";
		// PdfReader numbers pages from 1.
		for (int page = 1; page <= lecteur.getNumberOfPages(); page++) {
			String textePage = PdfTextExtractor.getTextFromPage(lecteur, page);
			texte += textePage + "\n";
			// The page that holds the translated TresChaud value is the weather table checked
			// below.
			if (textePage.contains("Très chaud")) meteo = textePage;
		}
		assertTrue(texte, texte.contains("Classe : CP") && texte.contains("TbiRituel 2.0"));
		// la meteo traduite, de la plus ancienne a la plus recente
		int mardi = meteo.indexOf("Mardi 1er décembre 2026");
		assertTrue(meteo, meteo.contains("Froid") && mardi >= 0 && mardi < meteo.indexOf("Mercredi 2 décembre 2026"));
		// la presence : prenoms et noms
		assertTrue(texte, texte.contains("Léa Martin") && texte.contains("Chloé Petit") && texte.contains("Hugo Bernard"));
		// l'evaluation de l'autre classe n'y est pas
		assertFalse(texte, texte.contains("4 décembre"));

		// decocher la langue (sur sa case dans la liste) decoche ses rituels
		int index = 0;
		while (langues.getModel().getElementAt(index) != item(langues, "Francais")) index++;
		Rectangle cellule = langues.getCellBounds(index, index);
		Point origine = langues.getLocationOnScreen();
		// The click lands 10 pixels into the cell at its vertical middle, which is where the
		// item's checkbox is expected to be.
		clique(new Point(origine.x + cellule.x + 10, origine.y + cellule.y + cellule.height / 2));
		assertFalse(item(langues, "Francais").isSelected());
		assertFalse(item(rituels, "Météorologie").isSelected());
	}
}

/*
 * REMPLACEMENT du programme hote TbiAdmin (qui ne fait pas partie de ce projet) : la classe de base
 * de ses plug-ins d'evaluations. Elle porte les membres que le plug-in appelle et leur travail : la
 * liste des evaluations et sa case "Tous", les habillages par nom de fichier, les clefs de
 * traduction des mois et des jours, les polices et la couleur du PDF, et le debut du document PDF.
 */
package net.lornelia.TbiAdmin;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;

import net.lornelia.TbiGeneral.Classe;
import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.ItemObjet;
import net.lornelia.TbiGeneral.JListJButton;
import net.lornelia.TbiGeneral.JListMouseListener;
import net.lornelia.TbiGeneral.ObjetPDF;
import net.lornelia.TbiGeneral.Skin;
import net.lornelia.TbiGeneral.TbiApp;

public abstract class PluginEvaluations extends JPanel implements ListSelectionListener, ItemListener, MouseListener {
	private static final long serialVersionUID = 1L;

	private static final String[] MOIS = { "Janvier", "Fevrier", "Mars", "Avril", "Mai", "Juin", "Juillet", "Aout", "Septembre", "Octobre", "Novembre", "Decembre" };
	private static final String[] JOURS = { "Dimanche", "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi" };

	protected String _nomApplication;
	protected Font _police = new Font("SansSerif", Font.PLAIN, 16);
	protected Font _policeLibelle = new Font("SansSerif", Font.BOLD, 16);
	protected JCheckBox _cbEvaluations;
	protected JScrollPane _scEvaluations;
	protected JListJButton _listeEvaluations;
	protected TbiApp _app;
	protected Application _application;
	protected Classe _laClasseSelectionnee;
	protected BaseColor _couleurFondTitre = new BaseColor(220, 220, 220);
	protected com.itextpdf.text.Font _policePDFReponses = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.HELVETICA, 10);
	private HashMap<String, Skin> _lesSkins = new HashMap<String, Skin>();

	public PluginEvaluations() {
		_listeEvaluations = new JListJButton();
		_listeEvaluations.setFont(_police);
		_listeEvaluations.addListSelectionListener(this);
		_listeEvaluations.addMouseListener(new JListMouseListener(_listeEvaluations));
		_listeEvaluations.addMouseListener(this);
		_scEvaluations = new JScrollPane(_listeEvaluations);
		_cbEvaluations = new JCheckBox("Tous");
		_cbEvaluations.setOpaque(false);
		_cbEvaluations.setFont(_policeLibelle);
		_cbEvaluations.addItemListener(this);
	}

	public void init(TbiApp app, Application application) {
		_app = app;
		_application = application;
		_laClasseSelectionnee = app.getClasseSelectionnee();
		creePanneauTypesGraphiques();
	}

	/**
	 * L'hote le demande avant d'imprimer : vrai s'il y a quelque chose a mettre dans le PDF.
	 */
	public abstract boolean generationPDFPossible();

	/**
	 * L'hote coche (ou decoche) d'un coup ce qui a des evaluations pour la classe.
	 */
	public abstract void setSelected(boolean selectionne);

	public void reset() {
		_cbEvaluations.setSelected(false);
		_listeEvaluations.clearSelection();
	}

	/**
	 * Le choix de la presentation : le plug-in produit des tableaux.
	 */
	protected JComponent creePanneauTypesGraphiques() {
		JPanel panneau = new JPanel();
		panneau.setOpaque(false);
		JLabel type = new JLabel("Tableaux");
		type.setFont(_policeLibelle);
		panneau.add(type);
		return panneau;
	}

	public void majPlugin() {
		revalidate();
		repaint();
	}

	/**
	 * Charge l'habillage fichier (skinXxx.jar) du dossier de l'application.
	 */
	public void chargeSkin(String fichier) throws IOException {
		_lesSkins.put(fichier, new Skin(new File(_application.getRepertoire(), fichier)));
	}

	public Skin getSkin(String fichier) {
		return _lesSkins.get(fichier);
	}

	public DefaultListModel Vector2Model(Vector v) {
		DefaultListModel modele = new DefaultListModel();
		for (Object o : v)
			modele.addElement(o);
		return modele;
	}

	/**
	 * Coche (seulement ceux presents dans une evaluation) ou decoche tous les items de la liste.
	 */
	public void selectionneTousLesItems(JList liste, boolean selectionne) {
		ListModel modele = liste.getModel();
		for (int i = 0; i < modele.getSize(); i++) {
			ItemObjet item = (ItemObjet) modele.getElementAt(i);
			item.setSelected(selectionne && item.estPresentDansEvaluation());
		}
		liste.repaint();
	}

	/**
	 * @param mois de 1 a 12
	 * @return la clef de traduction du mois
	 */
	public String getIdMois(int mois) {
		return MOIS[mois - 1];
	}

	/**
	 * @param jour de 1 (dimanche) a 7 (samedi), comme Calendar.DAY_OF_WEEK
	 * @return la clef de traduction du jour
	 */
	public String getIdJour(int jour) {
		return JOURS[jour - 1];
	}

	/**
	 * Commence le document : le titre (application et classe).
	 */
	public ObjetPDF genererPDF(ObjetPDF pdf) throws DocumentException, FileNotFoundException, IOException {
		pdf.document.add(new Paragraph(_nomApplication + " - " + _laClasseSelectionnee.getNom()));
		return pdf;
	}

	/**
	 * Commence le document d'un eleve : son nom.
	 */
	public ObjetPDF genererPDF(ObjetPDF pdf, Eleve eleve) throws DocumentException, FileNotFoundException, IOException {
		pdf.document.add(new Paragraph(_nomApplication + " - " + eleve.getPrenom() + " " + eleve.getNom()));
		return pdf;
	}

	public void itemStateChanged(ItemEvent evt) {
		if (evt.getSource() == _cbEvaluations) selectionneTousLesItems(_listeEvaluations, _cbEvaluations.isSelected());
		majPlugin();
	}

	public void mouseClicked(MouseEvent e) {
		majPlugin();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}

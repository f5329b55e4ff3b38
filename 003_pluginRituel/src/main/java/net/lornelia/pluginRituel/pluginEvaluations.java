package net.lornelia.pluginRituel;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;

import net.lornelia.TbiAdmin.Application;
import net.lornelia.TbiAdmin.ItemEvaluation;
import net.lornelia.TbiAdmin.PluginEvaluations;
import net.lornelia.TbiAdmin.TbiAdmin;
import net.lornelia.TbiGeneral.CheckBox;
import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.JListJButton;
import net.lornelia.TbiGeneral.JListMouseListener;
import net.lornelia.TbiGeneral.ObjetPDF;
import net.lornelia.TbiGeneral.ParametreDeTri;
import net.lornelia.TbiGeneral.Skin;
import net.lornelia.TbiGeneral.TbiApp;
import net.lornelia.TbiRituel.EvaluationRituel;

public class pluginEvaluations extends PluginEvaluations {

	/**
	 * variables
	 */
	private DefaultListModel _lesLangues, _lesRituels;
	private Vector<ItemLangue> _lesLanguesSelectionnees;
	private Vector<ItemRituel> _lesRituelsSelectionnes;
	private JListJButton _listeLangues, _listeRituels;
	private JScrollPane _scLangues, _scRituels;
	private JCheckBox _cbLangues, _cbRituels;
	private HashMap<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>> _lesItems;
	
	/**
	 * constructeur
	 */
	public pluginEvaluations() {
		_lesLangues = null;
		_lesLanguesSelectionnees = new Vector<ItemLangue>();
		_lesRituelsSelectionnes = new Vector<ItemRituel>();
		_lesRituels = null;
		_listeLangues = null;
		_listeRituels = null;
		_scLangues = null;
		_scRituels = null;
		_cbLangues = null;
		_cbRituels = null;
		_lesItems = null;
		// This includes the version and is printed in the PDF header. getNomApplication returns
		// the name without it.
		_nomApplication = "TbiRituel 2.0";
		try {
			// creation de la liste des langues
			_listeLangues = new JListJButton();
			_listeLangues.setFont(_police);
			_listeLangues.addListSelectionListener(this);
			// The list has two mouse listeners: the generic JListMouseListener and this plugin.
			_listeLangues.addMouseListener(new JListMouseListener(_listeLangues));
			_listeLangues.addMouseListener(this);
			_listeLangues.setCellRenderer(new ItemObjetCellRenderer());
			// creation de l'ascensseur
			_scLangues = new JScrollPane(_listeLangues);
			// creation du checkbox
			_cbLangues = new JCheckBox("Toutes");
			_cbLangues.setOpaque(false);
			_cbLangues.setFont(_policeLibelle);
			_cbLangues.addItemListener(this);
			
			// creation de la liste des rituels
			_listeRituels = new JListJButton();
			_listeRituels.setFont(_police);
			_listeRituels.addListSelectionListener(this);
			_listeRituels.addMouseListener(new JListMouseListener(_listeRituels));
			_listeRituels.addMouseListener(this);
			_listeRituels.setCellRenderer(new ItemObjetCellRenderer());
			// creation de l'ascensseur
			_scRituels = new JScrollPane(_listeRituels);
			// creation du checkbox
			_cbRituels = new JCheckBox("Tous");
			_cbRituels.setOpaque(false);
			_cbRituels.setFont(_policeLibelle);
			_cbRituels.addItemListener(this);
			// creation du panneau principal
			this.setLayout(new BorderLayout(30,0));
			JPanel panneau = new JPanel(new GridLayout(1,3,30,30));
			panneau.setOpaque(false);
			// ajout de la liste de litems de langues
			Box b1 = Box.createVerticalBox();
			Box h1 = Box.createHorizontalBox();
			JLabel libL = new JLabel("Langues...",JLabel.LEFT);
			libL.setFont(_policeLibelle);
			h1.add(Box.createHorizontalGlue());
			h1.add(libL);
			h1.add(Box.createHorizontalGlue());
			h1.add(_cbLangues);
			h1.setAlignmentX(Component.CENTER_ALIGNMENT);
			b1.add(h1);
			_scLangues.setAlignmentX(Component.CENTER_ALIGNMENT);
			b1.add(_scLangues);
			panneau.add(b1);
			// ajout des items de rituels
			Box b2 = Box.createVerticalBox();
			Box h2 = Box.createHorizontalBox();
			JLabel libR = new JLabel("Rituels...",JLabel.LEFT);
			libR.setFont(_policeLibelle);
			h2.add(Box.createHorizontalGlue());
			h2.add(libR);
			h2.add(Box.createHorizontalGlue());
			h2.add(_cbRituels);
			h2.setAlignmentX(Component.CENTER_ALIGNMENT);
			b2.add(h2);
			_scRituels.setAlignmentX(Component.CENTER_ALIGNMENT);
			b2.add(_scRituels);
			panneau.add(b2);
			// ajout des items d'enregistrement
			Box b3 = Box.createVerticalBox();
			Box h3 = Box.createHorizontalBox();
			JLabel libE = new JLabel("Enregistrements...",JLabel.LEFT);
			libE.setFont(_policeLibelle);
			h3.add(Box.createHorizontalGlue());
			h3.add(libE);
			h3.add(Box.createHorizontalGlue());
			h3.add(_cbEvaluations);
			h3.setAlignmentX(Component.CENTER_ALIGNMENT);
			b3.add(h3);
			_scEvaluations.setAlignmentX(Component.CENTER_ALIGNMENT);
			b3.add(_scEvaluations);
			panneau.add(b3);
			this.add(panneau,BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is created outside the try block, so the map exists for init even if building the
		// interface fails.
		_lesItems = new HashMap<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>>();
	}
	
	public String getNomApplication() {
		return "TbiRituel";
	}
	
	public String getVersionApplication() {
		return "2.0";
	}
	
	@Override
	public void init(TbiApp appli, Application app) {
		super.init(appli,app);
		// _app must be set before chargeLesLangues, which reports progress through it. The cast
		// throws if appli is not a TbiAdmin.
		_app = (TbiAdmin)appli;
		// chargement des langues disponibles
		chargeLesLangues();
	}
	
	@Override
	public void reset() {
		super.reset();
		// raz des listes
		_listeLangues.clearSelection();
		// Language check states on the items are left as they are. Only the selection and the two
		// dependent lists are reset.
		_listeRituels.setModel(new DefaultListModel());
		_listeEvaluations.setModel(new DefaultListModel());
		// mise a jour du plugin
		majPlugin();
	}
	
	@Override
	protected JComponent creePanneauTypesGraphiques() {
		JComponent comp = super.creePanneauTypesGraphiques();
		// The chart-type panel goes to the east, beside the three lists placed in the center.
		this.add(comp,BorderLayout.EAST);
		return comp;
	}
	
	private void chargeLesLangues() {
		// initialisation
		_app.message("Chargement des langues...",TbiApp.MESSAGE_INFORMATION,0);
		// creation de la liste si necessaire
		if (_lesLangues == null) {
			_lesLangues = new DefaultListModel();
			_listeLangues.setModel(_lesLangues);
		}
		_lesLangues.clear();
		_listeLangues.setEnabled(false);
		// parcours du repertoire pour les application qui ont des skins
		Skin s = null;
		File rep = new File("TbiRituel");
		if (rep.exists()) {
			// chargement des langues
			try {
				File[] listeFichiers = rep.listFiles();
				if (listeFichiers != null) {
					for (int i=0; i<listeFichiers.length; i++) {
						// publication de la langue si elle a un skin
						if (listeFichiers[i].isFile() && listeFichiers[i].getName().startsWith("skin") && listeFichiers[i].getName().toLowerCase().endsWith(".jar")) {
							// chargement du nom de la langue contenue dans le jar
							String lLangue = listeFichiers[i].getName().substring(4,listeFichiers[i].getName().length()-4);
							// lLangue is the file name without its 4-character "skin" prefix and
							// 4-character extension, so "skinFrancais.jar" gives "Francais". The
							// extension test ignores case but the prefix test does not.
							// Translation lookups later rebuild the name as "skin"+langue+".jar".
							ItemLangue il = new ItemLangue(lLangue);
							il.addItemListener(this);
							_lesLangues.addElement(il);
							chargeSkin(listeFichiers[i].getName());
							// creation de la liste des rituels de chaque langue
							HashMap<ItemRituel, Vector<ItemEvaluation>> lesItems = new HashMap<ItemRituel, Vector<ItemEvaluation>>();
							// Each language gets its own new ItemRituel objects.
							// getItemsEvaluationsDuRituel depends on this, because it finds the
							// owning language by identity.
							Vector<ItemRituel> lesRituels = creeLesItemsRituels();
							for (int nl=0; nl<lesRituels.size(); nl++) {
								// creation de la liste des evaluation de chaque rituel
								lesItems.put(lesRituels.elementAt(nl), new Vector<ItemEvaluation>());
							}
							// ajout de la liste des rituels pour cette langue
							_lesItems.put(il, lesItems);
						}
					}
				}
			} catch (Exception e) {
				_app.message(e,TbiApp.MESSAGE_AVERTISSEMENT);
			}
		}
		_listeLangues.setEnabled(true);
		// information
		if (_lesLangues.getSize() > 0) {
			_app.message("Chargement des langues : "+_lesLangues.getSize()+" trouvée"+(_lesLangues.getSize()>1?"s":"")+" !",TbiApp.MESSAGE_INFORMATION,3000);
		} else {
			_app.message("Chargement des langues : aucune langue trouvée...",TbiApp.MESSAGE_AVERTISSEMENT,3000);
		}
		// Evaluations are reloaded after the language map is rebuilt, so each one finds its
		// language and ritual.
		chargeLesEvaluations();
	}
	
	private Vector<ItemRituel> creeLesItemsRituels() {
		// creation de la liste des items rituels
		Vector<ItemRituel> liste = new Vector<ItemRituel>();
		// creation de l'item meteo
		ItemRituel item = new ItemRituel("Météorologie");
		item.addItemListener(this);
		liste.addElement(item);
		// creation de l'item presence/absence
		item = new ItemRituel("Absents/Présents");
		item.addItemListener(this);
		liste.addElement(item);
		// retour du resultat
		return liste;
	}
	
	private Vector<ItemEvaluation> getItemsEvaluationsDeLangueEtDeRituel(String langue, String rituel) {
		// recuperation de la liste des rituels de la langue
		HashMap<ItemRituel, Vector<ItemEvaluation>> rts = getItemsRituelsDeLangue(langue);
		if (rts != null) {
			// parcours de la liste des rituels de cette langue
			for (Map.Entry<ItemRituel, Vector<ItemEvaluation>> r : rts.entrySet()) {
				if (r.getKey().getRituel().equals(rituel)) {
					// le rituel est trouve
					return r.getValue();
				}
			}
		}
		// le rituel de cette langue est introuvable
		return null;
	}
	
	/**
	 * cette methode retourne la liste des rituels de la langue passee en parametre
	 */
	private HashMap<ItemRituel, Vector<ItemEvaluation>> getItemsRituelsDeLangue(String langue) {
		// parcours de la liste
		for (Map.Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>> l : _lesItems.entrySet()) {
			if (l.getKey().getLangue().equals(langue)) {
				// la langue est trouvee
				return l.getValue();
			}
		}
		// la langue n'est pas trouvee
		return null;
	}
	
	private Vector<ItemEvaluation> getItemsEvaluationsDuRituel(ItemRituel ir) {
		// parcours de la liste des langues
		for (Map.Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>> l : _lesItems.entrySet()) {
			// langue en cours
			ItemLangue itemLangue = l.getKey();
			// recuperation de la liste des rituels
			HashMap<ItemRituel, Vector<ItemEvaluation>> lesRituels = l.getValue();
			if (lesRituels != null) {
				// parcours de la liste des rituels
				for (Map.Entry<ItemRituel, Vector<ItemEvaluation>> r : lesRituels.entrySet()) {
					// rituel en cours
					ItemRituel itemRituel = r.getKey();
					// This uses identity comparison, which works because every language holds
					// distinct ItemRituel instances.
					if (itemRituel == ir) {
						// le rituel est trouve
						return r.getValue();
					}
				}
			}
		}
		// le rituel n'a pas ete trouve
		return null;
	}
	
	/**
	 * cette methode est appele avant le chargement des evaluations
	 * elle permet de vider la liste des items de recherche
	 */
	public void videLesEvaluations() {
		// parcours de la liste des langues
		Iterator<Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>>> ilangues = _lesItems.entrySet().iterator();
		while (ilangues.hasNext()) {
			// recuperation de l'entree en cours
			Map.Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>> l = ilangues.next();
			// parcours de la liste des rituels de la langue
			Iterator<Entry<ItemRituel, Vector<ItemEvaluation>>> irituels = l.getValue().entrySet().iterator();
			while (irituels.hasNext()) {
				// recuperation de l'entree en cours
				Map.Entry<ItemRituel, Vector<ItemEvaluation>> r = irituels.next();
				// vidage de la liste des items evaluations du rituel
				r.getValue().clear();
			}
		}
	}
	
	public void chargeLesEvaluations() {
		_app.message("Chargement des évaluations pour le plugin "+getNomApplication()+"...",TbiApp.MESSAGE_INFORMATION,3000);
		// The ritual and language keys are kept and only the evaluation vectors are emptied, so
		// item objects and their check states survive a reload.
		videLesEvaluations();
		// Evaluations are read from the evaluation root, in the subdirectory named after the
		// application's own directory.
		File rep = new File(_app.getCheminDesEvaluations()+File.separator+_application.getRepertoire().getName());
		// compteur
		int nbTrouvees=0, nbErronees=0;
    	if (rep.exists()) {
    		// chargement des evaluations
    		File[] fichiers = rep.listFiles();
    		if (fichiers != null) {
	    		for (int i=0; i<fichiers.length; i++) {
	    			// lecture du fichier d'evaluation
	    			if (fichiers[i].isFile() && fichiers[i].getName().endsWith("-eval.xml")) {
	    				try {
		    				EvaluationRituel er = new EvaluationRituel(_app, fichiers[i].getAbsolutePath());
		    				String langue = er.getLangue();
		    				// verification s'il y a une meteo ou une presence/absence
		    				boolean meteo = er.contientMeteo();
		    				boolean presence = er.contientPresence();
		    				// verification que la classe de l'enregistrement correspond a la classe selectionnee
		    				if (er.getClasse() != null && _laClasseSelectionnee != null && er.getClasse().getId().equals(_laClasseSelectionnee.getId())) {
		    					// This is reached only when the evaluation's class id matches the
		    					// selected class, so with no class selected nothing is kept.
		    					// nbTrouvees counts each file once, even when it goes into both
		    					// ritual lists.
		    					ItemEvaluation ie = new ItemEvaluation(er);
		    					ie.addItemListener(this); // ajout de l'ecouteur pour savoir quand un item est clique par la souris
		    					// recuperation de la liste des evaluations de la langue pour ce rituel
		    					if (meteo) {
		    						// This returns null when the evaluation's language has no
		    						// loaded skin. The exception from addElement is then caught
		    						// below and the file is counted as erroneous.
		    						Vector<ItemEvaluation> evaluations = getItemsEvaluationsDeLangueEtDeRituel(langue,"Météorologie");
		    						evaluations.addElement(ie);
		    					}
		    					if (presence) {
		    						Vector<ItemEvaluation> evaluations = getItemsEvaluationsDeLangueEtDeRituel(langue,"Absents/Présents");
		    						evaluations.addElement(ie);
		    					}
		    					// incrementation du compteur
		    					if (meteo || presence) nbTrouvees++;
		    				}
	    				} catch (Exception e) {
	    					_app.message(e.toString(),TbiApp.MESSAGE_AVERTISSEMENT,3000);
	    					e.printStackTrace();
	    					// incrementation du compteur d'erreurs
	    					nbErronees++;
	    				}
	    			}
	    		}
    		}
    	}
		// mise a jour dans la liste des items le fait que cet item represente une evaluation presente pour cette classe
		Iterator<Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>>> ilangues = _lesItems.entrySet().iterator();
		while (ilangues.hasNext()) {
			// recuperation de l'entree en cours
			Map.Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>> l = ilangues.next();
			// langue en cours
			ItemLangue itemLangue = l.getKey();
			// map en cours
			HashMap<ItemRituel, Vector<ItemEvaluation>> rituels = l.getValue();
			// indicateur de la langue en cours
			boolean isRituelTrouve = false;
			// parcours de la liste des rituels
			Iterator<Entry<ItemRituel, Vector<ItemEvaluation>>> irituels = rituels.entrySet().iterator();
			while (irituels.hasNext()) {
				// recuperation de l'entree en cours
				Map.Entry<ItemRituel, Vector<ItemEvaluation>> r = irituels.next();
				// rituel en cours
				ItemRituel ir = r.getKey();
				// liste des evaluations en cours
				Vector<ItemEvaluation> iev = r.getValue();
				// A ritual is marked present when it has at least one evaluation, and a language
				// is marked present when any of its rituals is. These flags limit what setSelected
				// and the check cascade in itemStateChanged may check.
				boolean isEvaluationTrouvee = false;
				// verification que cette liste contient au moins une evaluation pour cette langue selectionnee
				if (iev.size() > 0) {
					for (int n=0; n<iev.size(); n++) {
						ItemEvaluation ie = iev.elementAt(n);
						// Only true is ever set here. New ItemEvaluation objects are created on
						// each load, so no stale flag carries over.
						ie.setPresentDansEvaluation(true);
					}
					// rituel trouvee donc l'evaluation de cette langue trouvée
					isEvaluationTrouvee = true;
					// langue trouvee donc l'evaluation de cette langue trouvée
					isRituelTrouve = true;
				}
				ir.setPresentDansEvaluation(isEvaluationTrouvee);
			}
			itemLangue.setPresentDansEvaluation(isRituelTrouve);
		}
		// signaler dans la zone d'information que l'operation est fini
		if (nbTrouvees > 0) {
			_app.message("Chargement des évaluations du plugin "+getNomApplication()+" et la classe "+_laClasseSelectionnee.getNom()+" : "+nbTrouvees+" trouvée"+(nbTrouvees>1?"s":"")+" !"+(nbErronees>0?" (+ "+nbErronees+" erronnée"+(nbErronees>1?"s":"")+")":""),(nbErronees>0?TbiApp.MESSAGE_AVERTISSEMENT:TbiApp.MESSAGE_INFORMATION),3000);
		} else {
			// sans classe selectionnee, aucune evaluation n'est gardee
			_app.message("Chargement des évaluations du plugin "+getNomApplication()+" et la classe "+(_laClasseSelectionnee != null ? _laClasseSelectionnee.getNom() : "(aucune)")+" : aucune évaluation trouvée..."+(nbErronees>0?" (+ "+nbErronees+" erronnée"+(nbErronees>1?"s":"")+")":""),(nbErronees>0?TbiApp.MESSAGE_AVERTISSEMENT:TbiApp.MESSAGE_INFORMATION),3000);
		}
		// mise a jour de l'interface du plugin
		((TbiAdmin)_app).majPlugin(this);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent lse) {
		// Events fired while the selection is still moving are ignored, so the lists are rebuilt
		// only once.
		if (!lse.getValueIsAdjusting()) {
			if (lse.getSource() == _listeLangues) {
				// selection d'une langue
				ItemLangue il = (ItemLangue)_listeLangues.getSelectedValue();
				if (il != null) {
					// recuperation de la l'ensemble des rituels de la langue selectionnee
					HashMap<ItemRituel, Vector<ItemEvaluation>> rts = getItemsRituelsDeLangue(il.getLangue());
					if (rts != null) {
						Vector<ItemRituel> rituels = new Vector<ItemRituel>();
						for (Map.Entry<ItemRituel, Vector<ItemEvaluation>> r : rts.entrySet()) {
							rituels.addElement(r.getKey());
						}
						// Rituals come from a HashMap key set, so their display order is not
						// fixed.
						_listeRituels.setModel(Vector2Model(rituels));
						// The evaluation list is emptied because no ritual is selected after the
						// ritual model changes.
						_listeEvaluations.setModel(new DefaultListModel());
					}
				}
			}
			if (lse.getSource() == _listeRituels) {
				// selection d'un item de rituels
				ItemRituel ir = (ItemRituel)_listeRituels.getSelectedValue();
				if (ir != null) {
					// recuperation de la langue en cours
					ItemLangue il = (ItemLangue)_listeLangues.getSelectedValue();
					// liste des evaluations du rituel et de la langue en cours
					Vector<ItemEvaluation> lesItems = getItemsEvaluationsDeLangueEtDeRituel(il.getLangue(),ir.getRituel());
					if (lesItems != null) {
		                // trie par defaut de la liste des evaluations
		                ArrayList<ParametreDeTri> alpa = new ArrayList<ParametreDeTri>();
		            	alpa.add(new ParametreDeTri(Evaluation.DATE_DESC,"Date récente->ancienne"));
		            	// tri de la liste des evaluations
		            	Collections.sort(lesItems, ItemEvaluation.getComparator(alpa));
						// mise a jour de l'affichage des items
						_listeEvaluations.setModel(Vector2Model(lesItems));
					}
				} else {
					_listeEvaluations.setModel(new DefaultListModel());
				}
			}
			// mise a jour de l'interface du plugin
			((TbiAdmin)_app).majPlugin(this);
		}
	}
	
	/**
	 * cette methode permet de dire si selectionne ou deselectionne la liste des items
	 * enregistrement qui ont des enregistrements pour cette classe
	 */
	public void setSelected(boolean b) {
		if (_lesItems != null) {
			// parcours de la liste des langues
			for (Map.Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>> l : _lesItems.entrySet()) {
				// langue en cours
				ItemLangue il = l.getKey();
				// Only languages marked present in an evaluation can be checked. Passing false
				// unchecks them all.
				boolean isSelectedLangue = b;
				// verification que si la langue est present dans l'evaluation
				if (isSelectedLangue && !il.estPresentDansEvaluation()) isSelectedLangue = false; 
				il.setSelected(isSelectedLangue);
			}
		}
		// mise a jour de l'affichage
		majPlugin();
	}
	
	@Override
	public void itemStateChanged(ItemEvent ievt) { 
		// un item a ete selectionne ou deselectionne
		if (ievt.getSource() == _cbLangues) {
			// The "Toutes"/"Tous" boxes are handled before the superclass processes the event.
			selectionneTousLesItems(_listeLangues, _cbLangues.isSelected());
		}
		if (ievt.getSource() == _cbRituels) {
			selectionneTousLesItems(_listeRituels, _cbRituels.isSelected());
		}
		super.itemStateChanged(ievt);
		// cocher un checkbox et verifier si les elements presents feront peut etre l'objet d'une generation de PDF
		if (ievt.getSource() instanceof CheckBox) {
			CheckBox cbx = (CheckBox)ievt.getSource();
			// cocher la langue
			if (cbx.getParent() instanceof ItemLangue) {
				// tableau de rituel de cette langue
				ItemLangue il = (ItemLangue)cbx.getParent();
				// recuperation de la liste des rituels de la langue
				HashMap<ItemRituel, Vector<ItemEvaluation>> rituels = getItemsRituelsDeLangue(il.getLangue());
				if (rituels != null) {
					// parcours de la liste des rituels de la langue
					for (Map.Entry<ItemRituel, Vector<ItemEvaluation>> r : rituels.entrySet()) {
						ItemRituel ir = r.getKey();
						// Checking a language checks only those of its rituals that have
						// evaluations. Unchecking a language unchecks all of them.
						if (il.isSelected() && ir.estPresentDansEvaluation()) {
							ir.setSelected(true);
						} else {
							ir.setSelected(false);
						}
					}
				}
			}
			// cocher le rituel
			if (cbx.getParent() instanceof ItemRituel) {
				ItemRituel ir = (ItemRituel)cbx.getParent();
				// recuperation de la liste des evaluations du rituel en cours et de la langue selectionnee
				Vector<ItemEvaluation> lei = getItemsEvaluationsDuRituel(ir);
				if (lei != null) {
					// parcours de la liste des evaluations du rituel
					for (int i=0; i<lei.size(); i++) {
						ItemEvaluation ie = lei.elementAt(i);
						// The same cascade applies one level down, from a ritual to its
						// evaluations.
						if (ir.isSelected() && ie.estPresentDansEvaluation()) {
							ie.setSelected(true);
						} else {
							ie.setSelected(false);
						}
					}
				}
			}
			// cocher une evaluation
			if (cbx.getParent() instanceof ItemEvaluation) {
				ItemEvaluation ie = (ItemEvaluation)cbx.getParent();
			}
		}
	}

	private Vector<ItemLangue> getItemsLanguesSelectionnes() {
		ListModel lm = _listeLangues.getModel();
		Vector<ItemLangue> resultat = new Vector<ItemLangue>();
		for (int i=0; i<lm.getSize(); i++) {
			ItemLangue il = (ItemLangue)lm.getElementAt(i);
			if (il.isSelected()) {
				// la langue est selectionnee
				resultat.addElement(il);
			}
		}
		return resultat;
	}
	
	private Vector<ItemRituel> getItemsRituelsDeLangueSelectionnes(ItemLangue langue) {
		Vector<ItemRituel> resultat = new Vector<ItemRituel>();
		// recuperation de la map de la langue
		HashMap<ItemRituel, Vector<ItemEvaluation>> rituels = _lesItems.get(langue);
		// _lesItems is keyed by the ItemLangue object itself, so only an item taken from the
		// language list model will match.
		if (rituels != null) {
			// parcours de la liste des rituels de la langue
			for (Map.Entry<ItemRituel, Vector<ItemEvaluation>> r : rituels.entrySet()) {
				ItemRituel ir = r.getKey();
				if (ir.isSelected()) {
					// le rituel est selectionne
					resultat.addElement(ir);
				}
			}
		}
		return resultat;
	}

	public Vector<ItemEvaluation> getLesItemsEvaluationsSelectionnes(boolean selectionnees) {
		Vector<ItemEvaluation> resultat = new Vector<ItemEvaluation>();
		// parcours de la liste des langues
		Iterator<Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>>> ilangues = _lesItems.entrySet().iterator();
		while (ilangues.hasNext()) {
			// recuperation de l'entree en cours
			Map.Entry<ItemLangue, HashMap<ItemRituel, Vector<ItemEvaluation>>> l = ilangues.next();
			// recuperation de la liste des rituels de la langue
			HashMap<ItemRituel, Vector<ItemEvaluation>> rituels = l.getValue();
			// parcours de la liste des rituels
			Iterator<Entry<ItemRituel, Vector<ItemEvaluation>>> irituels = rituels.entrySet().iterator();
			while (irituels.hasNext()) {
				// recuperation de l'entree en cours
				Map.Entry<ItemRituel, Vector<ItemEvaluation>> r = irituels.next();
				// recuperation de la liste des evaluations du rituel
				Vector<ItemEvaluation> evaluations = r.getValue();
				for (int i=0; i<evaluations.size(); i++) {
					ItemEvaluation ie = evaluations.elementAt(i);
					// This reads as (selectionnees && isSelected) || !selectionnees, so passing
					// false returns every evaluation. An evaluation stored under both rituals
					// appears twice in the result.
					if (selectionnees && ie.isSelected() || !selectionnees) {
						// l'evaluation est selectionnee pour son rituel et sa langue
						resultat.addElement(ie);
					}
				}
			}
		}
		return resultat;
	}
	
	public boolean generationPDFPossible() {
		// A checked language is enough to allow generation, even when none of its rituals or
		// evaluations are checked.
		if (getItemsLanguesSelectionnes().size()>0) return true;
		return false;
	}
	
	/**
	 * Two-column header block. The first row holds the class and the ritual, and the second row
	 * holds the application name. The ritual cell spans 2 rows, or 3 rows when a third row holds
	 * the language. For "Francais" exactly (without cedilla) the language cell is never added, so
	 * the rowspan and the last addCell must change together.
	 */
	private PdfPTable genereCartoucheParApplication(String langue, String rituel) {
		// si la langue en cours c'est le francais
		boolean isFrancais = langue.equals("Francais");
		// creation du tableau cartouche
		PdfPTable t = new PdfPTable(new float[]{1,1});
		t.setWidthPercentage(60);
		t.setHorizontalAlignment(Element.ALIGN_LEFT);
		// premiere cellule contenant la classe
		Paragraph py = new Paragraph("Classe : "+_app.getClasseSelectionnee().getNom(),FontFactory.getFont("Helvetica",10,Font.BOLD));
		py.setAlignment(Paragraph.ALIGN_LEFT);
		PdfPCell cc = new PdfPCell(py);
		t.addCell(cc);
		// recuperation de la traduction
		Skin skf = getSkin("skin"+langue+".jar");
		if (skf != null) {
			// traduction des noms de rituels
			if (rituel.equals("Météorologie")) rituel = skf.getTraduction("Meteo");
			// Rituals are matched on their French labels, which serve as ids everywhere else. Only
			// the printed text is replaced by the skin's translation.
			if (rituel.equals("Absents/Présents")) rituel = skf.getTraduction("ALaMaison")+"/"+skf.getTraduction("ALEcole");
		}
		// deuxieme cellule contenant le rituel
		Paragraph pRituel = new Paragraph(rituel,FontFactory.getFont("Helvetica",10));
		PdfPCell cellRituel = new PdfPCell(pRituel);
		cellRituel.setRowspan((isFrancais?2:3));
		cellRituel.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellRituel.setHorizontalAlignment(Element.ALIGN_CENTER);
		t.addCell(cellRituel);
		// troisieme cellule contenant le nom de l'application
		Paragraph pp = new Paragraph(_nomApplication,FontFactory.getFont("Helvetica",12));
		pp.setAlignment(Paragraph.ALIGN_CENTER);
		PdfPCell cell = new PdfPCell(pp);
		t.addCell(cell);
		// quatrieme cellule contenant la langue
		Paragraph pLangue = new Paragraph(langue,FontFactory.getFont("Helvetica",10));
		PdfPCell cellLangue = new PdfPCell(pLangue);
		cellLangue.setBackgroundColor(_couleurFondTitre);
		cellLangue.setVerticalAlignment(Element.ALIGN_MIDDLE);
		if (!isFrancais) t.addCell(cellLangue); // si la langue est le francais alors pas besoin d'avoir une ligne supplementaire
		t.setSpacingBefore(10f);
		return t;
	}
	
	/**
	 * Turns the skin's "FormatDate" pattern into text. The replacements run in a fixed order:
	 * "mmm" must go before "mm", otherwise the month-name marker would become the month number
	 * followed by a stray "m". Each value is passed to replaceAll as a regex replacement string,
	 * so a "$" or "\" inside a translation is read as a group reference or an escape. Without a
	 * skin the format stays empty, so no date text is produced.
	 */
	protected String formateDate(Calendar d, String lid) {
		// recuperation de la traduction
		Skin skf = getSkin("skin"+lid+".jar");
		String format = "", nmois = "", njou = "", numjour = "";
		if (skf != null) {
			format = skf.getTraduction("FormatDate");
			// getIdMois receives 1 to 12. getIdJour receives Calendar's DAY_OF_WEEK, from 1
			// (Sunday) to 7 (Saturday).
			nmois = skf.getTraduction(getIdMois(d.get(Calendar.MONTH)+1));
			njou = skf.getTraduction(getIdJour(d.get(Calendar.DAY_OF_WEEK)));
			numjour = skf.getTraduction("Date"+d.get(Calendar.DAY_OF_MONTH));
		}
		// Calendar months run from 0 to 11, so the value is shifted and zero-padded: MONTH 0 gives
		// "01", MONTH 8 gives "09", MONTH 9 gives "10".
		String mois = (d.get(Calendar.MONTH)<9?"0":"")+(d.get(Calendar.MONTH)+1);
		String annee = d.get(Calendar.YEAR)+"";
		// remplacement des marqueurs du format par les valeurs traduites
		return format.replaceAll("dd",numjour).replaceAll("jjj",njou).replaceAll("mmm",nmois).replaceAll("aaaa",annee).replaceAll("mm",mois);
	}
	
	private PdfPTable genereTableauMeteo(String idLangue, Vector<EvaluationRituel> evaluations) throws DocumentException, IOException {
		// creation du tableau meteo
		PdfPTable t = new PdfPTable(2);
		t.setWidthPercentage(100);
		t.setHorizontalAlignment(Element.ALIGN_LEFT);
		t.setSpacingBefore(15f);
		// premiere ligne du tableau meteo contenant les jours
		Font f = new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD);
		// parcours de la liste
		for (int i=0; i<evaluations.size(); i++) {
			// evaluation en cours
			EvaluationRituel er = evaluations.elementAt(i);
			// Evaluations without weather data are skipped, so a table can have no rows.
			if (er.contientMeteo()) {
				// cellule contenant le jour
				String x = formateDate(er.getDateStart(),idLangue);
				Phrase p = new Phrase(x,f);
				PdfPCell c = new PdfPCell(p);
				c.setHorizontalAlignment(Element.ALIGN_CENTER);
				c.setVerticalAlignment(Element.ALIGN_MIDDLE);
				t.addCell(c);
				// cellule contenant les informations sur la meteo
				String s = "";
				// recuperation du skin
				Skin skf = getSkin("skin"+idLangue+".jar");
				// temperature
				if (er.getTemperature() != null && skf != null) s += skf.getTraduction(er.getTemperature());
				// ciel
				if (er.getCiel() != null && skf != null) s += "\n"+skf.getTraduction(er.getCiel());
				// precipitation
				if (er.getPrecipitation() != null && skf != null) s += "\n"+skf.getTraduction(er.getPrecipitation());
				// vent
				if (er.getVent() != null && skf != null) s += "\n"+skf.getTraduction(er.getVent());
				// Each non-null field adds its own line, so the text starts with a newline when
				// the temperature is missing. Without a skin the cell is left empty.
				PdfPCell cellReponses = new PdfPCell(new Paragraph(s,_policePDFReponses));
				t.addCell(cellReponses);
			}
		}
		return t;
	}
	
	private PdfPTable genereTableauPresence(String idLangue, Vector<EvaluationRituel> evaluations) throws DocumentException, IOException {
		// creation du tableau presence/absence
		Font f = new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD);
		PdfPTable t = new PdfPTable(3);
		t.setWidthPercentage(100);
		t.setHorizontalAlignment(Element.ALIGN_LEFT);
		t.setSpacingBefore(15f);
		for (int i=0; i<evaluations.size(); i++) {
			// evaluation en cours
			EvaluationRituel er = evaluations.elementAt(i);
			if (er.contientPresence()) {
				// cellule contenant le jour
				String x = formateDate(er.getDateStart(),idLangue);
				Phrase p = new Phrase(x,f);
				PdfPCell c3 = new PdfPCell(p);
				// Each evaluation takes two table rows. The first row holds the date cell
				// (spanning both rows) and the "home" and "school" headers, and the second row
				// holds the two name lists under those headers.
				c3.setRowspan(2);
				c3.setHorizontalAlignment(Element.ALIGN_CENTER);
				c3.setVerticalAlignment(Element.ALIGN_MIDDLE);
				t.addCell(c3);
				// recuperation de la traduction
				Skin skf = getSkin("skin"+idLangue+".jar");
				// 2eme cellule contenant le nom de ceux qui sont a la maison
				String maison = (skf != null?skf.getTraduction("ALaMaison"):"A la maison");
				Phrase pp = new Phrase(maison,f);
				PdfPCell cellule3 = new PdfPCell(pp);
				cellule3.setHorizontalAlignment(Element.ALIGN_CENTER);
				cellule3.setVerticalAlignment(Element.ALIGN_MIDDLE);
				t.addCell(cellule3);
				// 3eme celulle contenant le nom de ceux qui sont a l'ecole
				String ecole = (skf != null?skf.getTraduction("ALEcole"):"A l'école");
				Phrase ppp = new Phrase(ecole,f);
				PdfPCell cellule4 = new PdfPCell(ppp);
				cellule4.setHorizontalAlignment(Element.ALIGN_CENTER);
				cellule4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				t.addCell(cellule4);
				// une fois que l'on a une ligne avec les jours de la semaine, on ajoute une ligne avec les absents et presents
				String elevesMaison = "";
				// The student ids form a comma-separated list. Names are joined with newlines,
				// with no newline after the last one.
				if (er.getElevesMaison() != null) {
					StringTokenizer st = new StringTokenizer(er.getElevesMaison(),",");
					while (st.hasMoreTokens()) {
						String idEleve = st.nextToken();
						// recuperation de l'eleve
						Eleve eleve = _laClasseSelectionnee.getEleveById(idEleve);
						elevesMaison = elevesMaison + eleve.getPrenom()+" "+eleve.getNom()+(st.hasMoreTokens()?"\n":"");
					}
				}
				PdfPCell cellMaison = new PdfPCell(new Paragraph(elevesMaison,_policePDFReponses));
				t.addCell(cellMaison);
				// 4eme cellule contenant le nom de ceux qui sont a l'ecole
				String elevesEcole = "";
				if (er.getElevesEcole() != null) {
					StringTokenizer st = new StringTokenizer(er.getElevesEcole(),",");
					while (st.hasMoreTokens()) {
						String idEleve = st.nextToken();
						// recuperation de l'eleve
						Eleve eleve = _laClasseSelectionnee.getEleveById(idEleve);
						elevesEcole = elevesEcole + eleve.getPrenom()+" "+eleve.getNom()+(st.hasMoreTokens()?"\n":"");
					}
				}
				PdfPCell cellEcole = new PdfPCell(new Paragraph(elevesEcole,_policePDFReponses));
				t.addCell(cellEcole);
			}
		}
		return t;
	}
	
	@Override
	public ObjetPDF genererPDF(ObjetPDF pdf) throws DocumentException, FileNotFoundException, IOException {
		// appel de la generation du PDF de la super classe
		pdf = super.genererPDF(pdf);
		// recuperation de la liste des langues selectionnees
		Vector<ItemLangue> lesLanguesSelectionnees = getItemsLanguesSelectionnes();
		for (int i=0; i<lesLanguesSelectionnees.size(); i++) {
			// recuperation de la langue en cours
			ItemLangue il = lesLanguesSelectionnees.elementAt(i);
			// recuperation de l'id de la langue
			String idLangue = il.getLangue();
			// recuperation de la liste des rituels de cette langue
			Vector<ItemRituel> lesRituelsSelectionnes = getItemsRituelsDeLangueSelectionnes(il);
			for (int n=0; n<lesRituelsSelectionnes.size(); n++) {
				// rituel en cours
				ItemRituel ir = lesRituelsSelectionnes.elementAt(n);
				// recuperation de l'id du rituel
				String idRituel = ir.getRituel();
				// generation du cartouche identifiant cette langue et le rituel
				pdf.document.add(genereCartoucheParApplication(idLangue,idRituel));
				// recuperation de la liste des evaluations de ce rituel et de cette langue
				Vector<EvaluationRituel> lesEvaluations = new Vector<EvaluationRituel>();
				// recuperation de toutes les evaluations de tout les rituels
				Iterator<Entry<ItemRituel, Vector<ItemEvaluation>>> irituels = getItemsRituelsDeLangue(idLangue).entrySet().iterator();
				// Every ritual of this language is scanned, not only the current one. All checked
				// evaluations are gathered, and the table builders then keep only those that hold
				// data for the current ritual.
				while (irituels.hasNext()) {
					// recuperation de l'entree en cours
					Map.Entry<ItemRituel, Vector<ItemEvaluation>> r = irituels.next();
					// rituel en cours
					ItemRituel ir2 = r.getKey();
					// liste des evaluations en cours
					Vector<ItemEvaluation> iev = getItemsEvaluationsDuRituel(ir2);
					// parcours de la liste des items evaluations du rituel de la langue
					for (int nn=0; nn<iev.size(); nn++) {
						// item evaluation du rituel en cours
						ItemEvaluation ie = iev.elementAt(nn);
						// A file holding both weather and attendance has one ItemEvaluation stored
						// under both rituals. The contains() check keeps each evaluation only
						// once.
						if (ie.isSelected() && !lesEvaluations.contains(ie.getEvaluation())) {
							lesEvaluations.addElement((EvaluationRituel)ie.getEvaluation());
						}
					}
				}
                // trie par defaut de la liste des evaluations
                ArrayList<ParametreDeTri> alpa = new ArrayList<ParametreDeTri>();
            	// The PDF lists evaluations oldest first, while the on-screen list is sorted
            	// newest first.
            	alpa.add(new ParametreDeTri(Evaluation.DATE_ASC,"Date ancienne->récente"));
            	// tri de la liste des evaluations
            	Collections.sort(lesEvaluations, Evaluation.getComparator(alpa));
				if (idRituel.equals("Météorologie")) {
					// generation de tableau de la meteo
					PdfPTable t = genereTableauMeteo(idLangue,lesEvaluations);
					// ajout du tableau
					pdf.document.add(t);
				}
				if (idRituel.equals("Absents/Présents")) {
					// generation du tableau de presence et abcense
					PdfPTable t = genereTableauPresence(idLangue,lesEvaluations);
					// ajout du tableau
					pdf.document.add(t);
				}
				// saut de page que s'il y a un suivant
				if (n<lesRituelsSelectionnes.size()-1) pdf.document.newPage();
			}
			// saut de page que s'il y a un suivant
			if (i<lesLanguesSelectionnees.size()-1) pdf.document.newPage();
		}
		return pdf;
	}
	
	@Override
	public ObjetPDF genererPDF(ObjetPDF pdf, Eleve eleve) throws DocumentException, FileNotFoundException, IOException {
		return super.genererPDF(pdf,eleve);
	}

	@Override
	public void majPlugin() {
		super.majPlugin();
		// mise a jour des panneaux
		_scLangues.repaint();
		_scRituels.repaint();
		_scEvaluations.repaint();
	}
}

/*
 * Configuration panel for TbiRituel that edits two Oui/Non options, eighteen weather-element
 * flags, the chaining choice and the constellation choice, on top of the controls PanelConfig
 * provides. The constructor builds the widgets and fills the constellation list. init then loads
 * either the stored configuration strings or the app's current values into the widgets and
 * rebuilds the chaining list. On save, preEnregistrer copies every widget back through the
 * TbiRituel setters before sauveConfiguration persists them. Every use of _app casts it to
 * TbiRituel, which matches the constructor parameter.
 */
package net.lornelia.TbiRituel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import net.lornelia.TbiGeneral.Enchainement;
import net.lornelia.TbiGeneral.PanelConfig;
import net.lornelia.TbiGeneral.TbiApp;

public class PanelConfigRituel extends PanelConfig
	{
	private static final long serialVersionUID = 1L;

	/**
	 * Oui/Non pair for the spoken-name option; only the Oui button is read on save, because the
	 * group keeps the pair exclusive.
	 */
	private JRadioButton _brAvecNom;
	private JRadioButton _brSansNom;
	/**
	 * Oui/Non pair for the checked-days option, read on save the same way as the name pair.
	 */
	private JRadioButton _brAvecJoursCoches;
	private JRadioButton _brSansJoursCoches;
	private PanelConfigRituelEtiquettes _pEtiquettes;
	private JScrollPane _spEtiquettes;
	/**
	 * Holds the Enchainement objects themselves, and only metAJourLesEnchainements fills it, so it
	 * stays empty until init runs.
	 */
	private JComboBox _cbEnchainement;
	/**
	 * Filled once, in the same order as getLesConstellations, so a combo index is also an index
	 * into that vector; preEnregistrer and init both rely on this.
	 */
	private JComboBox _cbConstellations;
	/**
	 * One bold 22-point font shared by every label, radio button and combo on the panel.
	 */
	private Font _police;


	public PanelConfigRituel(TbiRituel app)
		{
		super(app);

		_police = new Font("SansSerif", Font.BOLD, 22);
		
		// The inherited class-usage and exercise-count buttons are hidden on this panel.
		_bUtilClasse.setVisible(false);
		_bNbExercices.setVisible(false);

		_brAvecNom = new JRadioButton("Oui");
		_brAvecNom.setFont(_police);
		_brAvecNom.setOpaque(false);
		// Each pair starts from the app's current value; the test and its negation select exactly
		// one of the two buttons.
		if (((TbiRituel)_app).getAvecNomPrononce())
			_brAvecNom.setSelected(true);
		_brSansNom = new JRadioButton("Non");
		_brSansNom.setFont(_police);
		_brSansNom.setOpaque(false);
		if (!((TbiRituel)_app).getAvecNomPrononce())
			_brSansNom.setSelected(true);

		ButtonGroup bgNom = new ButtonGroup();
		bgNom.add(_brAvecNom);
		bgNom.add(_brSansNom);

		JLabel llNom = new JLabel("Nom prononcé ?",JLabel.CENTER);
		llNom.setFont(_police);
		llNom.setOpaque(true);
		llNom.setBackground(Color.lightGray);

		JPanel pNom = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pNom.setOpaque(false);
		pNom.add(llNom);
		pNom.add(_brAvecNom);
		pNom.add(_brSansNom);
		pNom.setAlignmentX(Component.CENTER_ALIGNMENT);

		_brAvecJoursCoches = new JRadioButton("Oui");
		_brAvecJoursCoches.setFont(_police);
		_brAvecJoursCoches.setOpaque(false);
		if (((TbiRituel)_app).getAvecJoursCoches())
			_brAvecJoursCoches.setSelected(true);
		_brSansJoursCoches = new JRadioButton("Non");
		_brSansJoursCoches.setFont(_police);
		_brSansJoursCoches.setOpaque(false);
		if (!((TbiRituel)_app).getAvecJoursCoches())
			_brSansJoursCoches.setSelected(true);

		ButtonGroup bgJoursCoches = new ButtonGroup();
		bgJoursCoches.add(_brAvecJoursCoches);
		bgJoursCoches.add(_brSansJoursCoches);

		JLabel llJoursCoches = new JLabel("Jours précédents cochés ?",JLabel.CENTER);
		llJoursCoches.setFont(_police);
		llJoursCoches.setOpaque(true);
		llJoursCoches.setBackground(Color.lightGray);

		JPanel pJoursCoches = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pJoursCoches.setOpaque(false);
		pJoursCoches.add(llJoursCoches);
		pJoursCoches.add(_brAvecJoursCoches);
		pJoursCoches.add(_brSansJoursCoches);

		JPanel pEnchainements = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pEnchainements.setOpaque(false);

		JLabel llEnchainement = new JLabel("Enchainement des rituels",JLabel.CENTER);
		llEnchainement.setFont(_police);
		llEnchainement.setOpaque(true);
		llEnchainement.setBackground(Color.lightGray);

		pEnchainements.add(llEnchainement);
		
		// Left empty here; init fills it through metAJourLesEnchainements, whose content depends
		// on the class-usage choice.
		_cbEnchainement = new JComboBox();
		_cbEnchainement.setFont(_police);
		_cbEnchainement.setOpaque(true);
		
		pEnchainements.add(_cbEnchainement);

		JPanel pConstellations = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pConstellations.setOpaque(false);

		JLabel llConstellations = new JLabel("Constellations (prés/abs)",JLabel.CENTER);
		llConstellations.setFont(_police);
		llConstellations.setOpaque(true);
		llConstellations.setBackground(Color.lightGray);

		pConstellations.add(llConstellations);
		
		_cbConstellations = new JComboBox();
		_cbConstellations.setFont(_police);
		_cbConstellations.setOpaque(true);
		// Must run after the combo exists and before init, which selects an index in it.
		initialiseLesConstellations();
		
		pConstellations.add(_cbConstellations);

		_pEtiquettes = new PanelConfigRituelEtiquettes(_app, this);
		// The tag panel sits in a scroll pane so its content can scroll when it exceeds the space
		// left at the bottom of the stack.
		_spEtiquettes = new JScrollPane(_pEtiquettes);
		
		// Stacks the five blocks top to bottom, with a 10-pixel rigid gap between each pair.
		_pConfExtends.setLayout(new BoxLayout(_pConfExtends, BoxLayout.PAGE_AXIS));

		_pConfExtends.add(pNom);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0,10)));
		_pConfExtends.add(pJoursCoches);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0,10)));
		_pConfExtends.add(pEnchainements);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0,10)));
		_pConfExtends.add(pConstellations);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0,10)));
		_pConfExtends.add(_spEtiquettes);
		}

	/**
	 * Runs the parent's step first, then writes each option back through the TbiRituel setters:
	 * the two Oui buttons, all eighteen element flags read from the tag panel, the selected
	 * Enchainement object, and the constellation found at the combo's selected index in
	 * getLesConstellations. That lookup needs a selection, because with none getSelectedIndex
	 * returns -1 and elementAt throws.
	 */
	protected void preEnregistrer()
		{
		super.preEnregistrer();
		
		((TbiRituel) _app).setAvecNomPrononce(_brAvecNom.isSelected());
		((TbiRituel) _app).setAvecJoursCoches(_brAvecJoursCoches.isSelected());
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_TTresChaud, _pEtiquettes.isSelected(TbiRituel._V_TTresChaud));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_TChaud, _pEtiquettes.isSelected(TbiRituel._V_TChaud));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_TTempere, _pEtiquettes.isSelected(TbiRituel._V_TTempere));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_TFroid, _pEtiquettes.isSelected(TbiRituel._V_TFroid));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_TTresFroid, _pEtiquettes.isSelected(TbiRituel._V_TTresFroid));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_COrage, _pEtiquettes.isSelected(TbiRituel._V_COrage));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_CCouvert, _pEtiquettes.isSelected(TbiRituel._V_CCouvert));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_CEnsoleilleBlanc, _pEtiquettes.isSelected(TbiRituel._V_CEnsoleilleBlanc));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_CBrouillard, _pEtiquettes.isSelected(TbiRituel._V_CBrouillard));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_CEnsoleille, _pEtiquettes.isSelected(TbiRituel._V_CEnsoleille));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_PSec, _pEtiquettes.isSelected(TbiRituel._V_PSec));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_PPluie, _pEtiquettes.isSelected(TbiRituel._V_PPluie));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_PAverse, _pEtiquettes.isSelected(TbiRituel._V_PAverse));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_PGrele, _pEtiquettes.isSelected(TbiRituel._V_PGrele));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_PNeige, _pEtiquettes.isSelected(TbiRituel._V_PNeige));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_VNul, _pEtiquettes.isSelected(TbiRituel._V_VNul));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_VFort, _pEtiquettes.isSelected(TbiRituel._V_VFort));
		((TbiRituel) _app).setAvecElementMeteo(TbiRituel._V_VTempete, _pEtiquettes.isSelected(TbiRituel._V_VTempete));
		((TbiRituel) _app).setEnchainement((Enchainement) _cbEnchainement.getSelectedItem());
		((TbiRituel) _app).setConstellations(((TbiRituel) _app).getLesConstellations().elementAt(_cbConstellations.getSelectedIndex()));
		}

	/**
	 * Lets the parent react first, then handles three sources of its own: the save button and the
	 * two class-usage radio buttons.
	 */
	public void actionPerformed(ActionEvent evt)
		{
		super.actionPerformed(evt);

		Object source = evt.getSource();

		if (source == _bEnregistrer)
			{
			// Widget values must reach the app before sauveConfiguration, otherwise the previous
			// values would be saved.
			preEnregistrer();
			((TbiRituel) _app).sauveConfiguration();
			}
		
		// Toggling class usage rebuilds the chaining list; config is false, so the app's current
		// chaining is reselected rather than the stored one.
		if (source == _brUtilClasseOui)
			{
			metAJourLesEnchainements(true, false);
			}
		if (source == _brUtilClasseNon)
			{
			metAJourLesEnchainements(false, false);
			}
		
		}

	/**
	 * Loads widget state from one of two sources: with config true, the stored configuration
	 * strings, where a value is true when it equals oui ignoring case ("Oui" and "OUI" give true,
	 * "Non" gives false); with config false, the app's current getters.
	 */
	public void init(boolean config)
		{
		super.init(config);
		
		// Enabled on every init, whatever super.init left.
		_bSuivant.setEnabled(true);

		boolean b = ((TbiRituel) _app).getAvecNomPrononce();
		// With config true the stored string replaces the app value read just above.
		if (config)
			b = _app.getConfiguration(TbiRituel._V_NomPrononce).toLowerCase().equals("oui");
		if (b)
			_brAvecNom.setSelected(true);
		else
			_brSansNom.setSelected(true);

		b = ((TbiRituel) _app).getAvecJoursCoches();
		if (config)
			b = _app.getConfiguration(TbiRituel._V_JoursCoches).toLowerCase().equals("oui");
		if (b)
			_brAvecJoursCoches.setSelected(true);
		else
			_brSansJoursCoches.setSelected(true);

		// The eighteen flags follow the same source choice, one key each; a key added here also
		// needs its setter call in preEnregistrer to be saved.
		_pEtiquettes.setSelected(TbiRituel._V_TTresChaud, config ? _app.getConfiguration(TbiRituel._V_TTresChaud).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TTresChaud));
		_pEtiquettes.setSelected(TbiRituel._V_TChaud, config ? _app.getConfiguration(TbiRituel._V_TChaud).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TChaud));
		_pEtiquettes.setSelected(TbiRituel._V_TTempere, config ? _app.getConfiguration(TbiRituel._V_TTempere).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TTempere));
		_pEtiquettes.setSelected(TbiRituel._V_TFroid, config ? _app.getConfiguration(TbiRituel._V_TFroid).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TFroid));
		_pEtiquettes.setSelected(TbiRituel._V_TTresFroid, config ? _app.getConfiguration(TbiRituel._V_TTresFroid).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TTresFroid));
		_pEtiquettes.setSelected(TbiRituel._V_PSec, config ? _app.getConfiguration(TbiRituel._V_PSec).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PSec));
		_pEtiquettes.setSelected(TbiRituel._V_PPluie, config ? _app.getConfiguration(TbiRituel._V_PPluie).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PPluie));
		_pEtiquettes.setSelected(TbiRituel._V_PAverse, config ? _app.getConfiguration(TbiRituel._V_PAverse).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PAverse));
		_pEtiquettes.setSelected(TbiRituel._V_PGrele, config ? _app.getConfiguration(TbiRituel._V_PGrele).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PGrele));
		_pEtiquettes.setSelected(TbiRituel._V_PNeige, config ? _app.getConfiguration(TbiRituel._V_PNeige).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PNeige));
		_pEtiquettes.setSelected(TbiRituel._V_COrage, config ? _app.getConfiguration(TbiRituel._V_COrage).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_COrage));
		_pEtiquettes.setSelected(TbiRituel._V_CCouvert, config ? _app.getConfiguration(TbiRituel._V_CCouvert).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_CCouvert));
		_pEtiquettes.setSelected(TbiRituel._V_CEnsoleilleBlanc, config ? _app.getConfiguration(TbiRituel._V_CEnsoleilleBlanc).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_CEnsoleilleBlanc));
		_pEtiquettes.setSelected(TbiRituel._V_CBrouillard, config ? _app.getConfiguration(TbiRituel._V_CBrouillard).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_CBrouillard));
		_pEtiquettes.setSelected(TbiRituel._V_CEnsoleille, config ? _app.getConfiguration(TbiRituel._V_CEnsoleille).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_CEnsoleille));
		_pEtiquettes.setSelected(TbiRituel._V_VNul, config ? _app.getConfiguration(TbiRituel._V_VNul).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_VNul));
		_pEtiquettes.setSelected(TbiRituel._V_VFort, config ? _app.getConfiguration(TbiRituel._V_VFort).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_VFort));
		_pEtiquettes.setSelected(TbiRituel._V_VTempete, config ? _app.getConfiguration(TbiRituel._V_VTempete).toLowerCase().equals("oui"): ((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_VTempete));

		// Rebuilt after the options so the list matches whichever class-usage button the parent
		// left selected.
		metAJourLesEnchainements(_brUtilClasseOui.isSelected(), config);
		
		// The constellation id is used directly as a combo index, which works only while ids match
		// positions in getLesConstellations; for example a stored "2" selects the third entry.
		int ind = ((TbiRituel) _app).getConstellations().getId();
		// The stored value must parse as a decimal integer, or parseInt throws
		// NumberFormatException.
		if (config)
			ind = Integer.parseInt(_app.getConfiguration(TbiRituel._V_Constellations));

		// setSelectedIndex throws IllegalArgumentException for an index outside -1 to item count
		// minus one.
		_cbConstellations.setSelectedIndex(ind);
		}
	
	/**
	 * Clears and refills the chaining combo from getLesEnchainements, keeping vector order, then
	 * reselects the Enchainement looked up by id: the stored id when config is true, the app's
	 * current chaining id otherwise.
	 */
	private void metAJourLesEnchainements(boolean aveclaclasse, boolean config)
		{
		// Clearing first keeps repeated calls from the class-usage buttons from duplicating
		// entries.
		_cbEnchainement.removeAllItems();

		Vector<Enchainement> lesEnchainements = ((TbiRituel) _app).getLesEnchainements();

		for (int i = 0; i < lesEnchainements.size(); i++)
			{
			// Without the class, the eleven ids tested below are skipped; with it, every chaining
			// is listed.
			if (!aveclaclasse)
				if ((lesEnchainements.elementAt(i).getId() == TbiRituel._V_EDateMeteoPresence) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EDatePresenceMeteo) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EMeteoPresenceDate) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EMeteoDatePresence) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EPresenceDateMeteo) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EPresenceMeteoDate) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EDatePresence) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EPresenceDate) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EMeteoPresence) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EPresenceMeteo) ||
					(lesEnchainements.elementAt(i).getId() == TbiRituel._V_EPresence))
					continue;
			// Adding the objects themselves lets preEnregistrer cast the selected item straight
			// back to Enchainement.
			_cbEnchainement.addItem(lesEnchainements.elementAt(i));
			}

		// If the looked-up object is not among the listed items, for example a skipped id,
		// setSelectedItem leaves the selection unchanged, so the first item added stays selected.
		_cbEnchainement.setSelectedItem(((TbiRituel) _app).getEnchainementParId(config ? Integer.parseInt(_app.getConfiguration(TbiRituel._V_Enchainement)) : ((TbiRituel) _app).getEnchainement().getId()));
		}
	
	/**
	 * Adds every constellation in vector order with no filtering, keeping combo indices equal to
	 * vector indices.
	 */
	private void initialiseLesConstellations()
		{
		_cbConstellations.removeAllItems();

		Vector uneListe = ((TbiRituel) _app).getLesConstellations();

		for (int i = 0; i < uneListe.size(); i++)
			_cbConstellations.addItem(uneListe.elementAt(i));
		}
	
	/**
	 * Forwards to the tag panel, so a flag can be queried through this panel.
	 */
	public boolean isSelected(String meteo)
		{
		return _pEtiquettes.isSelected(meteo);
		}
	}

/*
 * Builds the shared settings screen: a yes/no choice for using classes, a spinner for the number
 * of exercises, an empty _pConfExtends panel for subclass rows, and two buttons at the bottom.
 * init fills the controls either from the saved configuration or from TbiApp's current values, and
 * preEnregistrer copies them back into TbiApp. Subclasses reach the rows and buttons through the
 * protected fields.
 */
package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Le panneau de configuration commun : utilisation des classes, nombre d'exercices, les lignes
 * propres a l'application (_pConfExtends), "Enregistrer" et "Suivant" (retour a l'ecran de choix).
 * Les valeurs sont posees par init(), pas par le constructeur.
 */
public class PanelConfig extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	protected TbiApp _app;
	protected JPanel _bUtilClasse;
	protected JPanel _bNbExercices;
	protected JRadioButton _brUtilClasseOui;
	protected JRadioButton _brUtilClasseNon;
	protected JButton _bEnregistrer;
	protected JButton _bSuivant;
	protected JPanel _pConfExtends;
	private JSpinner _sNbExercices;

	public PanelConfig(TbiApp app) {
		_app = app;
		setBackground(app._cFond);
		setLayout(new BorderLayout());
		Font police = new Font("SansSerif", Font.BOLD, 22);

		JPanel lignes = new JPanel();
		lignes.setOpaque(false);
		lignes.setLayout(new BoxLayout(lignes, BoxLayout.PAGE_AXIS));
		add(lignes, BorderLayout.CENTER);

		_bUtilClasse = new JPanel(new FlowLayout(FlowLayout.CENTER));
		_bUtilClasse.setOpaque(false);
		JLabel lClasses = new JLabel("Utilisation des classes ?");
		lClasses.setFont(police);
		_bUtilClasse.add(lClasses);
		_brUtilClasseOui = new JRadioButton("Oui");
		_brUtilClasseNon = new JRadioButton("Non");
		// The group keeps at most one of Oui and Non selected; both also send their actions to
		// this panel.
		ButtonGroup groupe = new ButtonGroup();
		for (JRadioButton choix : new JRadioButton[] { _brUtilClasseOui, _brUtilClasseNon }) {
			choix.setFont(police);
			choix.setOpaque(false);
			choix.addActionListener(this);
			groupe.add(choix);
			_bUtilClasse.add(choix);
		}
		lignes.add(_bUtilClasse);

		_bNbExercices = new JPanel(new FlowLayout(FlowLayout.CENTER));
		_bNbExercices.setOpaque(false);
		JLabel lExercices = new JLabel("Nombre d'exercices");
		lExercices.setFont(police);
		_bNbExercices.add(lExercices);
		// Starts at 1 and accepts whole numbers from 1 to 100 in steps of 1, so its value is an
		// Integer.
		_sNbExercices = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		_sNbExercices.setFont(police);
		_bNbExercices.add(_sNbExercices);
		lignes.add(_bNbExercices);

		// Left empty here; it sits between the exercise row and the glue that pushes all rows to
		// the top.
		_pConfExtends = new JPanel();
		_pConfExtends.setOpaque(false);
		lignes.add(_pConfExtends);
		lignes.add(Box.createVerticalGlue());

		JPanel boutons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		boutons.setOpaque(false);
		_bEnregistrer = new JButton("Enregistrer");
		_bSuivant = new JButton("Suivant");
		for (JButton bouton : new JButton[] { _bEnregistrer, _bSuivant }) {
			bouton.setFont(police);
			bouton.addActionListener(this);
			boutons.add(bouton);
		}
		add(boutons, BorderLayout.SOUTH);
	}

	/**
	 * Copie les choix de l'ecran dans l'application, avant l'enregistrement.
	 */
	protected void preEnregistrer() {
		_app.setUtilisationDesClasses(_brUtilClasseOui.isSelected());
		// The cast holds because the spinner model was built with int values, which box to
		// Integer.
		_app.setNbExercices((Integer) _sNbExercices.getValue());
	}

	public void actionPerformed(ActionEvent evt) {
		// Only Suivant is handled here, returning to the SelectEcran card; events from the other
		// button and the radio buttons do nothing in this method.
		if (evt.getSource() == _bSuivant) _app.setPanneau("SelectEcran");
	}

	/**
	 * Met les controles a jour : depuis la configuration enregistree (config a true) ou depuis
	 * les valeurs courantes de l'application.
	 */
	public void init(boolean config) {
		// The saved value counts as yes when it equals oui in any letter case; a missing key makes
		// toLowerCase throw NullPointerException.
		boolean avecClasses = config ? _app.getConfiguration(TbiApp._V_UtilisationDesClasses).toLowerCase().equals("oui") : _app._utilisationDesClasses;
		_brUtilClasseOui.setSelected(avecClasses);
		// Both buttons are set explicitly so the pair always matches avecClasses.
		_brUtilClasseNon.setSelected(!avecClasses);
		// The saved exercise count must parse as an int, otherwise NumberFormatException is
		// thrown.
		_sNbExercices.setValue(config ? Integer.parseInt(_app.getConfiguration(TbiApp._V_NbExercices)) : _app._nbExercices);
	}
}

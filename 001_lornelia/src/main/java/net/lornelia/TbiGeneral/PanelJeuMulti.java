/*
 * Adds to a game board a column of tab buttons, one per board of an Enchainement, each mapped to
 * its board so a click can be resolved with getPlateau. The column sits in the bottom-left area as
 * wide as the logo, and is placed again whenever the board lays out its components.
 */
package net.lornelia.TbiGeneral;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Un tableau d'un enchainement : un onglet par tableau de l'enchainement, en bas a gauche (dans
 * la zone du logo).
 */
public abstract class PanelJeuMulti extends PanelJeu {
	private static final long serialVersionUID = 1L;

	private JPanel _pOnglets;
	private HashMap<JButton, PanelJeu> _lesPlateaux = new HashMap<JButton, PanelJeu>();

	public PanelJeuMulti(TbiApp app) {
		super(app);
		_pOnglets = new JPanel(new GridLayout(0, 1, 0, 2));
		_pOnglets.setOpaque(false);
	}

	public void setEnchainement(Enchainement enchainement) {
		// Earlier tabs and mappings are cleared so a new sequence replaces the old one instead of
		// adding to it.
		_pOnglets.removeAll();
		_lesPlateaux.clear();
		for (PanelJeu plateau : enchainement._lesTableaux) {
			JButton onglet = getBoutonPlateau(enchainement.getIntitule(plateau));
			onglet.setPreferredSize(getDimBoutonTableau());
			_lesPlateaux.put(onglet, plateau);
			_pOnglets.add(onglet);
		}
		_pMain.add(_pOnglets);
		placeLesOnglets();
	}

	/**
	 * @return le tableau de cet onglet, ou null
	 */
	public PanelJeu getPlateau(JButton onglet) {
		return _lesPlateaux.get(onglet);
	}

	public Dimension getDimBoutonTableau() {
		return new Dimension(80, 20);
	}

	public JButton getBoutonPlateau(String intitule) {
		JButton onglet = new JButton(intitule);
		onglet.addActionListener(this);
		return onglet;
	}

	public void agenceLesComposants() {
		super.agenceLesComposants();
		placeLesOnglets();
	}

	private void placeLesOnglets() {
		Dimension d = _pOnglets.getPreferredSize();
		// Centred within the logo width and 5 px above the bottom: with a logo 100 wide and tabs
		// 80 wide, x is 10.
		_pOnglets.setBounds((_app.getLargeurLogo() - d.width) / 2, getHeight() - d.height - 5, d.width, d.height);
		_pOnglets.validate();
	}
}

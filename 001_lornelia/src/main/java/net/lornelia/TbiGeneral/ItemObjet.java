package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Une cellule de liste : une case a cocher et un intitule. La hauteur de la cellule est celle de
 * la liste multipliee par le facteur donne au constructeur.
 */
public class ItemObjet extends JPanel {
	private static final long serialVersionUID = 1L;

	protected JLabel _lIntitule;
	private CheckBox _cbCoche;
	private float _hauteur;
	private boolean _presentDansEvaluation = false;

	public ItemObjet(float hauteur) {
		super(new BorderLayout(5, 0));
		_hauteur = hauteur;
		_cbCoche = new CheckBox();
		_lIntitule = new JLabel();
		add(_cbCoche, BorderLayout.WEST);
		add(_lIntitule, BorderLayout.CENTER);
	}

	/**
	 * Prend la police et les couleurs de la liste qui affiche l'item.
	 */
	public void setJList(JList liste) {
		_lIntitule.setFont(liste.getFont());
		_lIntitule.setForeground(liste.getForeground());
	}

	/**
	 * Met en evidence l'item quand il est la ligne choisie de la liste.
	 */
	public void selectionne(boolean selectionne) {
		setBackground(selectionne ? new java.awt.Color(184, 207, 229) : java.awt.Color.white);
	}

	public void setHauteur(int hauteur) {
		setPreferredSize(new Dimension(getPreferredSize().width, (int) (hauteur * _hauteur)));
	}

	/**
	 * Les evenements viennent de la case a cocher, dont l'item est le parent.
	 */
	public void addItemListener(ItemListener ecouteur) {
		_cbCoche.addItemListener(ecouteur);
	}

	public void setSelected(boolean coche) {
		_cbCoche.setSelected(coche);
	}

	public boolean isSelected() {
		return _cbCoche.isSelected();
	}

	boolean estSurLaCase(int x, int y) {
		return _cbCoche.getBounds().contains(x, y);
	}

	public void setPresentDansEvaluation(boolean present) {
		_presentDansEvaluation = present;
	}

	public boolean estPresentDansEvaluation() {
		return _presentDansEvaluation;
	}
}

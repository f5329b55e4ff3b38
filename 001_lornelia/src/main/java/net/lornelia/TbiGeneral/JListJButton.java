package net.lornelia.TbiGeneral;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Une liste dont les cellules sont des ItemObjet (case a cocher et intitule), dessines tels quels.
 */
public class JListJButton extends JList {
	private static final long serialVersionUID = 1L;

	public JListJButton() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFixedCellHeight(28);
		setCellRenderer((liste, valeur, index, choisi, focus) -> {
			ItemObjet item = (ItemObjet) valeur;
			item.selectionne(choisi);
			item.setJList(liste);
			return item;
		});
	}
}

package net.lornelia.TbiGeneral;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * Une liste dont les cellules sont des ItemObjet (case a cocher et intitule), dessines tels quels.
 */
public class JListJButton extends JList {
	private static final long serialVersionUID = 1L;

	public JListJButton() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFixedCellHeight(28);
		setCellRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList liste, Object valeur, int index, boolean choisi, boolean focus) {
				ItemObjet item = (ItemObjet) valeur;
				item.selectionne(choisi);
				item.setJList(liste);
				return item;
			}
		});
	}
}

package net.lornelia.TbiGeneral;

import javax.swing.JCheckBox;

/**
 * La case a cocher d'un ItemObjet : son parent est l'item.
 */
public class CheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	public CheckBox() {
		setOpaque(false);
	}
}

package net.lornelia.TbiGeneral;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * Passe un clic sur la case a cocher d'une cellule a l'ItemObjet de cette cellule.
 */
public class JListMouseListener extends MouseAdapter {
	private JList _liste;

	public JListMouseListener(JList liste) {
		_liste = liste;
	}

	public void mousePressed(MouseEvent e) {
		int index = _liste.locationToIndex(e.getPoint());
		if (index < 0) return;
		Rectangle cellule = _liste.getCellBounds(index, index);
		if (!cellule.contains(e.getPoint())) return;
		ItemObjet item = (ItemObjet) _liste.getModel().getElementAt(index);
		if (item.estSurLaCase(e.getX() - cellule.x, e.getY() - cellule.y)) {
			item.setSelected(!item.isSelected());
			_liste.repaint();
		}
	}
}

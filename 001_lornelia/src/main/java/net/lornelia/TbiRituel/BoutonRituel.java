/*
 * Swing button drawn as a tab: a half ellipse on top, a filled body, an outline open at the top,
 * and its text centered. The constructor picks a faint tint by exact label match, and
 * paintComponent reads the background and foreground back at each paint.
 */
package net.lornelia.TbiRituel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

public class BoutonRituel extends JButton {
	private static final long serialVersionUID = 1L;

	public BoutonRituel(String texte) {
		super(texte);

		setFont(new Font("Helvetica", Font.PLAIN, 12));
		setForeground(Color.black);

		// Alpha 25 out of 255 keeps the tint faint; any other label keeps the default background.
		if (texte.equals("Météo"))
			setBackground(new Color(255, 0, 0, 25));
		if (texte.equals("Date"))
			setBackground(new Color(0, 255, 0, 25));

		if (texte.equals("Présence"))
			setBackground(new Color(0, 0, 255, 25));
	}

	protected void paintComponent(Graphics g) {
		Color cFond = getBackground();
		Color cTexte = getForeground();

		// Painting happens on a copy of the Graphics, disposed at the end, so these hints do not
		// leak into other painting.
		Graphics2D g2D = (Graphics2D) g.create();
		g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2D.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		Dimension dim = getSize();
		// The top arc takes the upper fifth: with height 50, h is 10 and the arc's ellipse is 20
		// tall, drawn from 0 to 180 degrees so only its upper half shows.
		int h = dim.height / 5;
		g2D.setColor(cFond);
		g2D.fillArc(0, 0, dim.width - 1, 2 * h, 0, 180);
		g2D.setColor(cTexte);
		g2D.drawArc(0, 0, dim.width - 1, 2 * h, 0, 180);
		g2D.setColor(cFond);
		// The rectangle starts at h, the middle of the ellipse, so it joins the half arc; the
		// three lines then close the outline on the sides and bottom.
		g2D.fillRect(0, h, dim.width - 1, dim.height);
		g2D.setColor(cTexte);
		g2D.drawLine(0, h, 0, dim.height - 1);
		g2D.drawLine(0, dim.height - 1, dim.width - 1, dim.height - 1);
		g2D.drawLine(dim.width - 1, dim.height - 1, dim.width - 1, h);

		g2D.setFont(getFont());
		FontMetrics fm = g2D.getFontMetrics();
		int nbW = fm.stringWidth(getText());
		int nbH = fm.getAscent() + fm.getDescent();
		int x = (dim.width - nbW) / 2;
		// The baseline centers the text box vertically: with height 50 and ascent plus descent 15,
		// y is 50 minus 17 minus the descent.
		int y = dim.height - (dim.height - nbH) / 2 - fm.getDescent();

		g2D.drawString(getText(), x, y);

		g2D.dispose();
	}
}

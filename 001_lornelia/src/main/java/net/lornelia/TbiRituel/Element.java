/*
 * Picture button built on bouton that remembers a home location and size, the point of the last
 * mouse press, and a checked state drawn as a ring. Its audio source is either a URL or, when
 * built from an ItemEleve, raw bytes. For an ItemEleve, toBufferedImage draws the picture itself:
 * a square photo or a crossed box on top, and the usual name below at a size chosen by
 * foundFontSize. contient compares screen bounds, so elements in different containers can be
 * tested against each other.
 */
package net.lornelia.TbiRituel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.swing.ImageIcon;

import net.lornelia.TbiGeneral.ItemEleve;
import net.lornelia.TbiGeneral.bouton;

public class Element extends bouton {
	private static final long serialVersionUID = 1L;

	protected TbiRituel _app;
	protected String _nom;
	protected URL _urlNom;
	/**
	 * Set on each mouse press to the point inside this element, so callers can tell where it was
	 * grabbed.
	 */
	protected Point _spotMouse = null;
	protected Point _posIni = null;
	protected Dimension _dimIni = null;
	protected boolean _coche = false;
	protected boolean _deplaceable = true;
	/**
	 * Only the ItemEleve constructor sets this; other elements return null from getAudio.
	 */
	protected ByteArrayInputStream _rawAudio = null;
	/**
	 * The three-argument constructor leaves the id empty.
	 */
	protected String _id = "";

	public Element(TbiRituel app, String nom, String id, URL imageUrl, URL nomUrl)
			throws Exception {
		super(imageUrl);
		_app = app;
		_nom = nom;
		_urlNom = nomUrl;
		_id = id;
	}

	public Element(TbiRituel app, String nom, URL imageUrl, URL nomUrl)
			throws Exception {
		// The name doubles as the id.
		this(app, nom, nom, imageUrl, nomUrl);
	}

	public Element(TbiRituel app, String nom, URL nomUrl) throws Exception {
		super(nom);
		_app = app;
		_nom = nom;
		_urlNom = nomUrl;
	}

	public Element(TbiRituel app, ItemEleve objEleve) throws Exception {
		// toBufferedImage puts a w by w photo on top and the name in the remaining height minus w,
		// so this height must exceed the width for the name to show.
		super(Element.toBufferedImage(
				objEleve,
				TbiRituel.getDimensionPhoto().width,
				(int) (TbiRituel.getDimensionPhoto().height / ItemEleve.ratio)));
		_app = app;
		_nom = objEleve.getEleve().getNomUsuel();
		_urlNom = null;
		_rawAudio = objEleve.getAudio();
		_id = objEleve.getEleve().getId();
	}

	public static BufferedImage toBufferedImage(ItemEleve objEleve, int w, int h) {
		Image image = objEleve.getImage();

		// With no photo, the image is created with transparency support.
		boolean hasAlpha = true;

		if (image != null) {
			// Wrapping the image in ImageIcon waits for it to finish loading before its alpha is
			// checked.
			image = new ImageIcon(image).getImage();
			hasAlpha = hasAlpha(image);
		}

		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// A screen-compatible image is tried first; in a headless environment the exception leaves
		// bimage null and a plain BufferedImage is made below.
		try {
			int transparency = Transparency.OPAQUE;
			if (hasAlpha)
				transparency = Transparency.BITMASK;

			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bimage = gc.createCompatibleImage(w, h, transparency);
		} catch (HeadlessException e) {
		}

		if (bimage == null) {
			int type = BufferedImage.TYPE_INT_RGB;
			if (hasAlpha)
				type = BufferedImage.TYPE_INT_ARGB;
			bimage = new BufferedImage(w, h, type);
		}

		Graphics2D g = bimage.createGraphics();

		// Photo carrée en haut, nom de l'élève dans la bande du bas
		if (image != null)
			g.drawImage(image, 0, 0, w, w, null);
		else {
			// The previous stroke is restored after drawing the cross so the 5-pixel width does
			// not affect the name text.
			Stroke s = g.getStroke();
			g.setStroke(new BasicStroke(5));
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, w);
			g.setColor(Color.BLACK);
			g.drawLine(0, 0, w, w);
			g.drawLine(w, 0, 0, w);
			g.setStroke(s);
		}

		g.setColor(Color.WHITE);
		// Clears the name band from y = w downward; the rectangle runs past the bottom edge and is
		// clipped.
		g.fillRect(0, w, w, h);

		Font font = new Font("SansSerif", Font.BOLD, 12);
		g.setFont(font);

		g.setColor(Color.BLACK);
		// foundFontSize leaves the largest fitting font set on g, so the drawString below uses it.
		Dimension d = foundFontSize(g, objEleve.getEleve().getNomUsuel(), w, h - w);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// The name is centered horizontally, and its baseline is raised by the descent so it sits
		// on the bottom edge.
		g.drawString(objEleve.getEleve().getNomUsuel(), (w - d.width) / 2, h - g.getFontMetrics().getDescent());
		
		g.dispose();

		return bimage;
	}

	public static Dimension foundFontSize(Graphics2D g, String nom, int maxw, int maxh) {
		FontMetrics fm = null;
		int textw = 0;
		int texth = 0;
		int i = 0;
		// The font size grows one point at a time until the text is too wide or too tall, then
		// drops back one point: if 14 is the first size to overflow, 13 is kept. If even size 1
		// overflows, size 0 is set.
		while (textw <= maxw && texth <= maxh) {
			i++;
			g.setFont(g.getFont().deriveFont((float) i));
			fm = g.getFontMetrics();
			textw = fm.stringWidth(nom);
			texth = fm.getAscent() + fm.getDescent();
		}
		g.setFont(g.getFont().deriveFont((float) i - 1));
		fm = g.getFontMetrics();
		textw = fm.stringWidth(nom);
		texth = fm.getAscent() + fm.getDescent();
		return new Dimension(textw, texth);
	}

	public static boolean hasAlpha(Image image) {
		if (image instanceof BufferedImage)
			return ((BufferedImage) image).getColorModel().hasAlpha();

		// For other images, one pixel is grabbed only to learn the color model; an interruption is
		// ignored and the model is read anyway.
		PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
		}

		return pg.getColorModel().hasAlpha();
	}

	public String toString() {
		return _nom;
	}

	public String getNom() {
		return _nom;
	}

	public URL getURLNom() {
		return _urlNom;
	}
	
	public void setId(String p_id){
		_id=p_id;
	}
	
	public String getId() {
		return _id;
	}

	public ByteArrayInputStream getAudio() {
		return _rawAudio;
	}

	public void processMouseEvent(MouseEvent evt) {
		super.processMouseEvent(evt);
		// The superclass handles the event first; only presses are recorded.
		switch (evt.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				_spotMouse = evt.getPoint();
				break;
		}
	}

	public Point getSpotMouse() {
		return _spotMouse;
	}

	/**
	 * Stores the home position and moves there even when the element is not movable, because it
	 * calls super.setLocation directly.
	 */
	public void setIniLocation(int x, int y) {
		if (_posIni == null)
			_posIni = new Point(x, y);
		else {
			_posIni.x = x;
			_posIni.y = y;
		}
		super.setLocation(x, y);
	}

	/**
	 * A non-movable element ignores setLocation calls; setIniLocation can still place it.
	 */
	public void setLocation(int x, int y) {
		if (_deplaceable)
			super.setLocation(x, y);
	}

	public Point getIniLocation() {
		return _posIni;
	}

	/**
	 * Both bounds are moved into screen coordinates so the test works across different parents;
	 * both elements must be showing, or getLocationOnScreen throws.
	 */
	public boolean contient(Element e) {
		Rectangle r1 = getBounds();
		Point p1 = getLocationOnScreen();
		r1.x = p1.x;
		r1.y = p1.y;

		Rectangle r2 = e.getBounds();
		Point p2 = e.getLocationOnScreen();
		r2.x = p2.x;
		r2.y = p2.y;

		return r1.contains(r2);
	}

	/**
	 * x and y must be screen coordinates.
	 */
	public boolean contient(int x, int y) {
		Rectangle r1 = getBounds();
		Point p1 = getLocationOnScreen();
		r1.x = p1.x;
		r1.y = p1.y;

		return r1.contains(x, y);
	}

	public void setCoche(boolean c) {
		_coche = c;
		repaint();
	}

	public boolean estCoche() {
		return _coche;
	}

	public void setDeplaceable(boolean b) {
		_deplaceable = b;
	}

	public boolean estDeplaceable() {
		return _deplaceable;
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (_coche) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(getForeground());
			// largeur and hauteur are inherited. The stroke is a tenth of the width and the ring
			// is inset by that much: for width 100 the stroke is 10 and the ellipse spans 80
			// across.
			float epaisseurTrait = largeur * 0.1f;
			g2.setStroke(new BasicStroke(epaisseurTrait));
			g2.draw(new Ellipse2D.Float(epaisseurTrait, epaisseurTrait, largeur - 2 * epaisseurTrait, hauteur- 2 * epaisseurTrait));
		}
	}

	/**
	 * Records the initial size and applies it through setDimension.
	 */
	public void setIniDimension(int x, int y) {
		if (_dimIni == null)
			_dimIni = new Dimension(0, 0);
		_dimIni.width = x;
		_dimIni.height = y;
		setDimension(x, y);
	}

	public Dimension getIniDimension() {
		return _dimIni;
	}

	public void setRessourceImage(URL url) throws Exception {
		setImage(url);
	}

	/**
	 * Replaces the URL that getURLNom returns.
	 */
	public void setRessourceAudio(URL url) {
		_urlNom = url;
	}

}

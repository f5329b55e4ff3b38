package net.lornelia.TbiGeneral;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Bouton image (ou texte) dont la taille est fixee par setDimension : l'image suit la taille.
 */
public class bouton extends JButton {
	private static final long serialVersionUID = 1L;

	public int largeur;
	public int hauteur;
	private BufferedImage _image;

	/**
	 * @param image l'image, ou null si elle est donnee plus tard par setImage
	 */
	public bouton(URL image) throws IOException {
		preparePourImage();
		setImage(image);
	}

	public bouton(BufferedImage image) {
		preparePourImage();
		setImage(image);
	}

	public bouton(String texte) {
		super(texte);
		Dimension d = getPreferredSize();
		setDimension(d.width, d.height);
	}

	private void preparePourImage() {
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setMargin(new Insets(0, 0, 0, 0));
	}

	public void setImage(URL url) throws IOException {
		setImage(url == null ? null : ImageIO.read(url));
	}

	/**
	 * La taille de l'image devient la taille par defaut (les tableaux en lisent les proportions) ;
	 * le bouton n'a de taille a l'ecran qu'apres setDimension.
	 */
	private void setImage(BufferedImage image) {
		_image = image;
		if (image == null) return;
		largeur = image.getWidth();
		hauteur = image.getHeight();
		setIcon(new ImageIcon(image));
	}

	/**
	 * Donne sa taille au bouton et y redimensionne l'image.
	 */
	public void setDimension(int l, int h) {
		largeur = l;
		hauteur = h;
		if (_image != null && l > 0 && h > 0)
			setIcon(new ImageIcon(_image.getScaledInstance(l, h, Image.SCALE_SMOOTH)));
		setSize(l, h);
	}

	public int getLargeur() {
		return largeur;
	}

	public int getHauteur() {
		return hauteur;
	}
}

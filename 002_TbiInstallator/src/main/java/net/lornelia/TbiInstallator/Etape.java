package net.lornelia.TbiInstallator;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * <b>Objet :</b> Cette classe permet de gérer une étape de progression sous forme de composant graphique.
 * 
 * Elle prend en charge l'affichage graphique de l'étape.
 * Une autre image est affichée lorsque l'étape est sélectionnée. 
 */
class Etape extends JComponent {

	private static final long serialVersionUID = 1L;
	/** Image par défaut. */
	protected BufferedImage image;
	/** Image lorsque l'étape est sélectionné. */
	protected BufferedImage imageSelect;
	/** Flag indiquant si le chargement des images est terminé. */
	protected boolean chargementTermine=false;
	/** Flag indiquant si le panel est prêt. */
	protected boolean _pret=false;
	/** Flag indiquant si l'étape est sélectionnée. */
	protected boolean _selectionnee=false;

	/**
	 * Constructeur.
	 * @param urlImage URL de l'image par défaut.
	 * @param urlImageSelect URL de l'image lorsque l'étape est sélectionnée.
	 * @throws Exception
	 */
	public Etape(URL urlImage, URL urlImageSelect) throws Exception {
		// Throws if either image cannot be read. In that case both images are left null.
		setImages(urlImage, urlImageSelect);
	}
	
	/**
	 * Permet de paramétrer la sélection ou non de l'étape.
	 * @param selectionnee Flag indiquant si l'étape est sélectionnée ou non.
	 */
	public void setSelected(boolean selectionnee) {
		_selectionnee=selectionnee;
		this.repaint();
	}
	
	/**
	 * Permet de définir les URL des images par défaut et sélectionnée.
	 * @param urlImage URL de l'image par défaut.
	 * @param urlImageSelect URL de l'image sélectionnée.
	 * @throws Exception
	 */
	public void setImages(URL urlImage, URL urlImageSelect) throws Exception {
		try {
			// ImageIO.read decodes the image synchronously. It returns null when no reader accepts
			// the data.
			image=ImageIO.read(urlImage);
			imageSelect=ImageIO.read(urlImageSelect);
			attenteChargement(); // on attend la fin du chargement des images
		} catch (Exception e) {
			// Both images are cleared together, so one can never be displayed without the other.
			image=null;
			imageSelect=null;
			throw e;
		}
	}
	
	/**
	 * Procédure d'attente du chargement de l'image par défaut et sélectionnée.
	 * @throws Exception Dans le cas où l'attente serait interrompue.
	 */
	private void attenteChargement() throws Exception {
		int nb=0;
		
		// && binds tighter than ||, so the 30-try limit bounds only the null wait: at most 30 x
		// 100 ms = 3 s. A BufferedImage never reports a negative size, so the size checks add no
		// waiting.
		while ((nb<30) && ((image==null) || (imageSelect==null)) || (image!=null && ((image.getWidth(null)<0) || (image.getHeight(null)<0)) || (imageSelect!=null && ((imageSelect.getWidth(null)<0) || (imageSelect.getHeight(null)<0))))) {
			try {
				Thread.sleep(100); // Attente de 100ms
				nb++;
			}
			catch (Exception e) { throw e; }
		}

		// The flags are set only when both images exist. Otherwise paint draws nothing.
		if (image!=null && imageSelect!=null) {
			chargementTermine=true;
			_pret=true;
		}

	}

	/**
	 * Procédure d'affichage de l'image correspondant à l'état du panel.
	 */
	public void paint(Graphics g) {
		Dimension d=getSize();
		Graphics2D g2=(Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
		// The image is stretched to the component size, so its aspect ratio follows the component.
		if (chargementTermine) {
			if (_selectionnee) {
				if (imageSelect!=null) g.drawImage(imageSelect,0,0,d.width,d.height,this); //Image sélectionnée
			} else {
				if (image!=null) g.drawImage(image,0,0,d.width,d.height,this); //Image non sélectionnée
			}
		}
	}
}

package net.lornelia.TbiGeneral;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * La photo et le nom enregistre d'un eleve.
 */
public class ItemEleve {
	/**
	 * Largeur sur hauteur d'une carte d'eleve : la photo carree en haut, le nom en dessous
	 */
	public static double ratio = 0.75;

	private Eleve _eleve;
	private String _photo;
	private String _son;

	ItemEleve(Eleve eleve, String photo, String son) {
		_eleve = eleve;
		_photo = photo;
		_son = son;
	}

	public Eleve getEleve() {
		return _eleve;
	}

	/**
	 * @return la photo, ou null si l'eleve n'en a pas
	 */
	public Image getImage() {
		if (_photo == null) return null;
		try {
			return ImageIO.read(new File(_photo));
		}
		catch (Exception e) {
			Log.logStatic(e);
			return null;
		}
	}

	/**
	 * @return le nom enregistre, ou null si l'eleve n'en a pas
	 */
	public ByteArrayInputStream getAudio() {
		if (_son == null) return null;
		try {
			return new ByteArrayInputStream(Files.readAllBytes(new File(_son).toPath()));
		}
		catch (Exception e) {
			Log.logStatic(e);
			return null;
		}
	}
}

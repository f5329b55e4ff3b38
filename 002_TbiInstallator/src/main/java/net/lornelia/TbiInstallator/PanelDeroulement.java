package net.lornelia.TbiInstallator;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <b>Objet :</b> Cette classe décrit le panel d'affichage du déroulement de l'installation.
 * <p>
 * Le panel d'informations est un panel fixe, affichant en permanence les informations de déroulement
 * de l'installation. Il s'agit d'une colonne comportant une image par étape.
 * </p>
 */
public class PanelDeroulement extends JPanel implements ComponentListener {

	private static final long serialVersionUID = 1L;
	/** Vecteur contenant l'ensemble des étapes. */
	private Vector<Etape> _lesEtapes;
	/** Nombre d'étapes à afficher. */
	private int _nbEtapes=0;
	/** Largeur de la bordure vide autour de l'ensemble du panel. */
	private int _bordure=5;
	
	/** Constructeur.
	 * @param tbiInstallator Référence au TbiInstallator.
	 * @param nbEtapes nombre d'étapes à afficher dans le panel de déroulement.
	 */
	public PanelDeroulement(TbiInstallator tbiInstallator, int nbEtapes) {
		super();
		_nbEtapes=nbEtapes;
		setBackground(tbiInstallator.getCouleurFond());
		// One row per step, plus one extra row for image 0.
		this.setLayout(new GridLayout(nbEtapes+1,1));
		_lesEtapes=new Vector<Etape>();
		
		try {
			// Images are loaded as e0<i>.png and e0<i>s.png for i = 0..nbEtapes, so i = 12 gives
			// e012.png. The first failure stops loading and is reported through setErreur.
			for (int i=0; i<nbEtapes+1; i++) _lesEtapes.addElement(new Etape(this.getClass().getResource("/images/e0"+i+".png"),this.getClass().getResource("/images/e0"+i+"s.png")));
			for (int i=1; i<nbEtapes+1; i++) this.add(_lesEtapes.elementAt(i));
			// Image 0 is added last, so it sits at the bottom, below steps 1..n in order.
			this.add(_lesEtapes.elementAt(0));
			// Step 1 is selected at start, which requires nbEtapes of at least 1.
			_lesEtapes.elementAt(1).setSelected(true);
		} catch (Exception e) {
			tbiInstallator.setErreur(e);
		}
		
		this.addComponentListener(this);
		this.setBorder(BorderFactory.createEmptyBorder(_bordure,_bordure,_bordure,_bordure));
	}
	
	
	public void componentHidden(ComponentEvent ce) {
	}

	public void componentMoved(ComponentEvent ce) {
	}

	/**
	 * Procédure appelée lors du redimensionnement de la fenêtre.
	 * <p>
	 * Adapte la taille (carré) de chaque étape de progression à la taille du panel de déroulement.
	 * </p>
	 */
	public void componentResized(ComponentEvent ce) {
		Dimension d2=this.getSize();
		d2.height=d2.height-2*_bordure;
		// Square side = inner height / (nbEtapes+1). A height of 610 with a 5-pixel border and 5
		// steps gives (610-10)/6 = 100.
		int s=d2.height/(_nbEtapes+1);
		for (int i=0; i<_nbEtapes+1; i++) {
			_lesEtapes.elementAt(i).setPreferredSize(new Dimension(s,s));
			_lesEtapes.elementAt(i).setMinimumSize(_lesEtapes.elementAt(i).getPreferredSize());
			_lesEtapes.elementAt(i).setMaximumSize(_lesEtapes.elementAt(i).getPreferredSize());
		}
		// The width adds 10 for the two 5-pixel borders.
		this.setPreferredSize(new Dimension(s+10,d2.height+2*_bordure));
	}

	public void componentShown(ComponentEvent ce) {
	}

	/**
	 * Sélectionne une étape.
	 * <p>
	 * Désélectionne toute étape et sélectionne celle passée en paramètre.
	 * </p>
	 * @param etape Numéro de l'étape à sélectionner.
	 */
	public void setEtape(int etape) {
		// Index 0 is the bottom image and steps are 1..nbEtapes. An index out of range throws
		// ArrayIndexOutOfBoundsException.
		for (int i=0; i<_nbEtapes+1; i++) _lesEtapes.elementAt(i).setSelected(false);
		_lesEtapes.elementAt(etape).setSelected(true);
	}
}

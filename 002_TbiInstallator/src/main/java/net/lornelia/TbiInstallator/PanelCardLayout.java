package net.lornelia.TbiInstallator;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <b>Objet :</b> Cette classe décrit le panel principal en CardLayout.
 * <p>
 * Ce panel est associé à un CardLayout permettant de gérer les différents panels du processus
 * d'installation.
 * </p>
 */
public class PanelCardLayout extends JPanel {

	private static final long serialVersionUID = 1L;
	/** Panel contenant les différentes cartes. */
	private JPanel _pCards;
	
	/**
	 * Constructeur.
	 * @param tbiInstallator Référence au TbiInstallator.
	 */
	public PanelCardLayout(TbiInstallator tbiInstallator) {
		super();
		setBackground(tbiInstallator.getCouleurFond());
		
		// The cards sit in an inner transparent panel. The outer background shows through, and the
		// navigation panel stays below whichever card is shown.
		this._pCards=new JPanel();
		_pCards.setLayout(new CardLayout());
		_pCards.setOpaque(false);
		
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		this.add(_pCards,BorderLayout.CENTER);

		// The navigation panel is taken from tbiInstallator once, at construction.
		this.add(tbiInstallator.getPanelNavigation(),BorderLayout.SOUTH);	// Ajout du panneau de Navigation
	}
	
	/**
	 * Permet d'ajouter une carte au panel _pCards.
	 * @param jp JPanel à ajouter.
	 * @param nomNouvelleCarte Identifiant du nouveau panel (utilisé dans la procédure affichePanneau).
	 * @see #affichePanneau(String)
	 */
	public void addCard(JPanel jp, String nomNouvelleCarte) {
		// The name is the key for affichePanneau. The first card added is the one shown initially.
		// Showing an unknown name leaves the current card in place.
		this._pCards.add(jp, nomNouvelleCarte);
	}
	
	/**
	 * Permet d'afficher la carte demandée.
	 * @param nomCarteSelectionnee Identifiant de la carte transmis à {@link #addCard(JPanel, String)}.
	 */
	public void affichePanneau(String nomCarteSelectionnee) {
		((CardLayout)_pCards.getLayout()).show(_pCards, nomCarteSelectionnee);
	}

}

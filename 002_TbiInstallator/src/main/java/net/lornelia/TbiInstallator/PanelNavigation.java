/*
 * Builds the bottom bar with "Précédent" and "Suivant" buttons centred above a right-aligned
 * credit line. Both buttons report to the same installer ActionListener, and the getters expose
 * them so event sources can be compared. The installer can hide or grey out each button separately
 * and relabel "Suivant".
 */
package net.lornelia.TbiInstallator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelNavigation extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JButton _bPrecedent;
	private JButton _bSuivant;

	public PanelNavigation(TbiInstallator tbi) {
		super();
		
		setBackground(tbi.getCouleurFond());
		// 20 px horizontal gap between the buttons and no vertical gap.
		JPanel pBoutons = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 0));
		pBoutons.setOpaque(false);
	
		_bPrecedent = new JButton("Précédent");
		_bSuivant = new JButton("Suivant");
	
		pBoutons.add(_bPrecedent);
		pBoutons.add(_bSuivant);
		
		_bSuivant.addActionListener(tbi);
		_bPrecedent.addActionListener(tbi);
	
		JPanel pInfos = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pInfos.setOpaque(false);
		JLabel lInfos = new JLabel(TbiInstallator.appNom + " " + TbiInstallator.appVersion + " © Jeanne et Paul MARTIN - " + TbiInstallator.appAnnee);
		lInfos.setFont(new Font("Verdana", Font.BOLD | Font.ITALIC, 10));
		pInfos.add(lInfos);

		setLayout(new BorderLayout());
		add(pBoutons, BorderLayout.CENTER);
		add(pInfos, BorderLayout.SOUTH);
	
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	/**
	 * Hiding frees the button's slot in the FlowLayout, so the other button re-centres.
	 * activePrecedent keeps the slot and only greys the button out.
	 */
	public void affichePrecedent(boolean etat) {
		_bPrecedent.setVisible(etat);
	}
	
	public void activePrecedent(boolean etat) {
		_bPrecedent.setEnabled(etat);
	}
	
	public void afficheSuivant(boolean etat) {
		_bSuivant.setVisible(etat);
	}
	
	public void activeSuivant(boolean etat) {
		_bSuivant.setEnabled(etat);
	}
	
	public void setTexteSuivant(String texte) {
		_bSuivant.setText(texte);
	}
	
	public JButton getPrecedent() {
		return _bPrecedent;
	}
	
	public JButton getSuivant() {
		return _bSuivant;
	}
}

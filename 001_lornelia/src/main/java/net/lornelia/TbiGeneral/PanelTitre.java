/*
 * Shows the application's name, version and design month on three equal grid rows, in centred
 * labels of decreasing size (72, 32 and 20 point) over the application's background colour.
 */
package net.lornelia.TbiGeneral;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Le panneau titre : nom, version et mois de conception de l'application.
 */
public class PanelTitre extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * info must not be null, since every label reads from it during construction.
	 */
	public PanelTitre(TbiApp app, ApplicationInfo info) {
		super(new GridLayout(3, 1));
		setBackground(app._cFond);
		JLabel nom = new JLabel(info.getNom(), JLabel.CENTER);
		nom.setFont(new Font("SansSerif", Font.BOLD, 72));
		add(nom);
		JLabel version = new JLabel("Version " + info.getVersion(), JLabel.CENTER);
		version.setFont(new Font("SansSerif", Font.PLAIN, 32));
		add(version);
		JLabel conception = new JLabel("Conception : " + info.getMoisConception(), JLabel.CENTER);
		conception.setFont(new Font("SansSerif", Font.PLAIN, 20));
		add(conception);
	}
}

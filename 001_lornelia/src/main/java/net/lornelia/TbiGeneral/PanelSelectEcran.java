/*
 * Stacks a title, one button per class loaded in TbiApp, then Configuration and Quitter buttons,
 * centred vertically by glue at both ends. Choosing a class stores it in TbiApp and shows the
 * first panel registered after class selection. The class buttons reflect the list as it was when
 * this panel was built.
 */
package net.lornelia.TbiGeneral;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * L'ecran de choix : une classe (puis le premier panneau qui suit le choix d'une classe), la
 * configuration ou quitter.
 */
public class PanelSelectEcran extends JPanel {
	private static final long serialVersionUID = 1L;

	private TbiApp _app;
	private Font _police = new Font("SansSerif", Font.BOLD, 28);

	public PanelSelectEcran(TbiApp app) {
		_app = app;
		setBackground(app._cFond);
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(Box.createVerticalGlue());
		JLabel titre = new JLabel("Choisissez la classe");
		titre.setFont(_police);
		titre.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(titre);
		// Each listener captures its own final classe, so a click always selects the class its
		// button was made for.
		for (final Classe classe : app._lesClasses) {
			add(Box.createRigidArea(new Dimension(0, 10)));
			ajouteBouton(classe.getNom()).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					choisitClasse(classe);
				}
			});
		}
		add(Box.createRigidArea(new Dimension(0, 40)));
		ajouteBouton("Configuration").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_app.setPanneau("Config");
			}
		});
		add(Box.createRigidArea(new Dimension(0, 10)));
		ajouteBouton("Quitter").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_app.quitter();
			}
		});
		add(Box.createVerticalGlue());
	}

	private JButton ajouteBouton(String texte) {
		JButton b = new JButton(texte);
		b.setFont(_police);
		b.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(b);
		return b;
	}

	void choisitClasse(Classe classe) {
		_app.setClasse(classe);
		// Needs at least one panel registered with addPanneauApresSelectClasse; firstElement
		// throws NoSuchElementException on an empty list.
		_app.setPanneau(_app._panneauxApresSelectClasse.firstElement());
	}
}

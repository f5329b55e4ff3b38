/*
 * Offers two checkboxes asking whether to create shortcuts on the desktop and in the start menu.
 * The selected flag sets both the initial tick and whether the user may change it, so false locks
 * both boxes unchecked. The getters read the live state, so they should be called once the user
 * has made a choice.
 */
package net.lornelia.TbiInstallator;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelRaccourcis extends JPanel {

	private static final long serialVersionUID = 1L;

	private JCheckBox _cbRBureau;
	private JCheckBox _cbRProgram;

	public PanelRaccourcis(TbiInstallator tbi, boolean selected) {
		super();
		
		setLayout(new GridBagLayout());
		setBackground(tbi.getCouleurFond());

		GridBagConstraints d = new GridBagConstraints();
		
		JLabel lInfos = new JLabel("Souhaitez-vous la création des raccourcis sur :");
		lInfos.setFont(new Font("Sans Serif", Font.BOLD, 14));
		d.gridx = 0;
		d.gridy = 0;
		add(lInfos, d);
		
		_cbRBureau = new JCheckBox("le Bureau", selected);
		_cbRBureau.setOpaque(false);
		_cbRBureau.setFont(new Font("Sans Serif", Font.BOLD, 12));
		// The same flag sets enabled and ticked, so a disabled box is always unticked.
		_cbRBureau.setEnabled(selected);
		
		d.gridy = 1;
		d.fill = GridBagConstraints.HORIZONTAL;
		// A 50 px left inset indents the checkboxes under the question label.
		d.insets = new Insets(30, 50 ,0 ,0);
		add(_cbRBureau, d);
		
		// pas de raccourci dans le menu de démarrage sur Mac
		_cbRProgram = new JCheckBox("le Menu de Démarrage", (tbi.getEnv() != TbiInstallator._V_MACENV) ? selected : false);
		_cbRProgram.setOpaque(false);
		_cbRProgram.setFont(new Font("Sans Serif", Font.BOLD, 12));
		// On Mac the box is both unticked and disabled, so getRaccourcisProgram returns false
		// there.
		_cbRProgram.setEnabled((tbi.getEnv() != TbiInstallator._V_MACENV) ? selected : false);
	
		d.gridy = 2;
		d.insets = new Insets(15, 50 ,0 ,0);
		add(_cbRProgram, d);
		
	}
	
	public boolean getRaccourcisBureau() {
		return _cbRBureau.isSelected();
	}
	
	public boolean getRaccourcisProgram() {
		return _cbRProgram.isSelected();
	}
}

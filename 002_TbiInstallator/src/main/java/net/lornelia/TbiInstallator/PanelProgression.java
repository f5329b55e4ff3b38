/*
 * Shows a status text above two progress bars, one for the current file and one for the whole
 * installation. setAction updates all three together, and the two setters move each bar on its
 * own. Each resize gives both bars the full panel width and a twelfth of its height.
 */
package net.lornelia.TbiInstallator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.lornelia.TbiGeneral.BarreProgression;

public class PanelProgression extends JPanel implements ComponentListener {
	
	private static final long serialVersionUID = 1L;
	private BarreProgression _bpFichier;
	private BarreProgression _bpTotalite;
	private JTextArea _lAffichage;
	
	public PanelProgression(TbiInstallator tbi) {
		super();
		
		setLayout(new GridBagLayout());
		setBackground(tbi.getCouleurFond());

		GridBagConstraints d = new GridBagConstraints();
		
		_lAffichage = new JTextArea("");
		_lAffichage.setOpaque(false);
		_lAffichage.setLineWrap(true);
		_lAffichage.setWrapStyleWord(true);
		_lAffichage.setFont(new Font("Sans Serif", Font.BOLD, 12));
		d.gridx = 0;
		d.gridy = 0;
		// The constraints object is reused, so HORIZONTAL fill also applies to both bars added
		// below.
		d.fill = GridBagConstraints.HORIZONTAL;
		add(_lAffichage, d);
		
		_bpFichier = new BarreProgression("%");
		_bpFichier.setBiColors(new Color(128, 200, 128), Color.white);
		_bpFichier.setProgression(0);
		d.gridy = 1;
		// A new Insets object is assigned rather than the old one changed. The layout keeps its
		// own copy of the constraints for each component added, so the text area keeps zero
		// insets.
		d.insets = new Insets(30, 0, 0, 0);
		add(_bpFichier, d);
	
		_bpTotalite = new BarreProgression("Totalité de l'installation...");
		_bpTotalite.setBiColors(new Color(60, 200, 60), Color.white);
		_bpTotalite.setProgression(0);
		d.gridy = 2;
		d.insets = new Insets(15, 0, 0, 0);
		add(_bpTotalite, d);
	
		addComponentListener(this);
	}
	
	// *************************************** COMPONENTLISTENER
	public void componentHidden(ComponentEvent arg0) {}
	
	public void componentMoved(ComponentEvent arg0) {}
	
	public void componentResized(ComponentEvent arg0) {
		// The minimum, maximum and preferred sizes are all the same. For example, a 480 px high
		// panel gives each bar 40 px.
		_bpFichier.setPreferredSize(new Dimension(getSize().width, getSize().height / 12));
		_bpFichier.setMinimumSize(_bpFichier.getPreferredSize());
		_bpFichier.setMaximumSize(_bpFichier.getPreferredSize());
		_bpTotalite.setPreferredSize(new Dimension(getSize().width, getSize().height / 12));
		_bpTotalite.setMinimumSize(_bpTotalite.getPreferredSize());
		_bpTotalite.setMaximumSize(_bpTotalite.getPreferredSize());
	}
	
	public void componentShown(ComponentEvent arg0) {	}
	
	
	
	// *************************************** INTERFACE
	public void setAction(String texte, int pctFichier, int pctTotalite) {
		// The text is set first, then the file bar, then the overall bar. Both percentages are
		// passed through to the bars unchanged.
		_lAffichage.setText(texte);
		setSubProgression(pctFichier);
		setProgression(pctTotalite);
	}
	
	public void setSubProgression(int pct) {
		_bpFichier.setProgression(pct);
	}
	
	public void setProgression(int pct) {
		_bpTotalite.setProgression(pct);
	}
}

/*
 * Shows the licence text from the classpath resource /application/licence.txt in a wrapped,
 * scrollable area, with an acceptance checkbox below it whose changes go to the installer as an
 * ItemListener. If the text cannot be read, the error is passed to tbi.setErreur and the area
 * stays empty. Each resize fixes the scroll area at the panel's full width and three quarters of
 * its height. Each time the panel is shown, the checkbox is cleared, so the licence must be
 * accepted again.
 */
package net.lornelia.TbiInstallator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PanelLicence extends JPanel implements ComponentListener {

	private static final long serialVersionUID = 1L;
	private Font _policeLicence = new Font("SansSerif", Font.PLAIN, 14);
	private JScrollPane	_listeScroller;
	private JTextArea _licence;
	private JCheckBox _cbOK;

	public PanelLicence(TbiInstallator tbi) {
		super();

		setLayout(new GridBagLayout());
		setBackground(tbi.getCouleurFond());

		GridBagConstraints d = new GridBagConstraints();

		JLabel lInfos = new JLabel(tbi.getParametres().getNomApplication() + " est distribué sous licence :");
		lInfos.setFont(new Font("SansSerif", Font.BOLD, 12));
		d.gridx = 0;
		d.gridy = 0;
		this.add(lInfos, d);

		_licence = new JTextArea("");
		_licence.setFont(_policeLicence);
		_licence.setBackground(Color.lightGray);
		_licence.setLineWrap(true);
		_licence.setWrapStyleWord(true);
		// Each line is trimmed and ends with "\n", so indentation and trailing spaces in the file
		// are lost. A missing resource gives a null stream, which makes the reader constructor
		// throw; the catch below handles it.
		try {
			// Ouverture du fichier
			InputStream ips=getClass().getResourceAsStream("/application/licence.txt");
			InputStreamReader ipsr=new InputStreamReader(ips, "UTF-8");
			BufferedReader br=new BufferedReader(ipsr);
			String ligne = "";
			String texte = "";
			while ((ligne = br.readLine()) != null) {
				texte += ligne.trim() + "\n";
			}
			br.close();
			_licence.setText(texte);
		}
		catch (Exception e){tbi.setErreur(e);}

		_listeScroller = new JScrollPane(_licence, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_listeScroller.setOpaque(false);
		d.gridy = 1;
		// Extra vertical space is split 6 to 1 between the scroll area and the checkbox row.
		d.weighty = 6.0;
		this.add(_listeScroller, d);

		_cbOK = new JCheckBox("Je suis d'accord avec les termes de la licence");
		_cbOK.setOpaque(false);
		_cbOK.addItemListener(tbi);
		// Rows 2 to 6 hold nothing, so GridBagLayout gives them no height and the checkbox sits
		// just below the scroll area.
		d.gridy = 7;
		d.weighty = 1.0;
		this.add(_cbOK, d);

		addComponentListener(this);
	}

	// *************************************** COMPONENTLISTENER
	public void componentHidden(ComponentEvent arg0) {}

	public void componentMoved(ComponentEvent arg0) {}

	public void componentResized(ComponentEvent arg0) {
		// Setting the minimum and maximum to the preferred size pins the size. For example, a
		// 600x400 panel gives a 600x300 scroll area.
		_listeScroller.setPreferredSize(new Dimension(this.getSize().width, (3 * this.getSize().height) / 4));
		_listeScroller.setMinimumSize(_listeScroller.getPreferredSize());
		_listeScroller.setMaximumSize(_listeScroller.getPreferredSize());
	}

	public void componentShown(ComponentEvent arg0) {
		// Unchecking sends an ItemEvent to the installer only if the box was checked, since the
		// event fires only on a state change.
		_cbOK.setSelected(false);
	}
}

package net.lornelia.TbiInstallator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PanelVersionJava extends JPanel {

	private static final long serialVersionUID = 1L;
	private boolean _versionOk = false;
	
	/**
	 * The check runs once, here. versionOk returns that stored result, and the message text and
	 * its colour (green or red) follow it.
	 */
	public PanelVersionJava(TbiInstallator tbi) {
		super();
		
		setLayout(new GridBagLayout());
		setBackground(tbi.getCouleurFond());

		GridBagConstraints d = new GridBagConstraints();
		
		// effectue la vérification de la version
		_versionOk = this.verifieVersion(System.getProperty("java.version"), tbi.getParametres().getVersionJavaMinimum());
		
		JLabel lInfos = new JLabel("Détection de la version de Java : " + System.getProperty("java.version"));
		lInfos.setFont(new Font("Sans Serif", Font.BOLD, 14));
		d.gridx = 0;
		d.gridy = 0;
		this.add(lInfos, d);
		
		// Affichage de la version compatible ou pas avec l'application
		String version = (_versionOk) ? "La version de votre JVM permet d'exécuter " 
		                              : "La version de votre JVM ne permet pas d'exécuter ";
		version += tbi.getParametres().getNomApplication() + " " + tbi.getParametres().getVersionApplication();			
		version += (_versionOk) ? " !" 
		             : " : la version minimale attendue est " + tbi.getParametres().getVersionJavaMinimum() + "...";
		JTextArea tZoneCommentaire = new JTextArea(version);
		tZoneCommentaire.setOpaque(false);
		tZoneCommentaire.setLineWrap(true);
		tZoneCommentaire.setWrapStyleWord(true);
		tZoneCommentaire.setFont(new Font("Sans Serif", Font.BOLD, 18));
		tZoneCommentaire.setForeground((_versionOk) ? new Color(0, 128, 0) : Color.red);
		d.gridy = 1;
		d.weightx = 1.0;
		d.fill = GridBagConstraints.HORIZONTAL;
		d.insets = new Insets(20, 0, 0, 0);
		this.add(tZoneCommentaire, d);
		
	}
	
	public boolean versionOk() {
		return _versionOk;
	}

	/**
	 * Compares dot-separated tokens left to right as numbers (their leading digits, so "0_292" is
	 * 0 and 17 is above 9), and the first differing token decides.
	 * If either list runs out with all tokens equal, the result is true. For example, "1.8.0_292"
	 * against "1.6" is true at the second token.
	 */
	private boolean verifieVersion(String versionJvm, String versionMini) {
		StringTokenizer stVersionJvm = new StringTokenizer(versionJvm, ".");
		StringTokenizer stVersionMini = new StringTokenizer(versionMini, ".");

		while (stVersionJvm.hasMoreTokens() && stVersionMini.hasMoreTokens()) {
			String partieJvm = stVersionJvm.nextToken();
			String partieMini = stVersionMini.nextToken();
			int comparaison = Integer.compare(Integer.parseInt("0" + partieJvm.replaceAll("\\D.*", "")), Integer.parseInt("0" + partieMini.replaceAll("\\D.*", "")));
			if(comparaison > 0){
				return true;
			}
			else if(comparaison < 0){
				return false;
			}
		}

		return true;
	}

}

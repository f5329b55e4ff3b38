package net.lornelia.TbiInstallator;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <b>Objet :</b> Cette classe décrit le panel d'emplacement d'installation.
 * <p>
 * Ce panel décrit l'emplacement dans lequel l'application va être installée.
 * </p>
 */
public class PanelEmplacement extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur.
	 * @param tbiInstallator Référence au TbiInstallator.
	 */
	public PanelEmplacement(TbiInstallator tbiInstallator) {
		super();
		this.setLayout(new GridBagLayout());
		this.setBackground(tbiInstallator.getCouleurFond());
		GridBagConstraints c=new GridBagConstraints();
		
		//Affichage du système et du nom du logiciel
		JLabel jl=new JLabel("Sur système "+System.getProperty("os.name")+", "+tbiInstallator.getParametres().getNomApplication()+" sera installé dans :");
		jl.setFont(new Font("Sans Serif", Font.BOLD, 14));
		c.gridx=0;
		c.gridy=0;
		this.add(jl,c);

		//Affichage du répertoire d'installation
		jl=new JLabel(tbiInstallator.getRepertoireTbiSuite().getAbsolutePath());
		jl.setFont(new Font("Sans Serif", Font.BOLD, 18));
		c.gridy=1;
		// The 20-pixel top inset separates the path from the sentence above it.
		c.insets=new Insets(20,0,0,0);
		this.add(jl,c);

		
	}
}

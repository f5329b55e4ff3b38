package net.lornelia.TbiInstallator;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <b>Objet :</b> Cette classe décrit le panel de fin d'installation.
 * <p>
 * Ce panel signale à l'utilisateur que l'installation s'est terminée sans encombre.
 * </p>
 */
public class PanelFinalisation extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur.
	 * @param tbiInstallator Référence au TbiInstallator.
	 */
	public PanelFinalisation(TbiInstallator tbiInstallator) {
		super();
		this.setLayout(new GridBagLayout());
		this.setBackground(tbiInstallator.getCouleurFond());
		
		//Message de fin d'installation
		GridBagConstraints c=new GridBagConstraints();
		// All labels share column 0 and are centred. The 25-pixel top insets on rows 1 and 4 open
		// gaps between groups.
		JLabel jl=new JLabel("Le logiciel a été installé correctement.");
		jl.setFont(new Font("Sans Serif", Font.BOLD, 14));
		c.gridx=0;
		c.gridy=0;
		// The insets stay in effect for the following rows until reassigned.
		c.insets=new Insets(5,5,5,5);
		this.add(jl,c);

		//Affichage d'information sur la documentation
		jl=new JLabel("Pour savoir comment utiliser "+tbiInstallator.getParametres().getNomApplication()+",");
		jl.setFont(new Font("Sans Serif", Font.BOLD, 14));
		c.gridy=1;
		c.insets=new Insets(25,5,5,5);
		this.add(jl,c);

		//Affichage d'information supplémentaires
		jl=new JLabel("reportez-vous à la documentation consultable à l'adresse");
		jl.setFont(new Font("Sans Serif", Font.BOLD, 14));
		c.gridy=2;
		c.insets=new Insets(5,5,5,5);
		this.add(jl,c);

		//Affichage d'information supplémentaires
		jl=new JLabel("http://logiciels.example/");
		jl.setFont(new Font("Sans Serif", Font.BOLD, 14));
		c.gridy=3;
		this.add(jl,c);

		//Affichage d'information supplémentaires
		jl=new JLabel("Merci pour l'intérêt que vous portez à nos réalisations !");
		jl.setFont(new Font("Sans Serif", Font.BOLD, 14));
		c.gridy=4;
		c.insets=new Insets(25,5,5,5);
		this.add(jl,c);

		//Affichage d'information supplémentaires
		jl=new JLabel("Alice et Bernard MARTIN");
		jl.setFont(new Font("Sans Serif", Font.BOLD|Font.ITALIC, 14));
		c.gridy=5;
		// The 100-pixel left inset shifts the signature right of centre.
		c.insets=new Insets(5,100,5,5);
		this.add(jl,c);
	}
}

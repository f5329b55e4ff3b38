package net.lornelia.TbiInstallator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <b>Objet :</b> Cette classe décrit le panel de bienvenue
 * 
 * Panel de bienvenue.<br>
 * Ce panel prend en charge :<br/>
 * <ul>
 * <li>L'affichage du nom du logiciel à installer</li>
 * <li>L'affichage de la version du logiciel à installer</li>
 * <li>L'affichage des licence d'utilisations des différents logiciels utilisés dans le paquet</li>
 * </ul>
 * </p>
 */
public class PanelBienvenue extends JPanel implements ComponentListener {

	private static final long serialVersionUID = 1L;
	/** Font d'écriture de la licence. */
	protected Font _policeLicence;
	/** Font d'écriture du nom du logiciel. */
	protected Font _policeTitre;
	/** Font d'écriture du numéro de version du logiciel. */
	protected Font _policeVersion;
	/** Conteneur de la liste des licences. */
	protected JPanel _listeLicences;
	/** JScroller de la liste des licences. */
	protected JScrollPane _listeScroller;

	/** Zone de texte affichant le détail des licences des exécutables utilisée par l'installateur. */
	protected JTextArea _licences;
	
	/**
	 * Constructeur.
	 * @param tbiInstallator Référence au TbiInstallator.
	 */
	public PanelBienvenue(TbiInstallator tbiInstallator) {
		super();
		_licences=new JTextArea("");
		_policeLicence=new Font("SansSerif", Font.PLAIN, 14);
		
		// Registered so that componentResized keeps the licence scroller sized to this panel.
		this.addComponentListener(this);
		
		this.setLayout(new GridBagLayout());
		this.setBackground(tbiInstallator.getCouleurFond());

		GridBagConstraints c=new GridBagConstraints();
		
		//Affichage du nom du logiciel
		_policeTitre=tbiInstallator.getParametres().getPoliceTitre();
		// The version font is 70% of the title size: a 30-point title gives 21 points.
		_policeVersion=_policeTitre.deriveFont(_policeTitre.getSize()*0.7f);
		JLabel jl=new JLabel(tbiInstallator.getParametres().getNomApplication());
		jl.setFont(_policeTitre);
		c.gridx=0;
		c.gridy=0;
		this.add(jl,c);

		//Affichage du numéro de version
		String space="";
		// The version gets leading spaces numbering 1.5 x the name length, truncated. A
		// 10-character name gives 15 spaces, which shifts the version right within its centred
		// cell.
		for (int i=0; i<(int)(tbiInstallator.getParametres().getNomApplication().length()*1.5); i++) space+=" ";
		jl=new JLabel(space+tbiInstallator.getParametres().getVersionApplication());
		jl.setFont(_policeVersion);
		c.gridy=1;
		this.add(jl,c);
		
		//Affichage du Titre du panel
		jl=new JLabel("Installation");
		jl.setFont(new Font("SansSerif", Font.BOLD, 40));
		Color couleurFond=tbiInstallator.getCouleurFond();
		// The title colour is the background darkened: red and blue are halved and green is
		// divided by 1.5, with truncation. (200,150,100) gives (100,100,50).
		Color couleurTitrePlus=new Color(couleurFond.getRed()/2, (int)(couleurFond.getGreen()/1.5), couleurFond.getBlue()/2);
		jl.setForeground(couleurTitrePlus);
		c.gridy=2;
		// Extra height is shared by weighty 2, 3 and 1 across rows 2, 4 and 7. Rows 3, 5 and 6
		// hold nothing and take no space.
		c.weighty=2.0;
		this.add(jl,c);
		
		//Affichage des Licences
		_licences.setFont(_policeLicence);
		_licences.setBackground(Color.lightGray);
		_licences.setLineWrap(true);
		_licences.setWrapStyleWord(true);
		// The text is built by three successive setText calls; each appended block starts with a
		// blank line.
		_licences.setText("TbiInstallator est le logiciel d'installation de la suite de logiciels 'TbiSuite', créé par Alice et Bernard MARTIN (05/2012) et développé sous licence CeCILL v2 (http://www.cecill.info/licences/Licence_CeCILL_V2-fr.html)\n*** Retrouvez l'ensemble de nos logiciels sur notre site : http://logiciels.example/ ***");
		_licences.setText(_licences.getText()+"\n\nTbiInstallator utilise le programme JShortcut 0.4 (http://jshortcut.example/) développé par Paul Durand sous licence \"GNU Lesser General Public License\" (http://jshortcut.example/jshortcut/LICENSE).");
		_licences.setText(_licences.getText()+"\n\nTbiInstallator utilise le programme Elevation PowerToys 1.1 (http://technet.microsoft.com/en-us/magazine/2007.06.utilityspotlight.aspx) développé par Marc Lefort sous licence \"inconnue\" ().");
		
		_listeScroller=new JScrollPane(_licences,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_listeScroller.setOpaque(false);
		c.gridy=4;
		c.weighty=3.0;
		this.add(_listeScroller,c);
		
		// Message de bienvenue
		jl=new JLabel("Bienvenue !");
		jl.setFont(new Font("SansSerif", Font.BOLD, 35));
		jl.setForeground(couleurTitrePlus);
		c.gridy=7;
		c.weighty=1.0;
		this.add(jl,c);

		
		this.setBorder(BorderFactory.createEmptyBorder(20,30,20,30));
	}
	
	public void componentHidden(ComponentEvent ce) {
	}

	public void componentMoved(ComponentEvent ce) {
	}

	//Passage de la largeur de la liste des licences à celle du panel
	public void componentResized(ComponentEvent ce) {
		// The width is the panel width minus 60, matching the 30-pixel left and right empty
		// borders. The height is a quarter of the panel. Min and max are pinned to the same size
		// so GridBagLayout keeps it.
		_listeScroller.setPreferredSize(new Dimension(this.getSize().width-60,this.getSize().height/4));
		_listeScroller.setMinimumSize(_listeScroller.getPreferredSize());
		_listeScroller.setMaximumSize(_listeScroller.getPreferredSize());
	}

	public void componentShown(ComponentEvent ce) {
	}

}

package net.lornelia.TbiInstallator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <b>Objet :</b> Cette classe décrit le panel d'affichage des erreurs.
 * <p>
 * Ce panel s'affiche dans le cas où une erreur aurait été détectée lors de l'installation.
 * <br/>
 * Le panel est composé de 2 cadres de défilement.
 * Le premier affiche le message (msg) associé à l'exception.
 * Le second affiche le détail de l'exception.
 * </p>
 */
public class PanelErreur extends JPanel implements ComponentListener {

	private static final long serialVersionUID = 1L;
	/** Zone d'affichage du message associé à l'exception. */
	private JTextArea _lErreur;
	/** Cadre de défilement de la zone d'affichage du message associé à l'exception. */
	private JScrollPane _scLErreur;
	/** Zone d'affichage du détail de l'exception. */
	private JTextArea _tErreur;
	/** Cadre de défilement de la zone d'affichage du détail de l'exception. */
	private JScrollPane _scTErreur;
	
	/**
	 * Constructeur.
	 * @param tbiInstallator Référence au TbiInstallator.
	 */
	public PanelErreur(TbiInstallator tbiInstallator) {
		super();
		this.setLayout(new GridBagLayout());
		// The fixed pink background ignores tbiInstallator's colour, which sets this panel apart
		// from the others.
		this.setBackground(new Color(255,180,180));
		GridBagConstraints c=new GridBagConstraints();
		
		//Affichage du message d'erreur
		JLabel jl=new JLabel("Une erreur est survenue durant l'installation :");
		jl.setFont(new Font("Sans Serif", Font.BOLD, 14));
		c.gridx=0;
		c.gridy=0;
		// The same constraints object is reused, so insets and fill carry over to later rows. The
		// HORIZONTAL fill set for row 2 also applies to row 3.
		c.insets=new Insets(5,5,0,5);
		this.add(jl,c);

		_lErreur=new JTextArea();
		_lErreur.setFont(new Font("Sans Serif", Font.BOLD, 16));
		_lErreur.setForeground(Color.red);
		_lErreur.setLineWrap(true);
		_lErreur.setWrapStyleWord(true);
		_scLErreur=new JScrollPane(_lErreur,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_scLErreur.setOpaque(false);
		c.gridy=1;
		// The 25-pixel gaps above and below set the message box apart from the labels.
		c.insets=new Insets(25,5,25,5);
		this.add(_scLErreur,c);

		//Affichage du titre de la pile
		jl=new JLabel("Traces Java de l'erreur :");
		jl.setFont(new Font("Sans Serif", Font.BOLD, 14));
		c.gridy=2;
		c.insets=new Insets(0,0,0,0);
		c.fill=GridBagConstraints.HORIZONTAL;
		this.add(jl,c);
		
		_tErreur=new JTextArea("");
		_tErreur.setBackground(new Color(255,230,230));
		_tErreur.setFont(new Font("SansSerif", Font.PLAIN, 14));
		_tErreur.setLineWrap(true);
		_tErreur.setWrapStyleWord(true);
		_scTErreur=new JScrollPane(_tErreur,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_scTErreur.setOpaque(false);
		c.gridy=3;
		this.add(_scTErreur,c);
		
		this.addComponentListener(this);
	}
	
	public void componentHidden(ComponentEvent ce) {
	}

	public void componentMoved(ComponentEvent ce) {
	}
	
	/**
	 * Procédure appelée lors du redimensionnement de la fenêtre.
	 * Adapte la largeur des cadres de défilement à la largeur du panel et positionne leur hauteur à un sixième
	 * (message) et à la moitié (détail) de la hauteur du panel.
	 */
	public void componentResized(ComponentEvent ce) {
		// The width is the panel width minus 10, matching the message box's 5-pixel side insets.
		// Heights are a sixth and a half of the panel: 600 pixels gives 100 and 300.
		_scLErreur.setPreferredSize(new Dimension(this.getSize().width-10, this.getSize().height/6));
		_scLErreur.setMinimumSize(_scLErreur.getPreferredSize());
		_scLErreur.setMaximumSize(_scLErreur.getPreferredSize());
		_scTErreur.setPreferredSize(new Dimension(this.getSize().width-10, this.getSize().height/2));
		_scTErreur.setMinimumSize(_scTErreur.getPreferredSize());
		_scTErreur.setMaximumSize(_scTErreur.getPreferredSize());
	}

	public void componentShown(ComponentEvent ce) {
	}
	
	/**
	 * Affiche le message associé à l'exception dans la zone d'affichage prévue à cet effet.
	 * <p>
	 * Le message est précédé d'un retour à la ligne dans le cas ou celui qui serait déjà contenu dans la zone serait différent de "".
	 * </p>
	 * @param msg Message à afficher.
	 */
	public void setMessage(String msg) {
		// The message is appended, never replaced: "A", then "B", gives "A\nB". Text that is only
		// blanks counts as empty, so no newline is added after it, but the blanks are kept.
		_lErreur.setText(_lErreur.getText()+(_lErreur.getText().trim().equals("")?"":"\n")+msg);
	}

	/**
	 * Affiche le détail de l'exception dans la zone d'affichage prévue à cet effet.
	 * <p>
	 * Le message est précédé d'un retour à la ligne dans le cas ou celui qui serait déjà contenu dans la zone serait différent de "".
	 * </p>
	 * @param stackTraceElements Tableau des éléments de la trace java de l'erreur.
	 */
	public void setTrace(StackTraceElement[] stackTraceElements) {
		// Each frame goes on its own line with a trailing newline. A null array appends nothing,
		// apart from the separating newline when the area already holds text.
		String s="";
		if(stackTraceElements!=null)
			for(int i=0;i<stackTraceElements.length;i++)
				s+=stackTraceElements[i].toString()+"\n";
		_tErreur.setText(_tErreur.getText()+(_tErreur.getText().trim().equals("")?"":"\n")+s);
	}
	
}

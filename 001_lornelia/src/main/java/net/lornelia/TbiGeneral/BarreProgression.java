package net.lornelia.TbiGeneral;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * <b>Objet :</b> Cette classe permet de paramétrer une barre de progression simple.
 */
public class BarreProgression extends JProgressBar {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur.
	 * @param texte Texte contenu dans la barre de progression.
	 */
	public BarreProgression(String texte) {
		// The range is fixed at 0..100, so setProgression takes a percentage. The model clamps
		// values outside that range.
		super(JProgressBar.HORIZONTAL, 0, 100);
		this.setString(texte);
		this.setStringPainted(true);
		this.setBorder(BorderFactory.createLineBorder(Color.black));
	}
	
	/**
	 * Permet de positionner la valeur de progression.
	 * @param valeur Valeur de progression.
	 */
	public void setProgression(int valeur) {
		this.setValue(valeur);
	}
	
	/**
	 * Permet de paramétrer la couleur de premier plan et la couleur d'arrière plan.
	 * @param premierPlan Couleur de premier plan.
	 * @param arrierePlan Couleur d'arrière plan.
	 */
	public void setColors(Color premierPlan, Color arrierePlan) {
		this.setForeground(premierPlan);
		this.setBackground(arrierePlan);
	}

	/**
	 * Permet de paramétrer les couleurs du texte.
	 * @param couleurTexte Couleur du texte sur la partie remplie.
	 * @param couleurFondTexte Couleur du texte sur la partie non remplie.
	 */
	public void setTextColors(final Color couleurTexte, final Color couleurFondTexte) {
		// This replaces the whole UI delegate. Selection background colours the text over the
		// unfilled part, and selection foreground colours it over the filled part.
		this.setUI(new BasicProgressBarUI() {
	        protected Color getSelectionBackground() { return couleurFondTexte; }
	        protected Color getSelectionForeground() { return couleurTexte; }
        });
	}

	/**
	 * Permet de paramétrer les couleurs de la barre de progression et celles du texte (inversées).
	 * @param premierPlan Couleur de premier plan.
	 * @param arrierePlan Couleur d'arrière plan.
	 */
	public void setBiColors(Color premierPlan, Color arrierePlan) {
		this.setColors(premierPlan, arrierePlan);
		// The text colours are the bar colours swapped, so the text keeps its contrast on both the
		// filled and the unfilled part.
		this.setTextColors(arrierePlan, premierPlan);
	}

}

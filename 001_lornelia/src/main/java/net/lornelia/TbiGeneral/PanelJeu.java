package net.lornelia.TbiGeneral;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Un tableau de jeu : la zone _pMain (agencee par le tableau), la barre de progression pendant
 * que init() construit les elements, et les evenements souris de tout l'ecran (setSouris).
 */
public abstract class PanelJeu extends JPanel implements ActionListener, AWTEventListener {
	private static final long serialVersionUID = 1L;

	protected TbiApp _app;
	protected JPanel _pMain;
	protected boolean _init = false;
	protected BarreProgression _bProgression;
	/**
	 * La zone des evaluations du tableau (les tableaux du rituel la masquent)
	 */
	protected JPanel _pEvaluations;
	protected int _largeurPlateau;
	protected int _hauteurPlateau;
	/**
	 * La zone du tableau a l'ecran, quand la souris est dessus ; sinon null
	 */
	protected Rectangle _rectEcran;

	public PanelJeu(TbiApp app) {
		_app = app;
		setLayout(new BorderLayout());
		setBackground(app._cFond);
		_pMain = new JPanel();
		_pMain.setOpaque(false);
		add(_pMain, BorderLayout.CENTER);
		_pEvaluations = new JPanel();
		_pEvaluations.setOpaque(false);
		add(_pEvaluations, BorderLayout.SOUTH);
		_bProgression = new BarreProgression("Chargement...");
	}

	/**
	 * Construit les elements du tableau a son premier affichage.
	 */
	public abstract void init();

	public void centreBarreProgression() {
		_bProgression.setBounds((getWidth() - 300) / 2, (getHeight() - 30) / 2, 300, 30);
		_pMain.add(_bProgression);
		_pMain.setComponentZOrder(_bProgression, 0);
	}

	public void retireBarreProgression() {
		_pMain.remove(_bProgression);
		_pMain.repaint();
	}

	public PanelJeu getThis() {
		return this;
	}

	/**
	 * Branche (ou debranche) le tableau sur les evenements souris de l'application.
	 */
	public void setSouris(boolean avecSouris) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		if (avecSouris)
			Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	public void agenceLesComposants() {
		_largeurPlateau = getWidth();
		_hauteurPlateau = getHeight();
	}

	public void eventDispatched(AWTEvent event) {
		if (event instanceof MouseEvent && isShowing()) {
			Rectangle zone = new Rectangle(getLocationOnScreen(), getSize());
			_rectEcran = zone.contains(((MouseEvent) event).getLocationOnScreen()) ? zone : null;
		}
	}
}

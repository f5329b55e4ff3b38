/*
 * Builds and runs a calendar board. On it, months are dropped onto a month zone, weekdays are
 * dropped onto yesterday/today/tomorrow zones, and today's date is ticked on a strip of numbered
 * cells. init() creates every piece on a background thread while a progress bar advances, then
 * agenceLesComposants() sizes and places them all relative to the panel bounds. Clicking an
 * Element goes through actionPerformed into setElementSelectionne, which picks the piece up or
 * drops it. While a piece is held, eventDispatched moves it with the pointer and stores the
 * pointer's screen position. On drop, the analyse methods check that position against the zones
 * and count correct placements, up to three. The reset button calls agenceLesComposants again,
 * which clears that count.
 */
package net.lornelia.TbiRituel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import net.lornelia.TbiGeneral.PanelJeu;
import net.lornelia.TbiGeneral.PanelJeuMulti;
import net.lornelia.TbiGeneral.TbiApp;
import net.lornelia.TbiGeneral.bouton;

/**
 * Every piece is an Element added to _pMain, which uses a null layout, so each position and size
 * comes only from agenceLesComposants and the drop handlers.
 */
public class PanelTableauJeu extends PanelJeuMulti {

	private static final long serialVersionUID = 1L;
	private int _hauteurPoliceAnnee = 30;
	private Font _policeAnnee = new Font("SansSerif",Font.BOLD,_hauteurPoliceAnnee);

	/**
	 * The twelve month pieces that the user can drag. Each one's name is matched against
	 * Calendar.MONTH in adequationMoisElement.
	 */
	private Element _eJanvier;
	private Element _eFevrier;
	private Element _eMars;
	private Element _eAvril;
	private Element _eMai;
	private Element _eJuin;
	private Element _eJuillet;
	private Element _eAout;
	private Element _eSeptembre;
	private Element _eOctobre;
	private Element _eNovembre;
	private Element _eDecembre;

	private Element _eCouleursDesJours;

	/**
	 * The seven draggable weekday pieces. Their names are matched against Calendar.DAY_OF_WEEK in
	 * adequationJourElement.
	 */
	private Element _eLundi;
	private Element _eMardi;
	private Element _eMercredi;
	private Element _eJeudi;
	private Element _eVendredi;
	private Element _eSamedi;
	private Element _eDimanche;

	/**
	 * _eHier, _eAujourdhui and _eDemain are fixed labels. The _eZs fields are the drop zones under
	 * them. _eAnnee shows the current year as text.
	 */
	private Element _eHier;
	private Element _eAujourdhui;
	private Element _eDemain;
	private Element _eFleche;
	private Element _eZsHier;
	private Element _eZsAujourdhui;
	private Element _eZsDemain;
	private Element _eZsMois;
	private Element _eAnnee;
	
	/**
	 * The 31 date cells, named "1er" then "2" to "31". Those past the current month's length are
	 * hidden at creation.
	 */
	private Element _e1, _e2, _e3, _e4, _e5, _e6, _e7, _e8,
			_e9, _e10, _e11, _e12, _e13, _e14, _e15, _e16,
			_e17, _e18, _e19, _e20, _e21, _e22, _e23, _e24,
			_e25, _e26, _e27, _e28, _e29, _e30, _e31;

	/**
	 * The piece currently held, or null. It is shared by the click handler, the mouse tracker and
	 * the drop checks.
	 */
	private Element _elementSelectionne = null;
	private bouton _bReset;

	/**
	 * Pixel gaps used by the layout: between months, between weekdays, between date cells, and
	 * around the input zones.
	 */
	private int _dxMois = 5;
	private int _dyJours = 5;
	private int _dxDates = 2;
	private int _dxSaisie = 10;
	private int _dySaisie = 10;

	/**
	 * Set when the month is dropped correctly; agenceLesComposants clears it.
	 */
	private boolean _moisPlace = false;
	/**
	 * Number of weekdays dropped into the right zone, from 0 to 3.
	 */
	private int _joursPlaces = 0;

	/**
	 * The z-order an element had before it was picked up, so that setElementSelectionne can put it
	 * back on drop.
	 */
	private int _oldZOrder = 3000;

	/**
	 * Updated on every mouse event by eventDispatched. The drop checks test the zones against this
	 * point rather than against the piece's bounds.
	 */
	private int _mouseX; // position souris relative à l'écran
	private int _mouseY;

	/**
	 * These three dates are fixed when the panel is built. The board keeps describing that day
	 * until a new instance is made.
	 */
	private Calendar _cHier;
	private Calendar _cAujourdhui;
	private Calendar _cDemain;

	/**
	 * Counts the three goals: correct month, all three weekdays, today's date ticked.
	 */
	private int _placementsCorrects = 0;


	public PanelTableauJeu(TbiRituel Appli) {
		super(Appli);
		
		_cAujourdhui = Calendar.getInstance();
		// Yesterday and tomorrow come from clones, so adding to them leaves today untouched.
		// Calendar.add carries across months and years, so on the 1st of March yesterday is the
		// last day of February.
		_cHier = (Calendar) _cAujourdhui.clone();
		_cHier.add(Calendar.DAY_OF_MONTH, -1);
		_cDemain = (Calendar) _cAujourdhui.clone();
		_cDemain.add(Calendar.DAY_OF_MONTH, 1);

		// Every piece loads its image and sound from the skin, so without one nothing can be built
		// and the program stops.
		if (_app.getSkin() == null ) {
			TbiApp.messageStatique("Pas d'habillage ("+_app.getNomDuSkin()+") trouvé...", TbiApp.MESSAGE_ERREUR);
			System.exit(-1);
		}
		
		// A null layout lets setIniLocation/setDimension in agenceLesComposants be the only source
		// of positions.
		_pMain.setLayout(null);
	}

	@Override
	public void init() {
		// A second call after setup has finished only redraws. _init becomes true at the end of
		// the worker thread, not here.
		if (_init) {
			repaint();
			return;
		}
		centreBarreProgression();
		_bProgression.setBiColors(new Color(128,200,128), Color.white);
		_bProgression.setProgression(0);
		repaint();

		// The pieces are created and added on a separate thread so that the progress bar can
		// repaint while resources load.
		Thread t = new Thread(new Runnable() {
			public void run() {
				// 61 is the number of progress steps: reset button 1, months 12, colour rhyme 1,
				// weekdays 7, input area 9, dates 31.
				final int n = 61;
				float acc = 0;
				float nb = n;

				// Bouton Réinitialiser
				try {
					// If the reset button cannot be built, the exception is logged and acc is not
					// advanced for it.
					_bReset = new bouton (_app.getSkin().getRessource("reset"));
					_bReset.addActionListener(getThis());
					_pMain.add(_bReset);
						acc++;
					// Progress is acc*100/61 truncated: after the first step, 100/61 = 1.64 gives
					// 1%. After all 61 steps it gives exactly 100.
					_bProgression.setProgression((int) (((acc * 100) / nb )));
				} catch (Exception e1) {
					_app.log(e1);
				}

				// Les mois de l'année
				acc = creeLesMois((TbiRituel) _app, acc, nb);

				// "Comptine" couleurs
				try {
					// The colour rhyme is clickable for its sound but set not draggable. So
					// clicking it deselects any held piece instead of picking it up.
					_eCouleursDesJours = new Element ((TbiRituel) _app, "CouleursDesJours", _app.getSkin().getRessource("imgComptine"), _app.getSkin().getRessource("audComptine"));
					_pMain.add(_eCouleursDesJours);
					_eCouleursDesJours.addActionListener(getThis());
					_eCouleursDesJours.setDeplaceable(false);
				} catch (Exception e3) {
					_app.log(e3);
				}
				// This step is counted whether or not the rhyme was created.
				acc++;
				_bProgression.setProgression((int) (((acc * 100) / nb )));

				// Les jours de la semaine
				acc = creeLesJours((TbiRituel) _app, acc, nb);

				// Le mois à placer, les jours à placer, l'année à placer, la flèche et les zones de saisie
				acc = creeZoneSaisie((TbiRituel) _app, acc, nb);

				// Les numéros des jours (cases à cocher)
				acc = creeLesDates((TbiRituel) _app, acc, nb);

				// Pas besoin du panneau d'évaluation ici
				_pEvaluations.setVisible(false);

				// An exception inside one of the creation methods skips that method's remaining
				// steps, so acc may stop below 61; this line shows completion regardless.
				_bProgression.setProgression(100); // Normalement ça doit déjà être le cas, mais bon...
				_app.majAffichage();

				setSouris(true);
				
				// Layout needs every piece to exist, so it runs only after all the creation
				// methods.
				agenceLesComposants();

				// Removing the bar and setting _init run on the Swing event thread. From then on,
				// init() only repaints.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						retireBarreProgression();
						_init = true;
					}
				});
			}

		});
		t.start();
	}

	// Création des mois de l'année
	private float creeLesMois (TbiRituel Appli, float acc, float nb) {
		// One try block covers all twelve months. A failure leaves that month and every later one
		// null, and acc counts only the ones already built.
		try {
			// On crée les mois de l'année
			_eJanvier = new Element (Appli,"Janvier", _app.getSkin().getRessource("imgJanvier"), _app.getSkin().getRessource("audJanvier"));
			_pMain.add(_eJanvier);
			// Each month reports its clicks to actionPerformed, which is how it gets picked up and
			// dropped.
			_eJanvier.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eFevrier = new Element (Appli,"Février", _app.getSkin().getRessource("imgFevrier"), _app.getSkin().getRessource("audFevrier"));
			_pMain.add(_eFevrier);
			_eFevrier.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eMars = new Element (Appli,"Mars", _app.getSkin().getRessource("imgMars"), _app.getSkin().getRessource("audMars"));
			_pMain.add(_eMars);
			_eMars.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eAvril = new Element (Appli,"Avril", _app.getSkin().getRessource("imgAvril"), _app.getSkin().getRessource("audAvril"));
			_pMain.add(_eAvril);
			_eAvril.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eMai = new Element (Appli,"Mai", _app.getSkin().getRessource("imgMai"), _app.getSkin().getRessource("audMai"));
			_pMain.add(_eMai);
			_eMai.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eJuin = new Element (Appli,"Juin", _app.getSkin().getRessource("imgJuin"), _app.getSkin().getRessource("audJuin"));
			_pMain.add(_eJuin);
			_eJuin.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eJuillet = new Element (Appli,"Juillet", _app.getSkin().getRessource("imgJuillet"), _app.getSkin().getRessource("audJuillet"));
			_pMain.add(_eJuillet);
			_eJuillet.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eAout = new Element (Appli,"Août", _app.getSkin().getRessource("imgAout"), _app.getSkin().getRessource("audAout"));
			_pMain.add(_eAout);
			_eAout.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eSeptembre = new Element (Appli,"Septembre", _app.getSkin().getRessource("imgSeptembre"), _app.getSkin().getRessource("audSeptembre"));
			_pMain.add(_eSeptembre);
			_eSeptembre.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eOctobre = new Element (Appli,"Octobre", _app.getSkin().getRessource("imgOctobre"), _app.getSkin().getRessource("audOctobre"));
			_pMain.add(_eOctobre);
			_eOctobre.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eNovembre = new Element (Appli,"Novembre", _app.getSkin().getRessource("imgNovembre"), _app.getSkin().getRessource("audNovembre"));
			_pMain.add(_eNovembre);
			_eNovembre.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eDecembre = new Element (Appli,"Décembre", _app.getSkin().getRessource("imgDecembre"), _app.getSkin().getRessource("audDecembre"));
			_pMain.add(_eDecembre);
			_eDecembre.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
		} catch (Exception e2) {
			Appli.log(e2);
		}
		return acc;
	}

	// Création des jours de la semaine
	private float creeLesJours (TbiRituel Appli, float acc, float nb) {
		// As with the months, the first failing weekday ends the block, and the rest stay null.
		try {
			// On crée les jours de la semaine
			_eLundi = new Element (Appli,"Lundi", _app.getSkin().getRessource("imgLundi"), _app.getSkin().getRessource("audLundi"));
			_pMain.add(_eLundi);
			_eLundi.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eMardi = new Element (Appli,"Mardi", _app.getSkin().getRessource("imgMardi"), _app.getSkin().getRessource("audMardi"));
			_pMain.add(_eMardi);
			_eMardi.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eMercredi = new Element (Appli,"Mercredi", _app.getSkin().getRessource("imgMercredi"), _app.getSkin().getRessource("audMercredi"));
			_pMain.add(_eMercredi);
			_eMercredi.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eJeudi = new Element (Appli,"Jeudi", _app.getSkin().getRessource("imgJeudi"), _app.getSkin().getRessource("audJeudi"));
			_pMain.add(_eJeudi);
			_eJeudi.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eVendredi = new Element (Appli,"Vendredi", _app.getSkin().getRessource("imgVendredi"), _app.getSkin().getRessource("audVendredi"));
			_pMain.add(_eVendredi);
			_eVendredi.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eSamedi = new Element (Appli,"Samedi", _app.getSkin().getRessource("imgSamedi"), _app.getSkin().getRessource("audSamedi"));
			_pMain.add(_eSamedi);
			_eSamedi.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eDimanche = new Element (Appli,"Dimanche", _app.getSkin().getRessource("imgDimanche"), _app.getSkin().getRessource("audDimanche"));
			_pMain.add(_eDimanche);
			_eDimanche.addActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
		} catch (Exception e2) {
			Appli.log(e2);
		}
		return acc;
	}
	
	// Helper method for instanciating an element
	private void initElementSaisie(Element element) {
		// Input-area pieces are added and listen for clicks, so they can still play their sound.
		// Because they are not draggable, a click on them drops the held piece.
		_pMain.add(element);
		element.addActionListener(this);
		element.setDeplaceable(false);
	}

	// Création des zones de saisie
	private float creeZoneSaisie (TbiRituel Appli, float acc, float nb) {
		// Creates the three labels, the arrow, the three drop zones, the month zone and the year,
		// in that order.
		try {
			// On crée les jours et le mois à saisir
			_eHier = new Element (Appli,"Hier", _app.getSkin().getRessource("imgHier"), _app.getSkin().getRessource("audHier"));
			initElementSaisie(_eHier);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eAujourdhui = new Element (Appli,"Aujourd'hui", _app.getSkin().getRessource("imgAujourdhui"), _app.getSkin().getRessource("audAujourdhui"));
			initElementSaisie(_eAujourdhui);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eDemain = new Element (Appli,"Demain", _app.getSkin().getRessource("imgDemain"), _app.getSkin().getRessource("audDemain"));
			initElementSaisie(_eDemain);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eFleche = new Element (Appli,"Flèche", _app.getSkin().getRessource("imgFleche"), _app.getSkin().getRessource("audFleche"));
			initElementSaisie(_eFleche);
			// The arrow stops listening right after the helper registered it, so clicks on it
			// reach neither the audio nor the selection code.
			_eFleche.removeActionListener(this);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			// The drop zones reuse the names "Hier", "Aujourd'hui" and "Demain" of the labels but
			// share the generic day image. The code tells them apart by reference, never by name.
			_eZsHier = new Element (Appli,"Hier", _app.getSkin().getRessource("imgJour"), _app.getSkin().getRessource("audHier"));
			initElementSaisie(_eZsHier);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eZsAujourdhui = new Element (Appli,"Aujourd'hui", _app.getSkin().getRessource("imgJour"), _app.getSkin().getRessource("audAujourdhui"));
			initElementSaisie(_eZsAujourdhui);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eZsDemain = new Element (Appli,"Demain", _app.getSkin().getRessource("imgJour"), _app.getSkin().getRessource("audDemain"));
			initElementSaisie(_eZsDemain);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_eZsMois = new Element (Appli,"Le mois", _app.getSkin().getRessource("imgMois"), _app.getSkin().getRessource("audMois"));
			initElementSaisie(_eZsMois);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			// The year shown is the year of the construction date, and its sound key is "aud"
			// followed by those digits.
			String s = Integer.toString(_cAujourdhui.get(Calendar.YEAR));
			// Unlike the other pieces, the year is built from text with no image. Font, white
			// background and black border give it its look.
			_eAnnee = new Element (Appli,s, _app.getSkin().getRessource("aud"+s));
			_eAnnee.setFont(_policeAnnee);
			_eAnnee.setBackground(Color.white);
			_eAnnee.setBorder(BorderFactory.createLineBorder(Color.black));
			initElementSaisie(_eAnnee);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
		} catch (Exception e2) {
			Appli.log(e2);
		}
		return acc;
	}

	// Helper method for instanciating a date element
	private void initUneDate(Element element) {
		// Dates are fixed in place and shown in red. A click on them ticks instead of dragging;
		// see setElementSelectionne.
		_pMain.add(element);
		element.addActionListener(this);
		element.setDeplaceable(false);
		element.setForeground(Color.red);
	}

	// Création des jours du mois à cocher
	private float creeLesDates (TbiRituel Appli, float acc, float nb) {
		// All 31 cells are always created, and the month length only decides which are visible.
		try {
			// On crée les jours (cases à cocher)
			_e1 = new Element (Appli,"1er", _app.getSkin().getRessource("imgDate1"), _app.getSkin().getRessource("audDate1"));
			initUneDate(_e1);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e2 = new Element (Appli,"2", _app.getSkin().getRessource("imgDate2"), _app.getSkin().getRessource("audDate2"));
			initUneDate(_e2);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e3 = new Element (Appli,"3", _app.getSkin().getRessource("imgDate3"), _app.getSkin().getRessource("audDate3"));
			initUneDate(_e3);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e4 = new Element (Appli,"4", _app.getSkin().getRessource("imgDate4"), _app.getSkin().getRessource("audDate4"));
			initUneDate(_e4);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e5 = new Element (Appli,"5", _app.getSkin().getRessource("imgDate5"), _app.getSkin().getRessource("audDate5"));
			initUneDate(_e5);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e6 = new Element (Appli,"6", _app.getSkin().getRessource("imgDate6"), _app.getSkin().getRessource("audDate6"));
			initUneDate(_e6);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e7 = new Element (Appli,"7", _app.getSkin().getRessource("imgDate7"), _app.getSkin().getRessource("audDate7"));
			initUneDate(_e7);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e8 = new Element (Appli,"8", _app.getSkin().getRessource("imgDate8"), _app.getSkin().getRessource("audDate8"));
			initUneDate(_e8);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e9 = new Element (Appli,"9", _app.getSkin().getRessource("imgDate9"), _app.getSkin().getRessource("audDate9"));
			initUneDate(_e9);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e10 = new Element (Appli,"10", _app.getSkin().getRessource("imgDate10"), _app.getSkin().getRessource("audDate10"));
			initUneDate(_e10);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e11 = new Element (Appli,"11", _app.getSkin().getRessource("imgDate11"), _app.getSkin().getRessource("audDate11"));
			initUneDate(_e11);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e12 = new Element (Appli,"12", _app.getSkin().getRessource("imgDate12"), _app.getSkin().getRessource("audDate12"));
			initUneDate(_e12);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e13 = new Element (Appli,"13", _app.getSkin().getRessource("imgDate13"), _app.getSkin().getRessource("audDate13"));
			initUneDate(_e13);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e14 = new Element (Appli,"14", _app.getSkin().getRessource("imgDate14"), _app.getSkin().getRessource("audDate14"));
			initUneDate(_e14);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e15 = new Element (Appli,"15", _app.getSkin().getRessource("imgDate15"), _app.getSkin().getRessource("audDate15"));
			initUneDate(_e15);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e16 = new Element (Appli,"16", _app.getSkin().getRessource("imgDate16"), _app.getSkin().getRessource("audDate16"));
			initUneDate(_e16);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e17 = new Element (Appli,"17", _app.getSkin().getRessource("imgDate17"), _app.getSkin().getRessource("audDate17"));
			initUneDate(_e17);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e18 = new Element (Appli,"18", _app.getSkin().getRessource("imgDate18"), _app.getSkin().getRessource("audDate18"));
			initUneDate(_e18);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e19 = new Element (Appli,"19", _app.getSkin().getRessource("imgDate19"), _app.getSkin().getRessource("audDate19"));
			initUneDate(_e19);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e20 = new Element (Appli,"20", _app.getSkin().getRessource("imgDate20"), _app.getSkin().getRessource("audDate20"));
			initUneDate(_e20);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e21 = new Element (Appli,"21", _app.getSkin().getRessource("imgDate21"), _app.getSkin().getRessource("audDate21"));
			initUneDate(_e21);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e22 = new Element (Appli,"22", _app.getSkin().getRessource("imgDate22"), _app.getSkin().getRessource("audDate22"));
			initUneDate(_e22);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e23 = new Element (Appli,"23", _app.getSkin().getRessource("imgDate23"), _app.getSkin().getRessource("audDate23"));
			initUneDate(_e23);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e24 = new Element (Appli,"24", _app.getSkin().getRessource("imgDate24"), _app.getSkin().getRessource("audDate24"));
			initUneDate(_e24);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e25 = new Element (Appli,"25", _app.getSkin().getRessource("imgDate25"), _app.getSkin().getRessource("audDate25"));
			initUneDate(_e25);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e26 = new Element (Appli,"26", _app.getSkin().getRessource("imgDate26"), _app.getSkin().getRessource("audDate26"));
			initUneDate(_e26);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e27 = new Element (Appli,"27", _app.getSkin().getRessource("imgDate27"), _app.getSkin().getRessource("audDate27"));
			initUneDate(_e27);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e28 = new Element (Appli,"28", _app.getSkin().getRessource("imgDate28"), _app.getSkin().getRessource("audDate28"));
			initUneDate(_e28);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e29 = new Element (Appli,"29", _app.getSkin().getRessource("imgDate29"), _app.getSkin().getRessource("audDate29"));
			initUneDate(_e29);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e30 = new Element (Appli,"30", _app.getSkin().getRessource("imgDate30"), _app.getSkin().getRessource("audDate30"));
			initUneDate(_e30);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			_e31 = new Element (Appli,"31", _app.getSkin().getRessource("imgDate31"), _app.getSkin().getRessource("audDate31"));
			initUneDate(_e31);
				acc++;
			_bProgression.setProgression((int) (((acc * 100) / nb )));
			// getActualMaximum gives the length of the current month, e.g. 28 in a non-leap
			// February, which hides cells 29 to 31.
			int nombreDeJours = _cAujourdhui.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (nombreDeJours == 28) {
				_e29.setVisible(false);
				_e30.setVisible(false);
				_e31.setVisible(false);
			} else if (nombreDeJours == 29) {
				_e30.setVisible(false);
				_e31.setVisible(false);
			} else if (nombreDeJours == 30) {
				_e31.setVisible(false);
			}
		} catch (Exception e2) {
			Appli.log(e2);
		}
		return acc;
	}

	/**
	 * Handles clicks from pieces, the reset button and the board navigation buttons. A source can
	 * match more than one of the three checks below.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source instanceof Element) {
			Element button = (Element) source;
			// The name's sound plays only when the option is on and the clicked piece is not the
			// one already held. Clicking the held piece to drop it stays silent.
			if (((TbiRituel) _app).getAvecNomPrononce() && (button != _elementSelectionne)) {
				try {
					_app.play(button.getURLNom().toURI().toURL());
				} catch (MalformedURLException e1) {
					_app.message(e1.toString(), TbiApp.MESSAGE_ERREUR);
				} catch (URISyntaxException e1) {
					_app.message(e1.toString(), TbiApp.MESSAGE_ERREUR);
				}
			}

			// On sélectionne l'élément ou on le désélectionne si on a cliqué sur un élément non sélectionnable
			if (button != _elementSelectionne && ((estCeUneDate(button)) || (button.estDeplaceable()))) {
				// A date or a draggable piece other than the held one becomes the selection.
				// Clicking the held piece again, or any fixed piece, sends null, which drops it.
				setElementSelectionne(button);
			} else {
				setElementSelectionne(null);
			}
		} // Fin "if (source instanceof Element)"

		if (source == _bReset) {
			// Resetting is a full re-layout: pieces go back to their start positions, counters are
			// cleared and months and weekdays become draggable again.
			agenceLesComposants();
		}

		if (source instanceof JButton) {
			// getPlateau maps a navigation button to its board. Only the weather and presence
			// boards lead to a panel switch here.
			PanelJeu panneau = this.getPlateau((JButton)source);
			if ((panneau != null) && (panneau instanceof PanelTableauMeteo)) {
				((TbiRituel) _app).setPanneau("TableauMeteo");
			}
			if ((panneau != null) && (panneau instanceof PanelTableauPresence)) {
				((TbiRituel) _app).setPanneau("TableauPresence");
			}
		}
	}

	/**
	 * Places one date cell and decides its tick mark. The tick mark is recomputed on every layout,
	 * so a reset clears today's tick.
	 */
	private void agenceDate(Element element, int x, int y, int l, int h) {
		element.setIniLocation(x, y);
		element.setDimension(l,h);
		// With the ticked-days option, every day before today is ticked. If today is the 15th,
		// cells 1 to 14 are ticked and 15 onward are not. "1er" is tested apart because
		// Integer.parseInt cannot read it.
		if (((TbiRituel) _app).getAvecJoursCoches()
				&& ((element.getNom().equals("1er") && _cAujourdhui.get(Calendar.DAY_OF_MONTH) > 1)
						|| (element.getNom().equals("1er") == false && _cAujourdhui.get(Calendar.DAY_OF_MONTH) > Integer.parseInt(element.getNom())))
		) {
			element.setCoche(true);
		} else {
			element.setCoche(false);
		}
	}
	
	// Taille par défaut des boutons dans la barre de navigation du plateau
	@Override
	public Dimension getDimBoutonTableau () {
		// Fixed size, 80 by 20 pixels, for the board navigation buttons.
		return new Dimension(80,20);
	}

	// Bouton pour démarrer un plateau
	@Override
	public JButton getBoutonPlateau (String titrePlateau) {
		// Board buttons report to this panel, so their clicks arrive in the JButton branch of
		// actionPerformed.
		BoutonRituel bouton = new BoutonRituel((titrePlateau));
		bouton.addActionListener(this);
		return bouton;
	}

	// Placements des composants aux bons endroits sur l'écran.
	// On prend pour principe que y augmente vers le bas et x augmente vers la droite, et, le point (0,0) correspond au point en haut à gauche de l'écran...
	public void agenceLesComposants() {
		// The parent lays out its own parts first. The pieces below are then placed inside this
		// panel's bounds.
		super.agenceLesComposants();
		
		// Clearing the counters here is what makes the reset button start the game over.
		_moisPlace = false;
		_joursPlaces = 0;
		_placementsCorrects = 0;
		this.placementsComplets();
		

		Rectangle rectPlateau = getBounds();
		_largeurPlateau = rectPlateau.width;
		_hauteurPlateau = rectPlateau.height;

		// Placements des mois dans le bandeau blanc supérieur
		double rapportDimDefautMois = _eJanvier.getLargeur() / (double) _eJanvier.getHauteur();

		// 19 gaps are reserved: 4 on the left, 11 between months and 4 on the right. On a
		// 1024-pixel board, (1024 - 95) / 12 = 77, so the row spans from x=20 to 999.
		int largeurMois = (_largeurPlateau - 19 * _dxMois) / 12;
		int hauteurMois = (int) (largeurMois / rapportDimDefautMois);
		int xMois = 4 * _dxMois;
		int yMois = rectPlateau.y + 5;
		_eJanvier.setIniLocation(xMois, yMois);
		_eJanvier.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eFevrier.setIniLocation(xMois, yMois);
		_eFevrier.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eMars.setIniLocation(xMois, yMois);
		_eMars.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eAvril.setIniLocation(xMois, yMois);
		_eAvril.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eMai.setIniLocation(xMois, yMois);
		_eMai.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eJuin.setIniLocation(xMois, yMois);
		_eJuin.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eJuillet.setIniLocation(xMois, yMois);
		_eJuillet.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eAout.setIniLocation(xMois, yMois);
		_eAout.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eSeptembre.setIniLocation(xMois, yMois);
		_eSeptembre.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eOctobre.setIniLocation(xMois, yMois);
		_eOctobre.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eNovembre.setIniLocation(xMois, yMois);
		_eNovembre.setDimension(largeurMois, hauteurMois);
		xMois += largeurMois + _dxMois;
		_eDecembre.setIniLocation(xMois, yMois);
		_eDecembre.setDimension(largeurMois, hauteurMois);
		// Months dropped correctly earlier were frozen, so a layout makes all of them draggable
		// again.
		this.figeLesMois(false);

		// On garde ces infos pour le positionnement des jours et de la zone de saisie
		int y1Jours = yMois + hauteurMois;
		int largeurMoisFixe = largeurMois;
		int hauteurMoisFixe = hauteurMois;

		// Placements des dates dans le bandeau blanc inférieur
		double rapportDimDefautDate = _e1.getLargeur() / (double) _e1.getHauteur();

		// Dates fill the width beside the logo, with 38 gaps: 4 + 30 between cells + 4. With a
		// 1024 board and a 100-pixel logo, (1024 - 100 - 76) / 31 = 27.
		int largeurDate = (_largeurPlateau - _app.getLargeurLogo() - 38*_dxDates) / 31;
		int hauteurDate = (int) (largeurDate / rapportDimDefautDate);
		int xDate = _app.getLargeurLogo() + 4 *_dxDates;
		// The date row sits 5 pixels above the bottom of the board.
		int yDate = (_hauteurPlateau - 5 - hauteurDate);
		agenceDate(_e1, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e2, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e3, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e4, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e5, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e6, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e7, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e8, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e9, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e10, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e11, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e12, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e13, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e14, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e15, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e16, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e17, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e18, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e19, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e20, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e21, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e22, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e23, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e24, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e25, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e26, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e27, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e28, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e29, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e30, xDate, yDate, largeurDate, hauteurDate);
		xDate += largeurDate + _dxDates;
		agenceDate(_e31, xDate, yDate, largeurDate, hauteurDate);

		// Placements des jours dans le bandeau blanc droit
		double rapportDimDefautJour = _eLundi.getLargeur() / (double) _eLundi.getHauteur();
		// La largeur des jours est ensuite limitée par la hauteur disponible entre les mois et les dates

		int largeurJour = (int) Math.floor((_largeurPlateau - 4*_dyJours - 1.1*largeurMoisFixe - 5*_dxSaisie - _app.getLargeurLogo()) / (1.1 + 3*1.2));
		int hauteurJour = (int) (largeurJour / rapportDimDefautJour);
		// If seven weekdays with 14 gaps would not fit between months and dates, height decides
		// instead, and width follows from the ratio.
		if ((_hauteurPlateau - 5 - hauteurDate - y1Jours - 14*_dyJours) / 7 < hauteurJour) {
			hauteurJour = (_hauteurPlateau - 5 - hauteurDate - y1Jours - 14*_dyJours) / 7;
			largeurJour = (int) (hauteurJour * rapportDimDefautJour);
		}
		// The weekday column is right-aligned, 20 pixels from the right edge.
		int xJours = (_largeurPlateau - 4*_dyJours - largeurJour);
		int yJours = y1Jours + 4*_dyJours;
		_eLundi.setIniLocation(xJours, yJours);
		_eLundi.setDimension(largeurJour, hauteurJour);
		yJours += hauteurJour + _dyJours;
		_eMardi.setIniLocation(xJours, yJours);
		_eMardi.setDimension(largeurJour, hauteurJour);
		yJours += hauteurJour + _dyJours;
		_eMercredi.setIniLocation(xJours, yJours);
		_eMercredi.setDimension(largeurJour, hauteurJour);
		yJours += hauteurJour + _dyJours;
		_eJeudi.setIniLocation(xJours, yJours);
		_eJeudi.setDimension(largeurJour, hauteurJour);
		yJours += hauteurJour + _dyJours;
		_eVendredi.setIniLocation(xJours, yJours);
		_eVendredi.setDimension(largeurJour, hauteurJour);
		yJours += hauteurJour + _dyJours;
		_eSamedi.setIniLocation(xJours, yJours);
		_eSamedi.setDimension(largeurJour, hauteurJour);
		yJours += hauteurJour + _dyJours;
		_eDimanche.setIniLocation(xJours, yJours);
		_eDimanche.setDimension(largeurJour, hauteurJour);
		this.figeLesJours(false);

		// On garde ces infos pour le positionnement de la zone de saisie
		int yFinJours = yJours + (hauteurJour + _dyJours);
		int xJoursFixe = xJours;
		int largeurJourFixe = largeurJour;
		int hauteurJourFixe = hauteurJour;

		// Placements de la zone de saisie dans le bandeau blanc central
		int largeurZsMois = (int) (1.1*largeurMoisFixe);
		int hauteurZsMois = (int) (1.1*hauteurMoisFixe);
		int largeurZsJour = (int) (1.2*largeurJourFixe);
		int hauteurZsJour = (int) (1.2*hauteurJourFixe);
		// Month zone, three day zones and four gaps: mois + 3*jour + 4*dxSaisie.
		int largeurZoneSaisie = largeurZsMois + _dxSaisie + 3*largeurZsJour + 2*_dxSaisie + _dxSaisie;
		// The input area is centred in the band between the logo and the weekday column.
		int xZsMois = _app.getLargeurLogo() + (xJoursFixe - _app.getLargeurLogo() - largeurZoneSaisie) / 2;
		_eZsMois.setDimension(largeurZsMois, hauteurZsMois);
		// The input area is stacked upward from the date row: month zone first, with the year
		// above it.
		_eZsMois.setIniLocation(xZsMois, yDate - _dySaisie - hauteurZsMois);
		int largeurAnnee = largeurZsMois;
		int hauteurAnnee = largeurAnnee / 2;
		_eAnnee.setDimension(largeurAnnee, hauteurAnnee);
		_eAnnee.setIniLocation(xZsMois, _eZsMois.getY() - _dySaisie - hauteurAnnee);
		if (_app.getAvecTbi()) {
			// The font scales with the square root of the area ratio against 1024×768. A 2048×1536
			// board gives a ratio of 2, so 30 becomes 60 points.
			float rapport = (float) Math.sqrt(_app.getLargeurTbi() * _app.getHauteurTbi() / (1024f * 768f));
			_eAnnee.setFont(_policeAnnee.deriveFont(rapport * _hauteurPoliceAnnee));
		}
		// Day zones share the month zone's bottom edge and follow it to the right.
		int yZsJours = yDate - _dySaisie - hauteurZsJour;
		int xZsJours = xZsMois + largeurZsMois + _dxSaisie;
		_eZsHier.setIniLocation(xZsJours, yZsJours);
		_eZsHier.setDimension(largeurZsJour, hauteurZsJour);
		xZsJours += largeurZsJour + _dxSaisie;
		_eZsAujourdhui.setIniLocation(xZsJours, yZsJours);
		_eZsAujourdhui.setDimension(largeurZsJour, hauteurZsJour);
		xZsJours += largeurZsJour + _dxSaisie;
		_eZsDemain.setIniLocation(xZsJours, yZsJours);
		_eZsDemain.setDimension(largeurZsJour, hauteurZsJour);
		// The arrow spans the three day zones and their two gaps; its height keeps the image's
		// ratio.
		int largeurFleche = 3*largeurZsJour + 2*_dxSaisie;
		int hauteurFleche = (int) (((double) _eFleche.getHauteur()/ (double) _eFleche.getLargeur()) * largeurFleche);
		int yFleche = yZsJours - (_dySaisie + hauteurFleche);
		int xFleche = xZsMois + largeurZsMois + _dxSaisie;
		_eFleche.setIniLocation(xFleche, yFleche);
		_eFleche.setDimension(largeurFleche, hauteurFleche);
		// The yesterday/today/tomorrow labels sit above the arrow, aligned with the zones below.
		int ySaisie = yFleche - (_dySaisie + hauteurZsJour);
		int xSaisie = xFleche;
		_eHier.setIniLocation(xSaisie, ySaisie);
		_eHier.setDimension(largeurZsJour, hauteurZsJour);
		xSaisie += largeurZsJour + _dxSaisie;
		_eAujourdhui.setIniLocation(xSaisie, ySaisie);
		_eAujourdhui.setDimension(largeurZsJour, hauteurZsJour);
		xSaisie += largeurZsJour + _dxSaisie;
		_eDemain.setIniLocation(xSaisie, ySaisie);
		_eDemain.setDimension(largeurZsJour, hauteurZsJour);

		// Placement de la comptine des couleurs entre les mois et la zone de saisie
		int largeurComptine, hauteurComptine; 
		// The rhyme takes 90% of the height between the month row and the labels, keeps its image
		// ratio and is centred horizontally.
		hauteurComptine = (int) (0.9*(ySaisie - y1Jours));
		largeurComptine = (int) (((double) _eCouleursDesJours.getLargeur()/ (double) _eCouleursDesJours.getHauteur()) * hauteurComptine );
		_eCouleursDesJours.setDimension(largeurComptine, hauteurComptine);
		_eCouleursDesJours.setIniLocation((_largeurPlateau - _eCouleursDesJours.getLargeur()) / 2, y1Jours + (ySaisie - y1Jours - hauteurComptine) / 2 );

		// Placement du bouton Reset à gauche de la comptine
		int espaceDispo = _eCouleursDesJours.getIniLocation().x - 4*_dxMois;
		if (espaceDispo > hauteurComptine) {
			espaceDispo = hauteurComptine;
		}
		int reset = espaceDispo / 2;
		if (reset < _bReset.getLargeur()) {
			_bReset.setDimension(reset, reset);
		}
		_bReset.setLocation(4*_dxMois,y1Jours + (ySaisie - y1Jours - hauteurComptine) / 2);

		repaint();
	}

	@Override
    public void eventDispatched (AWTEvent event) {

        // Every mouse event updates the stored screen position before the parent handles it, so a
        // later drop check sees where the pointer was last.
        if (event instanceof MouseEvent) { // obtient position location sur l'écran
			Point p = ((MouseEvent) event).getLocationOnScreen();
			_mouseX = p.x;
			_mouseY = p.y;

			super.eventDispatched(event);
			// The held piece follows the pointer: the parent's screen origin and the grab offset
			// are subtracted. With the pointer at (500,400), the parent at (10,50) and the offset
			// (20,15), the piece goes to (470,335).
			if (this.isShowing() && _elementSelectionne != null && _rectEcran != null) {
				Point p2= _elementSelectionne.getSpotMouse();
				Point origineEcran = _elementSelectionne.getParent().getLocationOnScreen();
				_elementSelectionne.setLocation(_mouseX - origineEcran.x - p2.x, _mouseY - origineEcran.y - p2.y);
			}
		} else {
			super.eventDispatched(event);
		}
	}

	/**
	 * Passing null releases the held element: a day or month is checked against its zone first,
	 * then its z-order is restored. A date is checked as soon as it is clicked, its z-order saved
	 * and left as it is. Any other element is raised to the front, with its old z-order saved.
	 */
	public void setElementSelectionne(Element element) {
		if (element == null) {
			// The drop check runs before _elementSelectionne is cleared, because it reads the held
			// piece and the stored pointer.
			if (estCeUnJour(_elementSelectionne)) {
				analyseLesJours(_elementSelectionne);
			}
			if (estCeUnMois(_elementSelectionne)) {
				analyseLesMois(_elementSelectionne);
			}
			// Null means nothing was held, so there is no z-order to restore.
			if (_elementSelectionne != null) {
				_pMain.setComponentZOrder(_elementSelectionne, _oldZOrder);
			}
		} else if (estCeUneDate(element)) {
			// A date is not raised; its z-order is only saved. Whether it gets ticked is decided
			// at once, on the click.
			_oldZOrder = _pMain.getComponentZOrder(element);
			analyseLesDates(element);
		} else {
			_oldZOrder = _pMain.getComponentZOrder(element);
			// In Swing, z-order 0 is painted on top, so the dragged piece passes over all the
			// others.
			_pMain.setComponentZOrder(element, 0);
		}
		_elementSelectionne = element;
	}

	public Element getElementSelectionne() {
		return _elementSelectionne;
	}

	private void figeLesJours(boolean b) {
		_eLundi.setDeplaceable(!b);
		_eMardi.setDeplaceable(!b);
		_eMercredi.setDeplaceable(!b);
		_eJeudi.setDeplaceable(!b);
		_eVendredi.setDeplaceable(!b);
		_eSamedi.setDeplaceable(!b);
		_eDimanche.setDeplaceable(!b);
	}

	/**
	 * Membership is tested by reference, so drop zones with the same names are never taken for
	 * weekdays.
	 */
	public boolean estCeUnJour(Element element) {
		if ( element == _eLundi || element == _eMardi || element == _eMercredi || element == _eJeudi || element == _eVendredi|| element == _eSamedi || element == _eDimanche ) {
			return true;
		} else {
			return false;
		}
	}

	// i est donné sous la forme Calendar.DAY_OF_WEEK (1 = dimanche, 2 = lundi, etc.)
	private boolean adequationJourElement (int i, Element element) {
		// DAY_OF_WEEK starts at Sunday = 1. If today is Wednesday (4), the yesterday zone expects
		// "Mardi" (3) and the tomorrow zone "Jeudi" (5).
		return ((i == 2 && element.getNom().equals("Lundi")) || (i == 3 && element.getNom().equals("Mardi")) || (i == 4 && element.getNom().equals("Mercredi")) || (i == 5 && element.getNom().equals("Jeudi")) || (i == 6 && element.getNom().equals("Vendredi")) || (i == 7 && element.getNom().equals("Samedi")) || (i == 1 && element.getNom().equals("Dimanche")));
	}
	
	public void analyseLesJours(Element element) {

		// The start position set by the layout, where a wrong drop sends the piece back.
		Point p = element.getIniLocation();
		Element zoneSaisie = null;

		// On vérifie si le jour a été déposé dans la bonne zone de saisie
		boolean b = false;
		// The pointer, not the piece, must be inside a zone. The zones are tried in the order
		// yesterday, today, tomorrow.
		if (_eZsHier.contient(_mouseX, _mouseY)) {
			zoneSaisie = _eZsHier;

			b = this.adequationJourElement(_cHier.get(Calendar.DAY_OF_WEEK), element);
		} else if (_eZsAujourdhui.contient(_mouseX, _mouseY)) {
			zoneSaisie = _eZsAujourdhui;

			b = this.adequationJourElement(_cAujourdhui.get(Calendar.DAY_OF_WEEK), element);
		} else if (_eZsDemain.contient(_mouseX, _mouseY)) {
			zoneSaisie = _eZsDemain;

			b = this.adequationJourElement(_cDemain.get(Calendar.DAY_OF_WEEK), element);
		}
		// A drop outside every zone leaves b false and counts the same as a wrong weekday.
		if (b == false) {
			// On remet la pièce à sa place d'origine
			element.setLocation(p.x, p.y);
		} else {
			// Placement correct pour cette date
			centreElement(zoneSaisie, element);
			// A placed weekday becomes fixed, so it cannot be picked up and counted twice.
			element.setDeplaceable(false);
			_joursPlaces = _joursPlaces + 1;
			// The weekday goal counts once, when the third correct day lands; all weekday pieces
			// are then frozen.
			if (_joursPlaces >= 3) {
				_placementsCorrects = _placementsCorrects + 1;
				this.figeLesJours(true);
				placementsComplets();
			}
		}
	}

	/**
	 * Passing true freezes every month and false frees them; only the layout and a correct month
	 * drop call it.
	 */
	private void figeLesMois(boolean b) {
		_eJanvier.setDeplaceable(!b);
		_eFevrier.setDeplaceable(!b);
		_eMars.setDeplaceable(!b);
		_eAvril.setDeplaceable(!b);
		_eMai.setDeplaceable(!b);
		_eJuin.setDeplaceable(!b);
		_eJuillet.setDeplaceable(!b);
		_eAout.setDeplaceable(!b);
		_eSeptembre.setDeplaceable(!b);
		_eOctobre.setDeplaceable(!b);
		_eNovembre.setDeplaceable(!b);
		_eDecembre.setDeplaceable(!b);
	}


	public boolean estCeUnMois(Element element) {
		if ( element == _eJanvier || element == _eFevrier || element == _eMars || element == _eAvril  || element == _eMai || element == _eJuin || element == _eJuillet || element == _eAout || element == _eSeptembre || element == _eOctobre || element == _eNovembre || element == _eDecembre ) {
			return true;
		} else {
			return false;
		}
	}
	
	// le 0 indique un mois Janvier, le 1 Février, etc.
	private boolean adequationMoisElement (int mois, Element element) {
		// Calendar.MONTH starts at 0, so June is 5.
		return ((mois == 0 && element.getNom().equals("Janvier")) || (mois == 1 && element.getNom().equals("Février")) || (mois == 2 && element.getNom().equals("Mars")) || (mois == 3 && element.getNom().equals("Avril")) || (mois == 4 && element.getNom().equals("Mai")) || (mois == 5 && element.getNom().equals("Juin")) || (mois == 6 && element.getNom().equals("Juillet")) || (mois == 7 && element.getNom().equals("Août")) || (mois == 8 && element.getNom().equals("Septembre")) || (mois == 9 && element.getNom().equals("Octobre")) || (mois == 10 && element.getNom().equals("Novembre")) || (mois == 11 && element.getNom().equals("Décembre")));
	}
	
	public void analyseLesMois(Element element) {

		Point p = element.getIniLocation();

		// Vérifions si on est dans la zone de dépot à l'endroit où il faut
		boolean b = false;
		// Only the month zone is checked, and only against the month of the construction date.
		if (_eZsMois.contient(_mouseX, _mouseY)) {
			b = this.adequationMoisElement(_cAujourdhui.get(Calendar.MONTH), element);
		}
		if (b == false) {
			// On remet la pièce à sa place d'origine
			element.setLocation(p.x, p.y);
		} else {
			// One correct month completes this goal at once and freezes every month.
			_moisPlace = true;
			_placementsCorrects = _placementsCorrects + 1;
			placementsComplets();

			// Placement correct
			this.centreElement(_eZsMois, element);
			element.setDeplaceable(false);
			this.figeLesMois(true);
		}
	}

	/**
	 * Reference membership test over the 31 date cells, hidden ones included.
	 */
	public boolean estCeUneDate(Element element) {
		if ( element == _e1 || element == _e2 || element == _e3 || element == _e4 || element == _e5 
				|| element == _e6 || element == _e7 || element == _e8 || element == _e9 || element == _e10
				|| element == _e11 || element == _e12 || element == _e13 || element == _e14 || element == _e15
				|| element == _e16 || element == _e17 || element == _e18 || element == _e19 || element == _e20
				|| element == _e21 || element == _e22 || element == _e23 || element == _e24 || element == _e25
				|| element == _e26 || element == _e27 || element == _e28 || element == _e29 || element == _e30
				|| element == _e31
		) {
			return true;
		} else {
			return false;
		}
	}
	
	// jour est donné comme de 1 à 31, i.e. sous cette forme : _cAujourdhui.get(Calendar.DAY_OF_MONTH)
	private boolean adequationDateElement (int jour, Element element) {
		// "1er" only matches day 1; every other cell compares its name read as a number. This
		// order keeps parseInt away from "1er".
		if (element.getNom().equals("1er") && jour == 1) {
			return true;
		} else if (element.getNom().equals("1er")) {
			return false;
		} else {
			return jour == Integer.parseInt(element.getNom());
		}
	}
	
	/**
	 * A wrong date does nothing; the right one is ticked and scores one placement, once.
	 */
	public void analyseLesDates(Element element) {
		// Vérifions si on a le bon élément qui a été cliqué par rapport à la date du jour
		if (!element.estCoche() && adequationDateElement(_cAujourdhui.get(Calendar.DAY_OF_MONTH), element)) {
			// The tick-mark check blocks a second count: clicking today's cell again does nothing.
			element.setCoche(true);
			_placementsCorrects = _placementsCorrects + 1;
			placementsComplets();
		}
	}

	/**
	 * Centres the second piece on the first using current bounds. A zone at (100,200) sized 120×80
	 * with a 100×60 piece puts the piece at (110,210).
	 */
	private void centreElement(Element aTraiter1, Element aTraiter2) {
		Rectangle rectTampon = aTraiter1.getBounds();
		Rectangle rectTampon2 = aTraiter2.getBounds();
		aTraiter2.setLocation(rectTampon.x + rectTampon.width/2 - rectTampon2.width/2, rectTampon.y + rectTampon.height/2 - rectTampon2.height/2);
	}

	private boolean placementsComplets() {
		// True once all three goals have been met: month, weekdays and date.
		if (_placementsCorrects >= 3) {
			return true;
		} 
		else {
			return false;
		}
	}


}

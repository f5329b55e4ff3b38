/*
 * Builds and runs a drag-and-drop attendance board for the present students: a home area and a
 * school area with one slot per student, a number line from 0 to 40, and columns of constellation
 * items with counting frames below. init() filters the present students and starts a background
 * thread that creates every element in a fixed order while advancing a progress bar, then calls
 * agenceLesComposants() to size and place everything from the panel bounds. A click selects an
 * element, which then follows the mouse through eventDispatched(). A second click releases it, and
 * setElementSelectionne() runs the drop rules. Student drops are kept in two ordered vectors whose
 * indexes match the slot indexes. Constellation drops are counted by the frame they land in.
 */
package net.lornelia.TbiRituel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.ItemEleve;
import net.lornelia.TbiGeneral.PanelJeu;
import net.lornelia.TbiGeneral.PanelJeuMulti;
import net.lornelia.TbiGeneral.TbiApp;

/**
 * The fields inherited and used here (_pMain, _app, _init, _bProgression, _pEvaluations,
 * _largeurPlateau, _hauteurPlateau, _rectEcran) come from PanelJeuMulti; _init is what stops
 * init() from rebuilding the board a second time.
 */
public class PanelTableauPresence extends PanelJeuMulti
{
	private static final long serialVersionUID = 1L;

	// les 2 boutons permettant de se positionner à la maison ou à l'école
	private Element	_eMaison, _eEcole;
	/**
	 * The element currently following the cursor, or null when nothing is being dragged. It is
	 * only changed through setElementSelectionne, so that raising an element on selection and
	 * running the drop analysis on release stay paired.
	 */
	private Element _elementSelectionne=null;
	
	// les 41 éléments de la file numérique
	private Element _e0, _e1, _e2, _e3, _e4, _e5, _e6, _e7, _e8, _e9, _e10, _e11, _e12, _e13, _e14, _e15, _e16, _e17, _e18, _e19, _e20;
	private Element _e21, _e22, _e23, _e24, _e25, _e26, _e27, _e28, _e29, _e30, _e31, _e32, _e33, _e34, _e35, _e36, _e37, _e38, _e39, _e40;
	
	private Element _eIlYAMaison, _eIlYAEcole, _eNbMaison, _eNbEcole, _eEleveALaMaison, _eEleveALEcole;
	
	private int _dyEtiquette = 10;
	private int _dxEtiquette = 5;
	
	/**
	 * Z-order the selected element had before it was raised to the front; setElementSelectionne
	 * puts it back on release.
	 */
	private int _oldZOrder = 3000;
	/**
	 * Last cursor position in screen coordinates, written by eventDispatched on every mouse event.
	 * The drop tests compare against this point, so a drop counts where the cursor is, not where
	 * the element's corner is.
	 */
	private int _mouseX, _mouseY;
	
	/**
	 * Only the present students. Its size sets the number of rows and student elements and is the
	 * target checked by placementsComplets.
	 */
	private ArrayList<Eleve> _lesEleves = null;
	/**
	 * Home slots in fill order: index i is the slot the (i+1)-th student placed at home occupies;
	 * the school vector below follows the same rule.
	 */
	private Vector<Element> _lesCasesMaison = null;
	private Vector<Element> _lesCasesEcole = null;
	/**
	 * One draggable element per present student, in the same order as _lesEleves, so index nb here
	 * is student nb there.
	 */
	private Vector<Element> _lesElementsEleves = null;
	/**
	 * Students currently placed on each side, in placement order; position i in a vector is slot i
	 * on that side. A student is removed from one side before being added to the other, so it is
	 * listed on at most one side.
	 */
	private Vector<Element> _lesElementsElevesPositionnesMaison = null;
	private Vector<Element> _lesElementsElevesPositionnesEcole = null;

	public PanelTableauPresence(TbiRituel app)
	{
		super(app);
		// With no layout manager, each child keeps only the bounds set through
		// setIniLocation/setIniDimension or setLocation, which is why agenceLesComposants must run
		// after every element exists.
		_pMain.setLayout(null);
	}

	public void init()
	{
		// Once the board has been built, later calls only repaint; students, slots and placements
		// are kept as they are.
		if (_init)
		{
			repaint();
			return;
		}
	
		// on ne va s'occuper que des eleves presents
		_lesEleves = new ArrayList<Eleve>();
		// Absent students are dropped here, so every later count (slots, rows, student elements)
		// is based on present students only.
		ArrayList<Eleve> lesEleves = _app.getClasse().getLesEleves();
		for (int i = 0; i < lesEleves.size(); i++)
		{
			Eleve eleve = lesEleves.get(i);
			if (eleve.estPresent())
				_lesEleves.add(lesEleves.get(i));
		}
		// Copied into a final local so the anonymous Runnable below can read it.
		final int nbEleves = _lesEleves.size();
		
		// on permet un suivi de progression
		centreBarreProgression();
		_bProgression.setBiColors(new Color(128, 200, 128), Color.white);
		_bProgression.setProgression(0);
		repaint();
		
		// on crée les éléments et le tableau dans un thread séparé
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				// Running count of created items, converted to a percentage of total after each
				// creation step.
				float progression = 0;
			
				// 2 éléments pour l'école et la maison
				final float		total = 2 + 3*nbEleves + 41 + ((TbiRituel)_app).getConstellations().getNombreElements();
				// The order matters: students first, then slots, then the number line, then the
				// constellation skins. Each step receives the running count and returns it
				// advanced by the items it created.
				progression = creeLesEleves((TbiRituel)_app, progression, total);
				progression = creeLesCases((TbiRituel)_app, progression, total);
				progression = creeLaFileNumerique((TbiRituel)_app, progression, total);
				progression = ((TbiRituel)_app).setSkinDesConstellations(_bProgression, progression, total);

				// The school and home images are created last; agenceLesComposants reads the
				// school image's aspect ratio to size both areas, so they must exist before the
				// layout call below.
				try
				{
					_eEcole = new Element((TbiRituel)_app, "A l'école",
							_app.getSkin().getRessource("imgEcole"),
							_app.getSkin().getRessource("audEcole"));
					_eEcole.addActionListener(getThis());
					_eEcole.setDeplaceable(false);
					_pMain.add(_eEcole);
					progression++;
					_bProgression.setProgression((int)(100*progression/total));

					_eMaison = new Element((TbiRituel)_app, "A la maison",
							_app.getSkin().getRessource("imgMaison"),
							_app.getSkin().getRessource("audMaison"));
					_eMaison.addActionListener(getThis());
					_eMaison.setDeplaceable(false);
					_pMain.add(_eMaison);
					progression++;
					_bProgression.setProgression((int)(100*progression/total));
				}
				catch (Exception ex)
				{
					_app.log(ex);
				}

				// on masque le panneau d'évaluation
				_pEvaluations.setVisible(false);
				// Forced to 100 whatever the running count reached, because the slot step creates
				// a rounded-up number of slots that need not match the estimate in total.
				_bProgression.setProgression(100);

				// on met à jour l'affichage
				_app.majAffichage();
				// The layout runs only after every element has been created, since it reads sizes
				// from _eEcole, _e1 and the constellation items.
				setSouris(true);
				agenceLesComposants();
				
				// Removing the bar and setting _init are queued on the Swing event thread, so
				// _init only turns true once that queued task runs.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// la barre de progression ne sert plus à rien, on la retire
						retireBarreProgression();
						_init = true;
					}
				});
			}
		});
		t.start();
	}
	
	/**
	 * Creates the home and school slot elements, always the same count on both sides and
	 * interleaved one home, one school. Returns the advanced progress count.
	 */
	private float creeLesCases(TbiRituel app, float progression, float total)
	{
		// combien de cases pour les maisons et les écoles ?
		int nbEleves = _lesEleves.size();
		
		_lesCasesMaison = new Vector<Element>();
		_lesCasesEcole = new Vector<Element>();
		int nbCasesTotales = 0;
		try
		{
			// The slot count is the student count rounded up to a multiple of 10, with 10 as the
			// minimum and 50 as the maximum: 23 students give 30 slots per side, 0 students give
			// 10.
			if (nbEleves <= 10) nbCasesTotales = 10;
			else if (nbEleves <=20) nbCasesTotales = 20;
			else if (nbEleves <=30) nbCasesTotales = 30;
			else if (nbEleves <= 40) nbCasesTotales = 40;
			else nbCasesTotales = 50;
			
			for(int nb=0; nb < nbCasesTotales; nb++)
			{
				// Slots beyond the student count get the empty-slot image: with 23 students, slots
				// 24 to 30 show imgCaseVide. Labels are numbered from 1.
				Element e = new Element(app, "Case " + (nb+1) + " Maison",
						_app.getSkin().getRessource(
								(nb < nbEleves) ? "imgCase" : "imgCaseVide"),
								_app.getSkin().getRessource("audCase"));
				_pMain.add(e);
				_lesCasesMaison.addElement(e);
				progression++;
				_bProgression.setProgression((int)(100*progression/total));

				e = new Element(app, "Case " + (nb+1) + " Ecole",
						_app.getSkin().getRessource(
								(nb < nbEleves) ? "imgCase" : "imgCaseVide"),
								_app.getSkin().getRessource("audCase"));
				_pMain.add(e);
				_lesCasesEcole.addElement(e);
				progression++;
				_bProgression.setProgression((int)(100*progression/total));
			}
		}
		catch(Exception ex) {app.log(ex);}
		
		return progression;
	}

	/**
	 * Creates one draggable element per present student from its ItemEleve and registers this
	 * panel as its listener, so a click on a student reaches actionPerformed. Returns the advanced
	 * progress count.
	 */
	private float creeLesEleves(TbiRituel app, float progression, float total)
	{
		// combien d'élèves présents ?
		int nbPresents = _lesEleves.size();
		
		// on crée les élèves au skin
		_lesElementsEleves = new Vector<Element>();
		_lesElementsElevesPositionnesMaison = new Vector<Element>();
		_lesElementsElevesPositionnesEcole = new Vector<Element>();
		try
		{
			for(int nb=0; nb < nbPresents; nb++)
			{
				ItemEleve itemEleve = _lesEleves.get(nb).getItemEleve();
				Element e = new Element((TbiRituel)_app, itemEleve);
				e.setDeplaceable(true);
				e.addActionListener(this);
				_pMain.add(e);
				_lesElementsEleves.addElement(e);
				progression++;
				_bProgression.setProgression((int)(100*progression/total));
			}
		}
		catch(Exception ex) {app.log(ex);}
		return progression;
	}

	/**
	 * Shared setup for the number-line elements: added to the panel, clicks routed to this panel,
	 * fixed in place.
	 */
	private void initUnNombre(Element e)
	{
		_pMain.add(e);
		e.addActionListener(this);
		e.setDeplaceable(false);
	}
	
	/**
	 * Creates the 41 number-line elements, 0 to 40, each using the skin resources img<n> and
	 * aud<n>. A failure at any number stops the sequence and is logged, leaving the remaining
	 * fields null.
	 */
	private float creeLaFileNumerique(TbiRituel app, float progression, float total)
	{
		try
		{
			_e0 = new Element(app, "0",
					_app.getSkin().getRessource("img0"),
					_app.getSkin().getRessource("aud0"));
			initUnNombre(_e0);
			// The bar is not refreshed after 0; the count still includes it, so the update after 1
			// covers both.
			progression++;
			_e1 = new Element(app, "1",
					_app.getSkin().getRessource("img1"),
					_app.getSkin().getRessource("aud1"));
			initUnNombre(_e1);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e2 = new Element(app, "2",
					_app.getSkin().getRessource("img2"),
					_app.getSkin().getRessource("aud2"));
			initUnNombre(_e2);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e3 = new Element(app, "3",
					_app.getSkin().getRessource("img3"),
					_app.getSkin().getRessource("aud3"));
			initUnNombre(_e3);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e4 = new Element(app, "4",
					_app.getSkin().getRessource("img4"),
					_app.getSkin().getRessource("aud4"));
			initUnNombre(_e4);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e5 = new Element(app, "5",
					_app.getSkin().getRessource("img5"),
					_app.getSkin().getRessource("aud5"));
			initUnNombre(_e5);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e6 = new Element(app, "6",
					_app.getSkin().getRessource("img6"),
					_app.getSkin().getRessource("aud6"));
			initUnNombre(_e6);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e7 = new Element(app, "7",
					_app.getSkin().getRessource("img7"),
					_app.getSkin().getRessource("aud7"));
			initUnNombre(_e7);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e8 = new Element(app, "8",
					_app.getSkin().getRessource("img8"),
					_app.getSkin().getRessource("aud8"));
			initUnNombre(_e8);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e9 = new Element(app, "9",
					_app.getSkin().getRessource("img9"),
					_app.getSkin().getRessource("aud9"));
			initUnNombre(_e9);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e10 = new Element(app, "10",
					_app.getSkin().getRessource("img10"),
					_app.getSkin().getRessource("aud10"));
			initUnNombre(_e10);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e11 = new Element(app, "11",
					_app.getSkin().getRessource("img11"),
					_app.getSkin().getRessource("aud11"));
			initUnNombre(_e11);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e12 = new Element(app, "12",
					_app.getSkin().getRessource("img12"),
					_app.getSkin().getRessource("aud12"));
			initUnNombre(_e12);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e13 = new Element(app, "13",
					_app.getSkin().getRessource("img13"),
					_app.getSkin().getRessource("aud13"));
			initUnNombre(_e13);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e14 = new Element(app, "14",
					_app.getSkin().getRessource("img14"),
					_app.getSkin().getRessource("aud14"));
			initUnNombre(_e14);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e15 = new Element(app, "15",
					_app.getSkin().getRessource("img15"),
					_app.getSkin().getRessource("aud15"));
			initUnNombre(_e15);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e16 = new Element(app, "16",
					_app.getSkin().getRessource("img16"),
					_app.getSkin().getRessource("aud16"));
			initUnNombre(_e16);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e17 = new Element(app, "17",
					_app.getSkin().getRessource("img17"),
					_app.getSkin().getRessource("aud17"));
			initUnNombre(_e17);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e18 = new Element(app, "18",
					_app.getSkin().getRessource("img18"),
					_app.getSkin().getRessource("aud18"));
			initUnNombre(_e18);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e19 = new Element(app, "19",
					_app.getSkin().getRessource("img19"),
					_app.getSkin().getRessource("aud19"));
			initUnNombre(_e19);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e20 = new Element(app, "20",
					_app.getSkin().getRessource("img20"),
					_app.getSkin().getRessource("aud20"));
			initUnNombre(_e20);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e21 = new Element(app, "21",
					_app.getSkin().getRessource("img21"),
					_app.getSkin().getRessource("aud21"));
			initUnNombre(_e21);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e22 = new Element(app, "22",
					_app.getSkin().getRessource("img22"),
					_app.getSkin().getRessource("aud22"));
			initUnNombre(_e22);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e23 = new Element(app, "23",
					_app.getSkin().getRessource("img23"),
					_app.getSkin().getRessource("aud23"));
			initUnNombre(_e23);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e24 = new Element(app, "24",
					_app.getSkin().getRessource("img24"),
					_app.getSkin().getRessource("aud24"));
			initUnNombre(_e24);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e25 = new Element(app, "25",
					_app.getSkin().getRessource("img25"),
					_app.getSkin().getRessource("aud25"));
			initUnNombre(_e25);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e26 = new Element(app, "26",
					_app.getSkin().getRessource("img26"),
					_app.getSkin().getRessource("aud26"));
			initUnNombre(_e26);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e27 = new Element(app, "27",
					_app.getSkin().getRessource("img27"),
					_app.getSkin().getRessource("aud27"));
			initUnNombre(_e27);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e28 = new Element(app, "28",
					_app.getSkin().getRessource("img28"),
					_app.getSkin().getRessource("aud28"));
			initUnNombre(_e28);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e29 = new Element(app, "29",
					_app.getSkin().getRessource("img29"),
					_app.getSkin().getRessource("aud29"));
			initUnNombre(_e29);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e30 = new Element(app, "30",
					_app.getSkin().getRessource("img30"),
					_app.getSkin().getRessource("aud30"));
			initUnNombre(_e30);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e31 = new Element(app, "31",
					_app.getSkin().getRessource("img31"),
					_app.getSkin().getRessource("aud31"));
			initUnNombre(_e31);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e32 = new Element(app, "32",
					_app.getSkin().getRessource("img32"),
					_app.getSkin().getRessource("aud32"));
			initUnNombre(_e32);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e33 = new Element(app, "33",
					_app.getSkin().getRessource("img33"),
					_app.getSkin().getRessource("aud33"));
			initUnNombre(_e33);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e34 = new Element(app, "34",
					_app.getSkin().getRessource("img34"),
					_app.getSkin().getRessource("aud34"));
			initUnNombre(_e34);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e35 = new Element(app, "35",
					_app.getSkin().getRessource("img35"),
					_app.getSkin().getRessource("aud35"));
			initUnNombre(_e35);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e36 = new Element(app, "36",
					_app.getSkin().getRessource("img36"),
					_app.getSkin().getRessource("aud36"));
			initUnNombre(_e36);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e37 = new Element(app, "37",
					_app.getSkin().getRessource("img37"),
					_app.getSkin().getRessource("aud37"));
			initUnNombre(_e37);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e38 = new Element(app, "38",
					_app.getSkin().getRessource("img38"),
					_app.getSkin().getRessource("aud38"));
			initUnNombre(_e38);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e39 = new Element(app, "39",
					_app.getSkin().getRessource("img39"),
					_app.getSkin().getRessource("aud39"));
			initUnNombre(_e39);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
			_e40 = new Element(app, "40",
					_app.getSkin().getRessource("img40"),
					_app.getSkin().getRessource("aud40"));
			initUnNombre(_e40);
			progression++;
			_bProgression.setProgression((int)(100*progression/total));
		}
		catch(Exception e) {app.log(e);}
		
		return progression;
	}
	/**
	 * Handles clicks on board elements and on the navigation buttons. A click on an element can
	 * speak its name, then either selects it for dragging or releases the current selection.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		// Gestion des cartes de jeu
		if (source instanceof Element)
		{
			// A click on an element that is not yet selected and is draggable selects it. Any
			// other click on an element (the selected one again, or a fixed one) releases the
			// current selection, and that release runs the drop analysis.
			Element element = (Element)source;
			// The name is spoken only when the app option is on, and not on the click that
			// releases an already selected element.
			if (((TbiRituel)_app).getAvecNomPrononce())
			{
				// pas de lecture du nom si l'objet est déjà sélectionné
				if (element != _elementSelectionne)
				{
					// quel nom prononcer ?
					try
					{
						// A recorded name URL takes priority over the element's own audio. Its
						// conversion through a URI can raise the two exceptions caught below,
						// which are reported as error messages rather than thrown.
						if (element.getURLNom() != null)
							_app.play(element.getURLNom().toURI().toURL());
						else _app.play(element.getAudio());
					}
					catch (MalformedURLException me)
					{
						_app.message(me.toString(), TbiApp.MESSAGE_ERREUR);
					}
					catch (URISyntaxException ue)
					{
						_app.message(ue.toString(), TbiApp.MESSAGE_ERREUR);
					}
				}
			}
			
			// l'objet devient celui à déplacer
			if (element != _elementSelectionne && element.estDeplaceable())
				setElementSelectionne(element);
			else setElementSelectionne(null);
		}
		// Navigation buttons: getPlateau maps the clicked button to its target panel, and only the
		// weather and game panels are switched to from here.
		if (source instanceof JButton)
		{
			PanelJeu plateau = getPlateau((JButton)source);
			if (plateau != null)
			{
				if (plateau instanceof PanelTableauMeteo)
					((TbiRituel)_app).setPanneau("TableauMeteo");
			}
			if (plateau != null)
			{
				if (plateau instanceof PanelTableauJeu)
					((TbiRituel)_app).setPanneau("TableauJeu");
			}
		}
	}
	
	/**
	 * Fixed 80 x 20 size for the navigation buttons of this board.
	 */
	public Dimension getDimBoutonTableau()
	{
		return new Dimension(80, 20);
	}
	/**
	 * Navigation buttons are BoutonRituel instances wired to this panel, which actionPerformed
	 * recognises as JButton sources.
	 */
	public JButton getBoutonPlateau(String titre)
	{
		JButton b = new BoutonRituel(titre);
		b.addActionListener(this);
		return b;
	}
	/**
	 * Sets an element's reference size and position, the position it returns to after a rejected
	 * drop, and clears its check mark.
	 */
	private void agenceNombre(Element e, int x, int y, int l, int h)
	{
		e.setIniLocation(x, y);
		e.setIniDimension(l, h);
		e.setCoche(false);
	}
	/**
	 * on positionne les composants du panneau.
	 */
	public void agenceLesComposants()
	{
		// Lays the whole board out from the current panel bounds: the home and school areas, their
		// slots, the students back on home slots, the number line, the constellation columns and
		// the counting rows. Every step reads sizes computed by the previous ones, so the order of
		// the sections must be kept.
		super.agenceLesComposants();
		// on commence par récupérer la taille du panneau
		Rectangle r = getBounds();
		_largeurPlateau = r.width;
		_hauteurPlateau = r.height;
		
		// les écoles et les maisons se positionnent à partir de la gauche
		// on en déduit leur taille pour le ratio
		double ratio = (double)_eEcole.getLargeur()/(double)_eEcole.getHauteur();
		// Home and school are each two fifths of the panel width, with height taken from the
		// school image's aspect ratio: a 1000 px panel and a 4:3 image give 400 x 300.
		int largeurElementPlateau = 2*_largeurPlateau/5;
		int hauteurElementPlateau = (int)(largeurElementPlateau/ratio);
		// With depx at 0, home starts at the left edge and school right after it, at x =
		// largeurElementPlateau; the school slot offset below relies on this.
		int depx = 0;
		_eMaison.setIniDimension(largeurElementPlateau, hauteurElementPlateau);
		_eMaison.setIniLocation(depx, r.y);
		
		_eEcole.setIniDimension(largeurElementPlateau, hauteurElementPlateau);
		_eEcole.setIniLocation(2*depx +largeurElementPlateau, r.y);

		// on ajuste ensuite la dimension des cases maison et école pour les élèves
		float ratioPaysage = (float)ItemEleve.ratio;

		// combien de lignes faut-il ?
		int	nbEleves = _lesEleves.size();
		// Number of 10-student rows, the division rounded up: 23 students give 2, plus 1 for the
		// remainder, so 3; 20 students give exactly 2.
		int nbLignesEleves = 0;
		nbLignesEleves = nbEleves / 10;
		nbLignesEleves += (10 * nbLignesEleves == nbEleves) ? 0 : 1;
		
		// Si 1, 2 ou 3 lignes, les blocs de 10 élèves (5 colonnes sur 2 rangs) sont empilés
		// Sinon, ils sont placés deux par deux côte à côte
		int largeurBloc = 0;
		int largeurCase = 0, hauteurCase = 0;
		int espaceHaut = 0, espaceEntreBloc = 0;
		int xBloc = 0, yBloc = 0;
		Point pEleveMaison = _eMaison.getIniLocation();
		Point pEleveEcole = _eEcole.getIniLocation();
		// Up to 3 rows, the blocks are stacked and sized by height: 90% of the area height is
		// shared among the rows and each row holds two slot lines. With a 300 px area and 2 rows:
		// row 135, slot height 67, top gap 30/3 = 10.
		if (nbLignesEleves <= 3)
		{
			int hauteurLigne = (int)(hauteurElementPlateau *0.9f/nbLignesEleves);
			espaceHaut = (int)(hauteurElementPlateau *0.1f/(nbLignesEleves+1));
			hauteurCase = hauteurLigne/2;
			largeurCase = (int)(hauteurCase*ratioPaysage);
			largeurBloc = 5*largeurCase;
			espaceEntreBloc = (largeurElementPlateau-largeurBloc)/2;

			xBloc = pEleveMaison.x + (largeurElementPlateau-largeurBloc)/2;
			yBloc = pEleveMaison.y + espaceHaut;
		}
		else
		{
			// From 4 rows on, two blocks sit side by side, each 45% of the area width, with 5
			// slots across; the slot height follows from the student image ratio and the space
			// left over is split into three vertical gaps.
			largeurBloc = (int)(largeurElementPlateau*0.9f/2.0f);
			espaceEntreBloc = (int)(largeurElementPlateau*0.1f/3.0f);
			largeurCase = largeurBloc/5;
			hauteurCase = (int)(largeurCase/ratioPaysage);
			espaceHaut = (hauteurElementPlateau-2*(2*hauteurCase))/3;
			
			xBloc = pEleveMaison.x + espaceEntreBloc;
			yBloc = pEleveMaison.y + espaceHaut;
		}
		
		// xDepart and yDepart walk from block to block; xBloc is kept to return to the left
		// column.
		int xDepart = xBloc;
		int yDepart = yBloc;
		for(int ligne=0; ligne < nbLignesEleves; ligne++)
		{
			// maisons
			for(int col=0; col < 5; col++)
			{
				for(int l2=0; l2<2;l2++)
				{
					// Within a block, slots fill column by column, top then bottom: idx 0 and 1
					// are the first column, idx 2 and 3 the second, and row 1 starts at idx 10.
					int idx = ligne*10+col*2+l2;
					
					// celles de la maison
					Element eCase = _lesCasesMaison.elementAt(idx);
					eCase.setIniDimension(largeurCase, hauteurCase);
					eCase.setIniLocation(xDepart+col*largeurCase, yDepart+l2*hauteurCase);
					
					// celles de l'école
					eCase = _lesCasesEcole.elementAt(idx);
					eCase.setIniDimension(largeurCase, hauteurCase);
					// School slots copy the home slot positions shifted right by one area width,
					// which matches school starting where home ends.
					eCase.setIniLocation(largeurElementPlateau+xDepart+col*largeurCase, yDepart+l2*hauteurCase);
				}
			}
			// 3 lignes et moins : les blocs sont simplement empilés
			if (nbLignesEleves <= 3)
				yDepart += 2*hauteurCase+espaceHaut;
			else
			{
				// In the side-by-side layout, even rows go to the left block and odd rows to the
				// right block, after which the next pair starts lower down.
				if (ligne % 2 == 0)
					xDepart += largeurBloc+espaceEntreBloc;
				else
				{
					xDepart = xBloc;
					yDepart += 2*hauteurCase+espaceHaut;
				}
			}
			// au fur et à mesure, on repositionne les élèves déjà placés
			placementsComplets();
		}
		// les élèves ensuite : chacun revient sur sa case de la maison, et n'y est compté qu'une fois
		_lesElementsElevesPositionnesMaison.removeAllElements();
		// A layout resets placement: every student is put back in order on its home slot and
		// listed at home, so after this call nobody is at school.
		_lesElementsElevesPositionnesEcole.removeAllElements();
		for(int nb=0; nb < nbEleves; nb++)
		{
			Element eEleve = _lesElementsEleves.elementAt(nb);
			eEleve.setIniDimension(largeurCase, hauteurCase);
			// Student nb is centred on home slot nb, which exists because the slot count is at
			// least the student count when there are 50 or fewer.
			Rectangle rCase = _lesCasesMaison.elementAt(nb).getBounds();
			eEleve.setIniLocation(rCase.x+rCase.width/2-largeurCase/2, rCase.y+rCase.height/2-hauteurCase/2);
			_lesElementsElevesPositionnesMaison.addElement(eEleve);
		}
		
		// la file numérique commence à la suite des élèves
		double ratioNombre = (double)_e1.getLargeur()/(double)_e1.getHauteur();
		
		// On prend toute la largeur disponible sans le logo
		int largeurNombre = (_largeurPlateau - _app.getLargeurLogo())/41;
		// The number line fills the width to the right of the logo with 41 equal cells along the
		// bottom edge: 1280 px with a 150 px logo gives (1280 - 150) / 41 = 27 px per number.
		int hauteurNombre = (int)(largeurNombre/ratioNombre);
		int xFQ = _app.getLargeurLogo();
		int yFQ = _hauteurPlateau-hauteurNombre; // tout en bas du plateau
		agenceNombre(_e0, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e1, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e2, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e3, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e4, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e5, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e6, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e7, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e8, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e9, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e10, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e11, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e12, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e13, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e14, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e15, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e16, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e17, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e18, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e19, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e20, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e21, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e22, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e23, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e24, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e25, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e26, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e27, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e28, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e29, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e30, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e31, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e32, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e33, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e34, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e35, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e36, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e37, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e38, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e39, xFQ, yFQ, largeurNombre, hauteurNombre); xFQ += largeurNombre;
		agenceNombre(_e40, xFQ, yFQ, largeurNombre, hauteurNombre);

		// Constellation items come from the app; the layout only positions them and registers this
		// panel as their listener.
		Constellations constellations = ((TbiRituel)_app).getConstellations();
		
		// les nombres, forme originale de présentation.
		Constellation constellationNombres = constellations.getConstellationNombres();
		// The number constellation, when present, forms a second row one and a tenth of a cell
		// above the number line, at 90% of the cell size.
		if (constellationNombres != null)
		{
			xFQ = _app.getLargeurLogo();
			yFQ -= hauteurNombre*1.1;
			for(int i=0; i<41; i++)
			{
				// le nombre statique
				Element eN = constellationNombres.elementAt(i*2);
				// Items come in pairs, the even index for the shown item and the odd one for the
				// item to drag; both are placed on the same spot, so the dragged one can leave
				// while the other stays.
				eN.setDeplaceable(true);
				eN.addActionListener(this);
				_pMain.add(eN);
				agenceNombre(eN, xFQ, yFQ, (int)(0.9*largeurNombre), (int)(0.9*hauteurNombre));

				// le nombre associé pour le déplacement
				Element eNA = constellationNombres.elementAt(i*2+1);
				eNA.setDeplaceable(true);
				eNA.addActionListener(this);
				_pMain.add(eNA);
				agenceNombre(eNA, xFQ, yFQ, (int)(0.9*largeurNombre), (int)(0.9*hauteurNombre));

				xFQ += largeurNombre;
			}
		}

		// on détermine l'espace restant pour les constellations non numériques
		int nbConstellations = constellations.getNombreConstellationsSansNombres();
		
		// The constellation zone is the rectangle to the right of the school area, from its top
		// down to the row above the number line; yBasConstellations is the height left below the
		// home and school areas for the counting rows.
		final int yHautConstellations = pEleveEcole.y;
		final int hConstellations = yFQ-pEleveEcole.y;
		final int yBasConstellations = yFQ-(pEleveEcole.y+hauteurElementPlateau);
		final int xEcoleConstellations = pEleveEcole.x+largeurElementPlateau;
		final int wConstellations = _largeurPlateau-(pEleveEcole.x+largeurElementPlateau);
		final float ratioConstellations = (float)wConstellations/(float)hConstellations;
		final float ratioConstellationsParColonne = (float)(nbConstellations)/(float)(11);
		float facteurTaille = 0.9f;
		int xConstellation, yConstellation, wConstellation, hConstellation;
		// Square cells are sized by whichever side is tighter, with 11 cells per column and one
		// column per constellation. A 512 x 550 zone with 4 constellations has ratio 0.93 > 4/11,
		// so the height limits: 550 / 11 = 50, times 0.9 = 45 px.
		if (ratioConstellations > ratioConstellationsParColonne)
		{
			// La hauteur correspond à la hauteur disponible - 11 constellations en colonne sur 1 très large
			hConstellation = (int)(hConstellations/11*facteurTaille);
			wConstellation = hConstellation;
		}
		else
		{
			// La largeur correspond à la largeur disponible qu'il faut partager : x constellations en colonne sur 11
			wConstellation = (int)(wConstellations/nbConstellations*facteurTaille);
			hConstellation = wConstellation;
		}
		
		// The leftover space is shared into equal gaps: 11 cells leave 12 vertical gaps, n columns
		// leave n + 1 horizontal gaps. With the numbers above: (550 - 495) / 12 = 4 and (512 -
		// 180) / 5 = 66.
		int intervalleVertical = (hConstellations-11*hConstellation)/12;
		int intervalleHorizontal = (wConstellations-nbConstellations*wConstellation)/(nbConstellations+1);
		
		constellations.reset();
		Constellation c = constellations.suivant();
		xConstellation = xEcoleConstellations+intervalleHorizontal;
		// Starts one step above the zone, because the loop adds a step before placing each cell,
		// which puts the first cell at the top.
		yConstellation = yHautConstellations-(hConstellation+intervalleVertical);
		while (c != null)
		{
			// une colonne de constellation
			for(int i=0; i<11; i++)
			{
				yConstellation += hConstellation+intervalleVertical;

				Element e1 = c.elementAt(i*2);
				_pMain.add(e1);
				agenceNombre(e1, xConstellation, yConstellation, wConstellation, hConstellation);
				e1.setDeplaceable(true);
				e1.addActionListener(this);
				
				// le nombre associé pour le déplacement
				Element eN = c.elementAt(i*2+1);
				_pMain.add(eN);
				agenceNombre(eN, xConstellation, yConstellation, wConstellation, hConstellation);
				eN.setDeplaceable(true);
				eN.addActionListener(this);
			}

			// les 3 dernières cases pour se focaliser en maison et en école
			for(int i=11; i<14; i++)
			{
				// Item pairs 11 to 13 are placed on the same spot as item 10, the last cell of the
				// column, since yConstellation is not advanced here.
				Element e1 = c.elementAt(i*2);
				_pMain.add(e1);
				agenceNombre(e1, xConstellation, yConstellation, wConstellation, hConstellation);
				e1.setDeplaceable(true);
				e1.addActionListener(this);
				
				Element eN = c.elementAt(i*2+1);
				_pMain.add(eN);
				agenceNombre(eN, xConstellation, yConstellation, wConstellation, hConstellation);
				eN.setDeplaceable(true);
				eN.addActionListener(this);
			}

			// prochaine colonne
			yConstellation = yHautConstellations-(hConstellation+intervalleVertical);
			xConstellation += intervalleHorizontal+wConstellation;
			
			c = constellations.suivant();
		}

		// On peut maintenant positionner les éléments de reporting pour les constellations
		if (constellationNombres != null)
			c = constellationNombres;
		else
		{
			// choix d'une constellation de travail
			constellations.reset();
			// The labels of one constellation, the number one if it exists or otherwise the first
			// in the iteration, set the text scale shared by every counting row.
			c = constellations.suivant();
		}
		int posReportingX = (int)(0.05*largeurElementPlateau);
		int posReportingY = (int)(0.05*yBasConstellations);
		// Label width is the area width minus both margins and five cells: four for the count
		// frame and the rest for the gaps around it.
		int largeurLibelles = (largeurElementPlateau-(2*posReportingX)-4*wConstellation-wConstellation);
		float echelleLibelles = largeurLibelles/(float)(c.getIlYAMaison().getLargeur()+c.getEleveALaMaison().getLargeur());
		float echelleEcole = largeurLibelles/(float)(c.getIlYAEcole().getLargeur()+c.getEleveALEcole().getLargeur());
		// The smaller of the home and school scales is kept, so the longer pair of labels still
		// fits and both sides use the same size.
		if (echelleEcole < echelleLibelles)
			echelleLibelles = echelleEcole;
		// The counting rows start under the home and school areas, centred in the remaining height
		// as if four rows of cell height were stacked there.
		int posReportingDepartY = (pEleveMaison.y+hauteurElementPlateau)+(yBasConstellations-4*hConstellation)/2;
		int posReportingY2;
		// The number constellation gets the first row; agenceLeReporting returns the height used,
		// 0 when there is none, so the next rows start right after it.
		posReportingY2 = posReportingDepartY+agenceLeReporting(constellationNombres, pEleveMaison, pEleveEcole,
				posReportingX, posReportingY, largeurLibelles, echelleLibelles, wConstellation, hConstellation,
				posReportingDepartY, hauteurElementPlateau, largeurElementPlateau);
		
		// Each other constellation then gets one row, stacked by adding the returned row height.
		constellations.reset();
		c = constellations.suivant();
		while (c != null)
		{
			posReportingY2 += agenceLeReporting(c, pEleveMaison, pEleveEcole,
					posReportingX, posReportingY, largeurLibelles, echelleLibelles, wConstellation, hConstellation,
					posReportingY2, hauteurElementPlateau, largeurElementPlateau);
			
			// prochaine constellation
			c = constellations.suivant();
		}

		// on affiche
		repaint();
	}
	
	/**
	 * Places one counting row for constellation c: under the home area a leading label, a count
	 * frame and a trailing label, and the same under the school area. Returns the row height so
	 * the caller can stack rows, or 0 for a null constellation.
	 */
	private int agenceLeReporting(Constellation c, Point pEleveMaison, Point pEleveEcole,
			int posReportingX, int posReportingY, int largeurLibelles, float echelleLibelles, int wConstellation, int hConstellation,
			int posReportingY2, int hauteurElementPlateau, int largeurElementPlateau)
	{
		// A missing constellation produces no row and takes no height.
		if (c == null) return 0;
		
		// première ligne : c'est la maison et l'école pour la constellation
		int posReportingX2 = pEleveMaison.x+posReportingX;
		Element e1 = c.getIlYAMaison();
		int largeurLibelle = (int)(e1.getLargeur()*echelleLibelles);
		int hauteurLibelle = (int)(e1.getHauteur()*echelleLibelles);
		// Labels are scaled by echelleLibelles and vertically centred in the row height computed
		// from the first label; the others reuse that offset.
		int decalageYLibelle = (hConstellation-hauteurLibelle)/2;
		_pMain.add(e1);
		e1.setDeplaceable(false);
		e1.addActionListener(this);
		e1.setIniLocation(posReportingX2, posReportingY2+decalageYLibelle);
		e1.setIniDimension(largeurLibelle, hauteurLibelle);

		e1 = c.getNbMaison();
		_pMain.add(e1);
		e1.setDeplaceable(false);
		e1.addActionListener(this);
		// The count frame starts half a cell after the leading label and is 4 cells wide by one
		// cell high, so it can show several dropped items in a line.
		e1.setIniLocation(posReportingX2+largeurLibelle+wConstellation/2, posReportingY2);
		e1.setIniDimension(4*wConstellation, wConstellation);
		
		e1 = c.getEleveALaMaison();
		largeurLibelle = (int)(e1.getLargeur()*echelleLibelles);
		hauteurLibelle = (int)(e1.getHauteur()*echelleLibelles);
		// The trailing label is right-aligned against the start of the school area, minus the
		// margin.
		posReportingX2 = pEleveEcole.x-posReportingX-largeurLibelle;
		_pMain.add(e1);
		e1.setDeplaceable(false);
		e1.addActionListener(this);
		e1.setIniLocation(posReportingX2, posReportingY2+decalageYLibelle);
		e1.setIniDimension(largeurLibelle, hauteurLibelle);

		posReportingX2 = pEleveEcole.x+posReportingX;
		e1 = c.getIlYAEcole();
		largeurLibelle = (int)(e1.getLargeur()*echelleLibelles);
		hauteurLibelle = (int)(e1.getHauteur()*echelleLibelles);
		_pMain.add(e1);
		e1.setDeplaceable(false);
		e1.addActionListener(this);
		e1.setIniLocation(posReportingX2, posReportingY2+decalageYLibelle);
		e1.setIniDimension(largeurLibelle, hauteurLibelle);

		e1 = c.getNbEcole();
		_pMain.add(e1);
		e1.setDeplaceable(false);
		e1.addActionListener(this);
		e1.setIniLocation(posReportingX2+largeurLibelle+wConstellation/2, posReportingY2);
		e1.setIniDimension(4*wConstellation, wConstellation);
		
		e1 = c.getEleveALEcole();
		largeurLibelle = (int)(e1.getLargeur()*echelleLibelles);
		hauteurLibelle = (int)(e1.getHauteur()*echelleLibelles);
		// On the school side, the trailing label is right-aligned against the right edge of the
		// school area.
		posReportingX2 = (pEleveEcole.x+largeurElementPlateau)-posReportingX-largeurLibelle;
		_pMain.add(e1);
		e1.setDeplaceable(false);
		e1.addActionListener(this);
		e1.setIniLocation(posReportingX2, posReportingY2+decalageYLibelle);
		e1.setIniDimension(largeurLibelle, hauteurLibelle);
		
		// The row height equals the cell height, so rows touch without gaps.
		return hConstellation;
	}
	
	/**
	 * Records the cursor position for every mouse event and, while an element is selected, moves
	 * it with the cursor. Non-mouse events go straight to the base handler.
	 */
	public void eventDispatched(AWTEvent ev)
	{
		if (ev instanceof MouseEvent)
		{
			MouseEvent me = (MouseEvent)ev;
			Point p = me.getLocationOnScreen();
			_mouseX = p.x;
			_mouseY = p.y;
			super.eventDispatched(ev);
			
			// Où sous le curseur
			if (isShowing() && _elementSelectionne != null && _rectEcran != null)
			{
				// ne se déplace que les éléments positionnable qui sont au dessus du plateau rectEcran
				Point p1 = _elementSelectionne.getSpotMouse();
				// The screen position is turned into a position inside the element's parent, and
				// the grab offset is subtracted, so the element keeps the spot where it was
				// grabbed under the cursor.
				Point p2 = _elementSelectionne.getParent().getLocationOnScreen();
				_elementSelectionne.setLocation(_mouseX-p2.x-p1.x, _mouseY-p2.y-p1.y);
			}
		}
		else super.eventDispatched(ev);
	}
	
	/**
	 * Passing an element raises it to the front and remembers its place in the stacking order.
	 * Passing null releases the current element: the drop rules for students or constellation
	 * items run first, then the previous stacking order is restored.
	 */
	public void setElementSelectionne(Element element)
	{
		if (element == null)
		{
			// on le remet dans son ordre d'affichage initial
			if (_elementSelectionne != null)
			{
				// Où suis-je ??? Si j'ai été déplacé et que je dois être là-bas 
				if (estCeUnEleve(_elementSelectionne))
					analyseBonneZoneSaisie(_elementSelectionne);
				if (estCeUnNombreDeConstellation(_elementSelectionne))
					analyseBonneZoneNumeriqueConstellation(_elementSelectionne);
				
				// The z-order is restored only after the drop analysis, so the element stays on
				// top while it is being repositioned.
				_pMain.setComponentZOrder(_elementSelectionne, _oldZOrder);
			}
		}
		else
		{
			// Index 0 is the front in Swing, so the dragged element draws above the slots and
			// other items.
			_oldZOrder = _pMain.getComponentZOrder(element);
			_pMain.setComponentZOrder(element, 0);
		}
		_elementSelectionne = element;
	}
	
	public Element getElementSelectionne()
	{
		return _elementSelectionne;
	}
	
	/**
	 * Decides where a released student goes. Only the next free slot on each side accepts it;
	 * anywhere else it goes back to its reference position, then every placed student is
	 * recentered on its slot.
	 */
	public void analyseBonneZoneSaisie(Element selected)
	{
		Point pPosOriginelle = selected.getIniLocation();
		// Only the next free case on each side accepts a drop. Index = number already placed, so
		// cases fill in order. A side whose cases are all taken has no free case.
		Element caseMaison = (_lesElementsElevesPositionnesMaison.size() < _lesCasesMaison.size()) ? _lesCasesMaison.elementAt(_lesElementsElevesPositionnesMaison.size()) : null;
		// With 3 students listed at school, only school slot 3 (the fourth) accepts a drop; with
		// every slot taken the side gets null and accepts nothing.
		Element caseEcole = (_lesElementsElevesPositionnesEcole.size() < _lesCasesEcole.size()) ? _lesCasesEcole.elementAt(_lesElementsElevesPositionnesEcole.size()) : null;

		// contenu dans celui de la maison - on peut y entrer
		if (caseMaison != null && caseMaison.contient(_mouseX, _mouseY))
		{
			// On se met en rang par un
			centreElement(caseMaison, selected);
			
			// on a maintenant 1 élève à la maison de plus (une seule fois, à la fin du rang)
			_lesElementsElevesPositionnesMaison.removeElement(selected);
			// Removing before adding keeps a student listed once, and moves it to the end if it
			// was already at home. Removing it from school frees its slot there, and the
			// recentring below closes the gap.
			_lesElementsElevesPositionnesMaison.addElement(selected);
			_lesElementsElevesPositionnesEcole.removeElement(selected);
		}
		// unique case disponible pour 1 élève
		else if (caseEcole != null && caseEcole.contient(_mouseX, _mouseY))
		{
			// On se met en rang par un
			centreElement(caseEcole, selected);
			
			// on a maintenant 1 élève à l'école de plus (une seule fois, à la fin du rang)
			_lesElementsElevesPositionnesEcole.removeElement(selected);
			_lesElementsElevesPositionnesEcole.addElement(selected);
			_lesElementsElevesPositionnesMaison.removeElement(selected);
		}
		else selected.setLocation(pPosOriginelle.x, pPosOriginelle.y); // on le remet d'où il vient
		
		// on repositionne les élèves placés
		placementsComplets();
	}
	
	/**
	 * Decides where a released constellation item goes. Inside a counting frame that still has
	 * room it is lined up and counted; anywhere else it returns to its reference position and, for
	 * number items, its reference size.
	 */
	public void analyseBonneZoneNumeriqueConstellation(Element selected)
	{
		Point pPosOriginelle = selected.getIniLocation();
		
		Constellation c = ((TbiRituel)_app).getConstellation(selected);
		// Only items of the number constellation are resized to the frame height; the others keep
		// their size.
		boolean réajustementTaille = (c == ((TbiRituel)_app).getConstellation(TbiRituel._V_CNombres));
		
		ElementPourConstellation cadreNbMaison = (ElementPourConstellation)c.getNbMaison();
		ElementPourConstellation cadreNbEcole = (ElementPourConstellation)c.getNbEcole();
		
		// on le retire au cas où il pourrait être déjà positionné
		cadreNbMaison.removeElement(selected);
		// The item is taken out of both frames first, so a move between frames or within one frame
		// is never counted twice. A rejected drop leaves it counted nowhere.
		cadreNbEcole.removeElement(selected);
		
		// reste-t-il de la place ?
		if (cadreNbMaison.contient(_mouseX, _mouseY))
		{
			// A frame holds at most getNbCases items; a drop on a full frame falls through to the
			// return path below.
			if (cadreNbMaison.getNbCases() > cadreNbMaison.getNbElements())
			{
				// On se met en rang par un
				if (réajustementTaille)
					centreElementEtAjusteHauteur(cadreNbMaison, selected);
				else centreElement(cadreNbMaison, selected);
				cadreNbMaison.addElement(selected);
				return;
			}
		}
		else if (cadreNbEcole.contient(_mouseX, _mouseY))
		{
			if (cadreNbEcole.getNbCases() > cadreNbEcole.getNbElements())
			{
				// On se met en rang par un
				if (réajustementTaille)
					centreElementEtAjusteHauteur(cadreNbEcole, selected);
				else centreElement(cadreNbEcole, selected);
				cadreNbEcole.addElement(selected);
				return;
			}
		}
		
		// tout le reste
		selected.setLocation(pPosOriginelle.x, pPosOriginelle.y); // on le remet d'où il vient
		
		// on remet la taille d'origine
		if (réajustementTaille)
		{
			// Undoes the height adjustment a number item may have received from an earlier
			// accepted drop.
			Dimension pIni = selected.getIniDimension();
			selected.setDimension(pIni.width, pIni.height);
		}
	}

	/**
	 * Positions one element on a target. Plain targets get it centred. For constellation frames,
	 * items line up from the left edge in drop order and are centred vertically.
	 */
	private void centreElement(Element maison, Element mEleve)
	{
		// quand la maison est une case constellation, il peut y avoir plusieurs nombres :
		// ils s'alignent alors horizontalement, de gauche à droite.
		Rectangle rcm = maison.getBounds();
		Rectangle rcme = mEleve.getBounds();
		if (maison instanceof ElementPourConstellation)
		{
			int nb = ((ElementPourConstellation)maison).getNbElements();
			// The count is read before the caller adds this element, so it is the element's own
			// slot index: with 2 items already there, x = frame left + 2 widths.
			mEleve.setLocation(rcm.x + nb*rcme.width, rcm.y+rcm.height/2-rcme.height/2);
		}
		else
			mEleve.setLocation(rcm.x+rcm.width/2-rcme.width/2, rcm.y+rcm.height/2-rcme.height/2);
	}
	
	/**
	 * Scales the element to the frame height, keeping the aspect ratio of its reference size, then
	 * centres it. A 30 x 40 item in a 60 px high frame becomes 45 x 60.
	 */
	private void centreElementEtAjusteHauteur(Element maison, Element element)
	{
		Rectangle rcm = maison.getBounds();
		Dimension d = element.getIniDimension();
		float ratio = (float)d.width / (float)d.height ;
		int h = rcm.height;
		element.setDimension((int)(h*ratio), h);
		
		Rectangle rcme = element.getBounds();
		element.setLocation(rcm.x+rcm.width/2-rcme.width/2, rcm.y+rcm.height/2-rcme.height/2);
	}
	
	/**
	 * Recenters every placed student on the slot matching its list position, which keeps each side
	 * filled from slot 0 with no gaps after a student leaves.
	 */
	private void majPositionnementEleves()
	{
		for(int i=0; i<_lesElementsElevesPositionnesMaison.size(); i++)
			centreElement(_lesCasesMaison.elementAt(i), _lesElementsElevesPositionnesMaison.elementAt(i));
		for(int i=0; i<_lesElementsElevesPositionnesEcole.size(); i++)
			centreElement(_lesCasesEcole.elementAt(i), _lesElementsElevesPositionnesEcole.elementAt(i));
	}
	
	/**
	 * Recenters the placed students and reports whether every present student is listed on one
	 * side or the other.
	 */
	private boolean placementsComplets()
	{
		majPositionnementEleves();
		
		if (_lesElementsElevesPositionnesMaison.size() + _lesElementsElevesPositionnesEcole.size() == _lesEleves.size())
			return true;
		return false;
	}
	
	/**
	 * Returns the live placement vectors, not copies; changes made through them affect the board's
	 * slot tracking.
	 */
	public Vector<Element> getElevesALaMaison()
	{
		return _lesElementsElevesPositionnesMaison;
	}
	
	public Vector<Element> getElevesALEcole()
	{
		return _lesElementsElevesPositionnesEcole;
	}
	
	/**
	 * True only for the student elements created by creeLesEleves; the drop rules use it to choose
	 * the student path.
	 */
	public boolean estCeUnEleve(Element e)
	{
		return _lesElementsEleves.contains(e);
	}
	
	/**
	 * An element counts as a constellation item when the app can map it to a constellation, which
	 * includes both items of each pair.
	 */
	public boolean estCeUnNombreDeConstellation(Element e)
	{
		return ((TbiRituel)_app).getConstellation(e) != null;
	}
}

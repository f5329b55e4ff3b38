/*
 * Builds a weather board where the user moves labels into fixed drop zones. The board has a title
 * element, four rows of movable labels (temperature, sky, precipitation, wind) and four fixed drop
 * zones, one per category. init() creates all 23 elements on a background thread, advancing a
 * progress bar one step per element, then lays them out with agenceLesComposants(). A click on a
 * label picks it up, and eventDispatched() then makes it follow the mouse. A second click drops
 * it: setElementSelectionne(null) snaps it to the centre of its category's zone if that zone is
 * free, or sends it back to its initial location. The _eSel* fields hold each zone's current label
 * and are exposed by the getters at the end.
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

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import net.lornelia.TbiGeneral.PanelJeu;
import net.lornelia.TbiGeneral.PanelJeuMulti;
import net.lornelia.TbiGeneral.TbiApp;

public class PanelTableauMeteo extends PanelJeuMulti {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Title element at the top of the board; it is not movable, and its height drives the vertical
	 * layout.
	 */
	private Element _eMeteo;
	
	private Element _eTTresChaud;
	private Element _eTChaud;
	private Element _eTTempere;
	private Element _eTFroid;
	private Element _eTTresFroid;
	
	private Element _eCCouvert;
	private Element _eCEnsoleille;
	private Element _eCEnsoleilleBlanc;
	private Element _eCOrage;
	private Element _eCBrouillard;
	
	private Element _ePSec;
	private Element _ePPluie;
	private Element _ePAverse;
	private Element _ePGrele;
	private Element _ePNeige;
	
	private Element _eVNul;
	private Element _eVFort;
	private Element _eVTempete;
	
	private Element _eSTemperature;
	private Element _eSCiel;
	private Element _eSPrecipitation;
	private Element _eSVent;
	
	/**
	 * Label currently held and following the mouse, or null when nothing is held.
	 */
	private Element _elementSelectionne = null;
	
	/**
	 * Pixel gaps: _dyEtiquette between rows and around the title, _dxEtiquette between labels in a
	 * row.
	 */
	private int _dyEtiquette = 10, _dxEtiquette = 5;
	
	/**
	 * Z-order the held label had before it was brought to the front; it is restored when the label
	 * is dropped.
	 */
	private int _oldZOrder = 3000;
	
	/**
	 * Last mouse position in screen coordinates, recorded by eventDispatched() and used by
	 * analyseBonneZoneSaisie() to test which zone the label was dropped on.
	 */
	private int _mouseX, _mouseY;
	
	/**
	 * Label placed on each drop zone, or null while the zone is free; a zone accepts a new label
	 * only while its field is null.
	 */
	private Element _eSelTemperature = null;
	private Element _eSelCiel = null;
	private Element _eSelPrecipitation = null;
	private Element _eSelVent = null;
	
	public PanelTableauMeteo(TbiRituel rituelApp) {
		super(rituelApp);
		// No layout manager, because agenceLesComposants() sets every element's size and position
		// itself.
		_pMain.setLayout(null);
	}

	@Override
	public void init() {
		// Builds the elements only on the first call; later calls just repaint.
		if(!_init) {
			centreBarreProgression();
			_bProgression.setBiColors(new Color(128,200,128), Color.white);
			_bProgression.setProgression(0);
			repaint();
	
			// Construction runs on a separate thread so the progress bar can be updated as each
			// element is created; _init becomes true only at the very end, on the event thread.
			new Thread(new Runnable() {
				public void run() {
					float p = 0f;
					// 23 is 1 title + 5 temperatures + 5 skies + 5 precipitations + 3 winds + 4
					// zones, one progress step each.
					float total = 23f;
					try {
						String nom = "La météo du jour";
						_eMeteo	= new Element((TbiRituel)_app, nom, "Meteo", _app.getSkin().getRessource("imgMeteo"), _app.getSkin().getRessource("audMeteo"));
						_pMain.add(_eMeteo);
						// getThis() is used because inside the anonymous Runnable, this refers to
						// the Runnable rather than the panel.
						_eMeteo.addActionListener(getThis());
						_eMeteo.setDeplaceable(false);
						p++;
						_bProgression.setProgression((int)(100f*p/total));
					}
					catch (Exception e) {_app.log(e);}
					
					// Each creator takes the running count p and returns it plus the number of
					// elements it built. If one throws partway, the exception is logged and the
					// count reached so far is returned, so the remaining creators still run.
					p = creeLesTemperatures((TbiRituel)_app, p, total);
					p = creeLesCieux((TbiRituel)_app, p, total);
					p = creeLesPrecipitations((TbiRituel)_app, p, total);
					p = creeLesVents((TbiRituel)_app, p, total);
					p = creeZoneSaisie((TbiRituel)_app, p, total);
					
					_pEvaluations.setVisible(false);
					
					_bProgression.setProgression(100);
					_app.majAffichage();
					setSouris(true);
					
					// Layout runs only after every element exists, since it reads the sizes of
					// _eMeteo and _eTTresChaud.
					agenceLesComposants();
					
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								retireBarreProgression();
								_init = true;
							}
					});
				};
			}).start();
		}
		else
			this.repaint();
	}
	
	/**
	 * Creates the five temperature labels in order. Each label is added to _pMain, reports clicks
	 * to this panel and advances the bar; for example, after the title and the first label, p = 2
	 * and the bar shows (int)(100*2/23) = 8.
	 */
	private float creeLesTemperatures(TbiRituel rituelApp, float p, float total) {
		try {
			String nom = "Très chaud";
			_eTTresChaud= new Element(rituelApp, nom, "TresChaud", _app.getSkin().getRessource("imgTresChaud"), _app.getSkin().getRessource("audTresChaud"));
			_pMain.add(_eTTresChaud);
			_eTTresChaud.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Chaud";
			_eTChaud	= new Element(rituelApp, nom, "Chaud", _app.getSkin().getRessource("imgChaud"), _app.getSkin().getRessource("audChaud"));
			_pMain.add(_eTChaud);
			_eTChaud.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Doux";
			_eTTempere	= new Element(rituelApp, nom, "Tempere", _app.getSkin().getRessource("imgTempere"), _app.getSkin().getRessource("audTempere"));
			_pMain.add(_eTTempere);
			_eTTempere.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Froid";
			_eTFroid	= new Element(rituelApp, nom, "Froid", _app.getSkin().getRessource("imgFroid"), _app.getSkin().getRessource("audFroid"));
			_pMain.add(_eTFroid);
			_eTFroid.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Très froid";
			_eTTresFroid= new Element(rituelApp, nom, "TresFroid", _app.getSkin().getRessource("imgTresFroid"), _app.getSkin().getRessource("audTresFroid"));
			_pMain.add(_eTTresFroid);
			_eTTresFroid.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
		}
		catch (Exception e) {rituelApp.log(e);}
		return p;
	}
	
	/**
	 * Same pattern as the temperatures, for the five sky labels.
	 */
	private float creeLesCieux(TbiRituel rituelApp, float p, float total) {
		try {
			String nom = "Couvert";
			_eCCouvert	= new Element(rituelApp, nom, "Couvert", _app.getSkin().getRessource("imgCouvert"), _app.getSkin().getRessource("audCouvert"));
			_pMain.add(_eCCouvert);
			_eCCouvert.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Ensoleillé";
			_eCEnsoleille	= new Element(rituelApp, nom, "Ensoleille", _app.getSkin().getRessource("imgEnsoleille"), _app.getSkin().getRessource("audEnsoleille"));
			_pMain.add(_eCEnsoleille);
			_eCEnsoleille.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Ensoleille avec nuages blancs";
			_eCEnsoleilleBlanc	= new Element(rituelApp, nom, "EnsoleilleBlanc", _app.getSkin().getRessource("imgEnsoleilleBlanc"), _app.getSkin().getRessource("audEnsoleilleBlanc"));
			_pMain.add(_eCEnsoleilleBlanc);
			_eCEnsoleilleBlanc.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Orageux";
			_eCOrage= new Element(rituelApp, nom, "Orage", _app.getSkin().getRessource("imgOrage"), _app.getSkin().getRessource("audOrage"));
			_pMain.add(_eCOrage);
			_eCOrage.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Brouillard";
			_eCBrouillard	= new Element(rituelApp, nom, "Brouillard", _app.getSkin().getRessource("imgBrouillard"), _app.getSkin().getRessource("audBrouillard"));
			_pMain.add(_eCBrouillard);
			_eCBrouillard.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
		}
		catch (Exception e) {rituelApp.log(e);}
		return p;
	}
	
	/**
	 * Same pattern for the five precipitation labels; here the listener is registered before the
	 * label is added to the panel.
	 */
	private float creeLesPrecipitations(TbiRituel rituelApp, float p, float total) {
		try {
			String nom = "Pas de pluie";
			_ePSec		= new Element(rituelApp, nom, "Sec", _app.getSkin().getRessource("imgSec"), _app.getSkin().getRessource("audSec"));
			_ePSec.addActionListener(this);
			_pMain.add(_ePSec);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Pluie";
			_ePPluie	= new Element(rituelApp, nom, "Pluie", _app.getSkin().getRessource("imgPluie"), _app.getSkin().getRessource("audPluie"));
			_ePPluie.addActionListener(this);
			_pMain.add(_ePPluie);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Averse";
			_ePAverse	= new Element(rituelApp, nom, "Averse", _app.getSkin().getRessource("imgAverse"), _app.getSkin().getRessource("audAverse"));
			_ePAverse.addActionListener(this);
			_pMain.add(_ePAverse);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Grêle";
			_ePGrele	= new Element(rituelApp, nom, "Grele", _app.getSkin().getRessource("imgGrele"), _app.getSkin().getRessource("audGrele"));
			_ePGrele.addActionListener(this);
			_pMain.add(_ePGrele);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
		
			nom = "Neige";
			_ePNeige	= new Element(rituelApp, nom, "Neige", _app.getSkin().getRessource("imgNeige"), _app.getSkin().getRessource("audNeige"));
			_ePNeige.addActionListener(this);
			_pMain.add(_ePNeige);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
		}
		catch (Exception e) {rituelApp.log(e);}
		return p;
	}
	
	/**
	 * Same pattern for the three wind labels, so the progress advances by 3.
	 */
	private float creeLesVents(TbiRituel rituelApp, float p, float total) {
		try {
			String nom = "Pas de vent";
			_eVNul		= new Element(rituelApp, nom, "Nul", _app.getSkin().getRessource("imgNul"), _app.getSkin().getRessource("audNul"));
			_pMain.add(_eVNul);
			_eVNul.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Fort";
			_eVFort	= new Element(rituelApp, nom, "Fort", _app.getSkin().getRessource("imgFort"), _app.getSkin().getRessource("audFort"));
			_pMain.add(_eVFort);
			_eVFort.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Tempête";
			_eVTempete	= new Element(rituelApp, nom, "Tempete", _app.getSkin().getRessource("imgTempete"), _app.getSkin().getRessource("audTempete"));
			_pMain.add(_eVTempete);
			_eVTempete.addActionListener(this);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
		}
		catch (Exception e) {rituelApp.log(e);}
		return p;
	}
	
	/**
	 * Drop zones are made non-movable, so clicking one drops the held label instead of picking up
	 * the zone.
	 */
	private void initElementSaisie(Element pzSaisie) {
		_pMain.add(pzSaisie);
		pzSaisie.addActionListener(this);
		pzSaisie.setDeplaceable(false);
	}
	
	/**
	 * Creates the four drop zones with the shared setup of initElementSaisie().
	 */
	private float creeZoneSaisie(TbiRituel rituelApp, float p, float total) {
		try {
			String nom = "Température";
			_eSTemperature	= new Element(rituelApp, nom, "Temperature", _app.getSkin().getRessource("imgTemperature"), _app.getSkin().getRessource("audTemperature"));
			initElementSaisie(_eSTemperature);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Ciel";
			_eSCiel	= new Element(rituelApp, nom, "Ciel", _app.getSkin().getRessource("imgCiel"), _app.getSkin().getRessource("audCiel"));
			initElementSaisie(_eSCiel);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Précipitation";
			_eSPrecipitation= new Element(rituelApp, nom, "Precipitation", _app.getSkin().getRessource("imgPrecipitation"), _app.getSkin().getRessource("audPrecipitation"));
			initElementSaisie(_eSPrecipitation);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
			
			nom = "Vent";
			_eSVent	= new Element(rituelApp, nom, "Vent", _app.getSkin().getRessource("imgVent"), _app.getSkin().getRessource("audVent"));
			initElementSaisie(_eSVent);
			p++;
			_bProgression.setProgression((int)(100f*p/total));
		}
		catch (Exception e) {rituelApp.log(e);}
		return p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Element element;
		Object o = e.getSource();
		
		if(o instanceof Element) {
			element= (Element)o;
			// The name sound plays only when clicking a label other than the held one, so dropping
			// a label does not replay its name.
			if(((TbiRituel)_app).getAvecNomPrononce()) {
				if(element != _elementSelectionne)
					try {_app.play(element.getURLNom().toURI().toURL());} catch (MalformedURLException ex) { _app.message(ex.toString(), TbiApp.MESSAGE_ERREUR); } catch (URISyntaxException ex) { _app.message(ex.toString(), TbiApp.MESSAGE_ERREUR); }
			}
			
			// Picks up a movable label that is not already held. Clicking the held label again, or
			// any fixed element (title or zone), drops whatever is held.
			if(element != _elementSelectionne && element.estDeplaceable())
				setElementSelectionne(element);
			else
				setElementSelectionne(null);
		}
		
		// Buttons made by getBoutonPlateau() switch to another board, chosen by the type of panel
		// that getPlateau() maps the button to.
		if(o instanceof JButton) {
			PanelJeu plateauJeu = getPlateau((JButton)o); 
			if(plateauJeu != null && plateauJeu instanceof PanelTableauJeu)
				((TbiRituel) _app).setPanneau("TableauJeu");
			if(plateauJeu != null && plateauJeu instanceof PanelTableauPresence)
				((TbiRituel) _app).setPanneau("TableauPresence");
		}
	}


	@Override
	public Dimension getDimBoutonTableau() {
		// Fixed size of each board-switch button.
		return new Dimension(80,20);
	}


	@Override
	public JButton getBoutonPlateau(String nom) {
		// This panel listens to its own buttons, so their clicks reach the JButton branch of
		// actionPerformed().
		BoutonRituel bouton = new BoutonRituel(nom);
		bouton.addActionListener(this);
		return bouton;
	}


	@Override
	public void agenceLesComposants() {
		int hauteurZoneSaisie;
		super.agenceLesComposants();
     
		Rectangle r = getBounds();
		_largeurPlateau = r.width;
		_hauteurPlateau = r.height;

		// Every label is given the width/height ratio of the "Très chaud" image.
		double rapportDimEtiquette = (double)_eTTresChaud.getLargeur()/(double)_eTTresChaud.getHauteur();
		// Drop zones are 1.2 times the size of a label in both directions.
		double facteurSaisie = 1.2;
		// One row is laid out per selected category, so this count divides the free height.
		int nbElementsSurZoneSaisie = 0;
		
		if(((TbiRituel)_app).isElementMeteoSelected("Température")) {
			nbElementsSurZoneSaisie++;
		}

		if(((TbiRituel)_app).isElementMeteoSelected("Ciel")) {
			nbElementsSurZoneSaisie++;
		}

		if(((TbiRituel)_app).isElementMeteoSelected("Précipitation")) {
			nbElementsSurZoneSaisie++;
		}

		if(((TbiRituel)_app).isElementMeteoSelected("Vent")) {
			nbElementsSurZoneSaisie++;
		}
		
		int dx = _largeurPlateau;
		// Height left below the title. Example: panel 768 high, title 150 gives dy = 768 - 10 -
		// 150 - 10 = 598; with 4 rows the label height is (598 - 11*10)/4 = 122 (integer
		// division), then 122/1.2 = 101.
		int dy = _hauteurPlateau - _dyEtiquette - _eMeteo.getHauteur() - _dyEtiquette;
		
		// Hauteur d'un élément, limitée à la hauteur d'origine de l'image
		hauteurZoneSaisie = (int)((dy - (4+(nbElementsSurZoneSaisie-1)+4)*_dyEtiquette)/nbElementsSurZoneSaisie/facteurSaisie);
		if(hauteurZoneSaisie > _eTTresChaud.getHauteur())
			hauteurZoneSaisie = _eTTresChaud.getHauteur();
		
		// Width follows from the height so the image keeps its proportions.
		int largeurEtiquette = (int)(hauteurZoneSaisie*rapportDimEtiquette);
    // Number of columns in the widest selected row, which sets the horizontal margin below.
    int nbColonnes = getMaxColonnes();
    // Marge : un tiers de la largeur restante après les colonnes et la zone de saisie
    int xDebut = (dx - nbColonnes*largeurEtiquette - largeurEtiquette - (nbColonnes - 1)*_dxEtiquette)/3;
    // Zones are placed xSaisie in from the right edge, mirroring the left margin. Example: width
    // 1024, label width 150, 5 columns gives (1024 - 750 - 150 - 40)/3 = 28.
    int xSaisie = xDebut;

		// The title is scaled by the panel height relative to a 768-pixel reference, keeps its
		// proportions and is centred horizontally. For example, a 200x100 title on a 1536-high
		// panel becomes 400x200.
		float xMeteo = ((float)_eMeteo.getLargeur()/(float)_eMeteo.getHauteur());
		int yMeteo = (int)(_hauteurPlateau*(_eMeteo.getHauteur()/768f));
		int xMeteo2 = (int)(yMeteo*xMeteo);
		int xMeteoSurPlateau = (_largeurPlateau-xMeteo2)/2;
		int yMeteoSurPlateau = _dyEtiquette + r.y;
		
		_eMeteo.setDimension(xMeteo2, yMeteo);
		_eMeteo.setIniLocation(xMeteoSurPlateau, yMeteoSurPlateau);

		// Height left after all the zone-sized rows is split into nbElementsSurZoneSaisie + 1
		// equal vertical gaps.
		int dyElem = (int)((dy - (nbElementsSurZoneSaisie*hauteurZoneSaisie*facteurSaisie))/(nbElementsSurZoneSaisie+1));
		int iniDyTemp = _dyEtiquette*2 + _eMeteo.getHauteur();
		
		int yDebut = iniDyTemp + dyElem;
		int xIni = xDebut;
		int y = yDebut;
		// yT, yC, yP and yV record each row's top so the matching zones can be aligned with it
		// afterwards.
		int yT = y;
	
		// Each enabled label is placed left to right, and xIni advances by one label width plus a
		// gap. The last label of a row does not advance it, because xIni is reset before the next
		// row.
		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TTresChaud)) {
			_eTTresChaud.setIniLocation(xIni, y);
			_eTTresChaud.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TChaud)) {
			_eTChaud.setIniLocation(xIni, y);
			_eTChaud.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}
		
		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TTempere)) {
			_eTTempere.setIniLocation(xIni, y);
			_eTTempere.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TFroid)) {
			_eTFroid.setIniLocation(xIni, y);
			_eTFroid.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}
	
		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_TTresFroid)) {
			_eTTresFroid.setIniLocation(xIni, y);
			_eTTresFroid.setDimension(largeurEtiquette, hauteurZoneSaisie);
		}

		xIni = xDebut;
		
		// y moves down only if this category is selected, so an unselected row takes no height and
		// the next row reuses its y.
		if (((TbiRituel) _app).isElementMeteoSelected("Température"))
			y += dyElem + hauteurZoneSaisie;
		
		int yC = y;

		// Sky labels are placed in a different order from their creation: storm, overcast, sunny
		// with white clouds, fog, sunny.
		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_COrage)) {
			_eCOrage.setIniLocation(xIni, y);
			_eCOrage.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_CCouvert)) {
			_eCCouvert.setIniLocation(xIni, y);
			_eCCouvert.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_CEnsoleilleBlanc)) {
			_eCEnsoleilleBlanc.setIniLocation(xIni, y);
			_eCEnsoleilleBlanc.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}
		
		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_CBrouillard)) {
			_eCBrouillard.setIniLocation(xIni, y);
			_eCBrouillard.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_CEnsoleille)) {
			_eCEnsoleille.setIniLocation(xIni, y);
			_eCEnsoleille.setDimension(largeurEtiquette, hauteurZoneSaisie);
		}

		xIni = xDebut;
		if (((TbiRituel) _app).isElementMeteoSelected("Ciel"))
			y += dyElem + hauteurZoneSaisie;
		
		int yP = y;

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PSec)) {
			_ePSec.setIniLocation(xIni, y);
			_ePSec.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PPluie)) {
			_ePPluie.setIniLocation(xIni, y);
			_ePPluie.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PAverse)) {
			_ePAverse.setIniLocation(xIni, y);
			_ePAverse.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PGrele)) {
				_ePGrele.setIniLocation(xIni, y);
				_ePGrele.setDimension(largeurEtiquette, hauteurZoneSaisie);
				xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_PNeige)) {
				_ePNeige.setIniLocation(xIni, y);
				_ePNeige.setDimension(largeurEtiquette, hauteurZoneSaisie);
		}

		xIni = xDebut;
		if (((TbiRituel) _app).isElementMeteoSelected("Précipitation"))
			y += dyElem + hauteurZoneSaisie;
		
		int yV = y;

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_VNul)) {
			_eVNul.setIniLocation(xIni, y);
			_eVNul.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;
		}

		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_VFort)) {
			_eVFort.setIniLocation(xIni, y);
			_eVFort.setDimension(largeurEtiquette, hauteurZoneSaisie);
			xIni += largeurEtiquette + _dxEtiquette;

		}
	
		if (((TbiRituel) _app).getAvecElementMeteo(TbiRituel._V_VTempete)) {
			_eVTempete.setIniLocation(xIni, y);
			_eVTempete.setDimension(largeurEtiquette, hauteurZoneSaisie);
		}

		// Each zone is enlarged by the factor, right-aligned, and shifted up by half its extra
		// height so it stays centred on its row. For example, a 100-high row gives a 120-high zone
		// starting 10 pixels higher.
		if(((TbiRituel)_app).isElementMeteoSelected("Température")) {
			_eSTemperature.setDimension((int)(largeurEtiquette*facteurSaisie), (int)(hauteurZoneSaisie*facteurSaisie));
			_eSTemperature.setIniLocation(_largeurPlateau-xSaisie-(int)(largeurEtiquette*facteurSaisie), yT-(int)(hauteurZoneSaisie*(facteurSaisie-1)/2));
		}
		
		if(((TbiRituel)_app).isElementMeteoSelected("Ciel")) {
			_eSCiel.setDimension((int)(largeurEtiquette*facteurSaisie), (int)(hauteurZoneSaisie*facteurSaisie));
			_eSCiel.setIniLocation(_largeurPlateau-xSaisie-(int)(largeurEtiquette*facteurSaisie), yC-(int)(hauteurZoneSaisie*(facteurSaisie-1)/2));
		}
		
		if(((TbiRituel)_app).isElementMeteoSelected("Précipitation")) {
			_eSPrecipitation.setDimension((int)(largeurEtiquette*facteurSaisie), (int)(hauteurZoneSaisie*facteurSaisie));
			_eSPrecipitation.setIniLocation(_largeurPlateau-xSaisie-(int)(largeurEtiquette*facteurSaisie), yP-(int)(hauteurZoneSaisie*(facteurSaisie-1)/2));
		}
		
		if(((TbiRituel)_app).isElementMeteoSelected("Vent")) {
			_eSVent.setDimension((int)(largeurEtiquette*facteurSaisie), (int)(hauteurZoneSaisie*facteurSaisie));
			_eSVent.setIniLocation(_largeurPlateau-xSaisie-(int)(largeurEtiquette*facteurSaisie), yV-(int)(hauteurZoneSaisie*(facteurSaisie-1)/2));
		}
		
		placementsComplets();
		
		repaint();
	}
	
	/**
	 * Counts the selected labels in each category and returns the largest count. For example, 5
	 * temperatures and 3 winds give 5.
	 */
	public int getMaxColonnes() {
		int maxColonnes = 0, nbColonnes=0;
		
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_TTresChaud)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_TChaud)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_TTempere)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_TFroid)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_TTresFroid)) nbColonnes++;
		maxColonnes = nbColonnes;
		
		nbColonnes = 0;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_COrage)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_CCouvert)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_CEnsoleille)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_CEnsoleilleBlanc)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_CBrouillard)) nbColonnes++;
		if (nbColonnes>maxColonnes) maxColonnes = nbColonnes;
		
		nbColonnes = 0;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_PSec)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_PPluie)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_PAverse)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_PGrele)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_PNeige)) nbColonnes++;
		if (nbColonnes>maxColonnes) maxColonnes = nbColonnes;
		
		nbColonnes = 0;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_VNul)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_VFort)) nbColonnes++;
		if (((TbiRituel) _app).isElementMeteoSelected(TbiRituel._V_VTempete)) nbColonnes++;
		if (nbColonnes>maxColonnes) maxColonnes = nbColonnes;
		
		return maxColonnes;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
	    if (event instanceof MouseEvent) {
	    	Point p = ((MouseEvent)event).getLocationOnScreen();
	    	
	    	_mouseX = p.x;
	    	_mouseY = p.y;

	    	super.eventDispatched(event);
	    	
			// L'élément sélectionné suit la souris
			if(isShowing() && _elementSelectionne != null && _rectEcran != null) {
				// Screen coordinates are converted to the parent's coordinates and the grab point
				// is subtracted. Example: mouse (500,400), parent origin (100,50), spot (20,10)
				// gives location (380,340).
				Point spot = _elementSelectionne.getSpotMouse();
				Point origineEcran = _elementSelectionne.getParent().getLocationOnScreen();
				
				_elementSelectionne.setLocation(_mouseX - origineEcran.x - spot.x, _mouseY - origineEcran.y - spot.y);
			}
	    	
	        return;
	    }
	    super.eventDispatched(event);
	}
	
	/**
	 * null drops the held label, a label picks it up. The previous value of _elementSelectionne is
	 * still set during this method, because the field is overwritten only at its end.
	 */
	public void setElementSelectionne(Element e) {
		if (e == null) {
			// The category of the dropped label decides which zone it is tested against; if
			// nothing is held, none of the checks match.
			if (estCeUneTemperature(_elementSelectionne))
				analyseBonneZoneSaisie(_eSTemperature, _elementSelectionne);
			if (estCeUnCiel(_elementSelectionne))
				analyseBonneZoneSaisie(_eSCiel, _elementSelectionne);
			if (estCeUnePrecipitation(_elementSelectionne))
				analyseBonneZoneSaisie(_eSPrecipitation, _elementSelectionne);
			if (estCeUnVent(_elementSelectionne))
				analyseBonneZoneSaisie(_eSVent, _elementSelectionne);
			
			if(_elementSelectionne != null)
				_pMain.setComponentZOrder(_elementSelectionne, _oldZOrder);
		}
		else {
			// In Swing, z-order 0 is drawn on top, so the held label passes over every other
			// element.
			_oldZOrder = _pMain.getComponentZOrder(e);
			_pMain.setComponentZOrder(e, 0);
			
			// Picking up a label that sat on a zone frees that zone for another label.
			if(e == _eSelTemperature)
				_eSelTemperature = null;
			if(e == _eSelCiel)
				_eSelCiel = null;
			if(e == _eSelPrecipitation)
				_eSelPrecipitation = null;
			if(e == _eSelVent)
				_eSelVent = null;
		}
		
		_elementSelectionne = e;
	}
	
	public Element getElementSelectionne() { return _elementSelectionne; }
	
	/**
	 * Identity checks against the created labels; each label belongs to exactly one category.
	 */
	public boolean estCeUneTemperature(Element e) {
		return (e == _eTTresChaud || e == _eTChaud || e == _eTTempere || e ==_eTFroid || e == _eTTresFroid);
	}
	public boolean estCeUnCiel(Element e) {
		return (e == _eCOrage || e == _eCCouvert || e == _eCEnsoleilleBlanc || e == _eCBrouillard || e == _eCEnsoleille);
	}
	public boolean estCeUnePrecipitation(Element e) {
		return (e == _ePSec || e == _ePPluie || e == _ePAverse || e == _ePGrele || e == _ePNeige);
	}
	public boolean estCeUnVent(Element e) {
		return (e == _eVNul || e == _eVFort || e == _eVTempete);
	}

	/**
	 * Accepts the drop only when the last mouse position lies inside the zone and that zone has no
	 * label yet. In that case the label is centred on the zone and recorded as its choice.
	 * Otherwise, for example when a second label is dropped on an occupied zone, the label returns
	 * to its initial location.
	 */
	public void analyseBonneZoneSaisie(Element rectangle, Element placeElement) {
		Point pIniElement = placeElement.getIniLocation();
		if (rectangle.contient(_mouseX, _mouseY) && ( (_eSTemperature == rectangle && _eSelTemperature == null) 
																							 || (_eSCiel == rectangle && _eSelCiel == null)
																							 || (_eSPrecipitation == rectangle && _eSelPrecipitation == null)
																							 || (_eSVent == rectangle && _eSelVent == null) ) ) {
			centreElement(rectangle, placeElement);
			if(rectangle == _eSTemperature) _eSelTemperature = placeElement;
			if(rectangle == _eSCiel) _eSelCiel = placeElement;
			if(rectangle == _eSPrecipitation) _eSelPrecipitation = placeElement;
			if(rectangle == _eSVent) _eSelVent = placeElement;
		} 
		else
			placeElement.setLocation(pIniElement.x, pIniElement.y);
		placementsComplets();
	}
	
  private void centreElement(Element rectangle, Element place) {
	  Rectangle r = rectangle.getBounds();
	  Rectangle r2 = place.getBounds();
	  
	  // Centres place within rectangle. Example: zone at (800,200) of 180x120 and label 150x100
	  // gives (800+90-75, 200+60-50) = (815,210).
	  place.setLocation(r.x + r.width/2 - r2.width/2, r.y + r.height/2 - r2.height/2);
  }
	
	// Vrai si chaque catégorie sélectionnée a un élément posé sur sa zone de saisie
	private boolean placementsComplets() {
		// Any label of the right category inside the zone satisfies that category, and a category
		// that is not selected always counts as satisfied through the negated check.
		return 	(_eSTemperature.contient(_eTTresChaud) || _eSTemperature.contient(_eTChaud) || _eSTemperature.contient(_eTTempere) 
						|| _eSTemperature.contient(_eTFroid) || _eSTemperature.contient(_eTTresFroid) || !((TbiRituel) _app).isElementMeteoSelected("Température"))
		&& (_eSCiel.contient(_eCOrage) || _eSCiel.contient(_eCCouvert) || _eSCiel.contient(_eCEnsoleilleBlanc) 
						|| _eSCiel.contient(_eCBrouillard) || _eSCiel.contient(_eCEnsoleille) || !((TbiRituel) _app).isElementMeteoSelected("Ciel"))
		&& (_eSPrecipitation.contient(_ePSec) || _eSPrecipitation.contient(_ePPluie) || _eSPrecipitation.contient(_ePAverse) 
						|| _eSPrecipitation.contient(_ePGrele) || _eSPrecipitation.contient(_ePNeige) || !((TbiRituel) _app).isElementMeteoSelected("Précipitation"))
		&& (_eSVent.contient(_eVNul) || _eSVent.contient(_eVFort) || _eSVent.contient(_eVTempete) || !((TbiRituel) _app).isElementMeteoSelected("Vent"));
	}
	
	/**
	 * Each getter returns the label currently placed on that zone, or null if the zone is empty.
	 */
	public Element getTemperature() { return _eSelTemperature; }
	public Element getCiel() { return _eSelCiel; }
	public Element getPrecipitation() { return _eSelPrecipitation; }
	public Element getVent() { return _eSelVent; }

}

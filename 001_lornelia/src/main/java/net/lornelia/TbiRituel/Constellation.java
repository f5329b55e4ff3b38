/*
 * Vector of Element objects for one constellation, plus six extra elements held in named fields.
 * setSkin walks the list in pairs, giving both elements of pair i the image and audio for number
 * i, and then fills the six extras. For each element it adds one to a counter supplied by the
 * caller and reports the percentage to a progress bar. It returns the counter so several
 * constellations can share one progress total. The _id, compared with TbiRituel constants, chooses
 * the image prefix and how many pairs are read.
 */
package net.lornelia.TbiRituel;

import java.util.Vector;

import net.lornelia.TbiGeneral.BarreProgression;
import net.lornelia.TbiGeneral.Skin;

class Constellation extends Vector<Element> {
	private static final long serialVersionUID = 1L;
	/**
	 * These six sit outside the Vector itself, so size() leaves them out and getNombreElements
	 * adds them back.
	 */
	protected Element _eIlYAMaison, _eIlYAEcole, _eNbMaison, _eNbEcole, _eEleveALaMaison, _eEleveALEcole;
	protected String _intitule = "";
	protected int _id = 0;

	public Constellation(String i, int id) {
		_intitule = i;
		_id = id;
	}

	public int getNombreElements() {
		// setSkin reads 82 list elements (pairs for numbers 0 to 40), or 28 for the three special
		// ids, so the result is 88 or 34.
		return size() + 6;
	}

	public String toString() {
		return _intitule;
	}

	public Element getIlYAMaison() {
		return _eIlYAMaison;
	}

	public Element getIlYAEcole() {
		return _eIlYAEcole;
	}

	public Element getNbMaison() {
		return _eNbMaison;
	}

	public Element getNbEcole() {
		return _eNbEcole;
	}

	public Element getEleveALaMaison() {
		return _eEleveALaMaison;
	}

	public Element getEleveALEcole() {
		return _eEleveALEcole;
	}

	public void setIlYAMaison(Element e) {
		_eIlYAMaison = e;
	}

	public void setIlYAEcole(Element e) {
		_eIlYAEcole = e;
	}

	public void setNbMaison(Element e) {
		_eNbMaison = e;
	}

	public void setNbEcole(Element e) {
		_eNbEcole = e;
	}

	public void setEleveALaMaison(Element e) {
		_eEleveALaMaison = e;
	}

	public void setEleveALEcole(Element e) {
		_eEleveALEcole = e;
	}

	public float setSkin(Skin skin, BarreProgression progression, float valeurProgression, float total) throws Exception {
		Element e;
		String tag = null;

		// The default prefix is img, and the three special ids swap in their own, so resource
		// names are built as the prefix followed by the number.
		tag = "img";

		if(_id==TbiRituel._V_CDoigts)
			tag="imgDOIGTS";
		if(_id==TbiRituel._V_CCarteAPoints)
			tag="imgCAP";
		if(_id==TbiRituel._V_CDes)
			tag="imgDES";
			
		// Pair i sits at indices 2i and 2i+1, and both elements get the same resources; elementAt
		// throws if the list is shorter than the loop needs.
		for (int i = 0; i <= 10; i++) {
			e = elementAt(2*i);
			e.setRessourceImage(skin.getRessource(tag+Integer.toString(i)));
			e.setRessourceAudio(skin.getRessource("aud"+Integer.toString(i)));
			
			valeurProgression++;
			// The percentage is computed as a float and then truncated: with counter 41 and total
			// 200, 4100/200 gives 20.5 and the bar shows 20.
			progression.setProgression((int) (valeurProgression * 100 / total));
			
			e = elementAt(2*i+1);
			e.setRessourceImage(skin.getRessource(tag+Integer.toString(i)));
			e.setRessourceAudio(skin.getRessource("aud"+Integer.toString(i)));
			valeurProgression++;
			progression.setProgression((int) (valeurProgression * 100 / total));
		}
		// For the three special ids, numbers 11 to 13 reuse the resources for 10 instead of having
		// their own.
		if (_id == TbiRituel._V_CDoigts || _id == TbiRituel._V_CCarteAPoints || _id == TbiRituel._V_CDes) {
			for (int i = 11; i < 14; i++) {
				e = elementAt(2*i);
				e.setRessourceImage(skin.getRessource(tag+"10"));
				e.setRessourceAudio(skin.getRessource("aud10"));
				valeurProgression++;
				progression.setProgression((int) (valeurProgression * 100 / total));
				
				e = elementAt(2*i+1);
				e.setRessourceImage(skin.getRessource(tag+"10"));
				e.setRessourceAudio(skin.getRessource("aud10"));
				valeurProgression++;
				progression.setProgression((int) (valeurProgression * 100 / total));
			}
		} else {
			// Other ids get their own image and audio for each number from 11 through 40.
			for (int i = 11; i <= 40; i++) {
				e = elementAt(2*i);
				e.setRessourceImage(skin.getRessource(tag+Integer.toString(i)));
				e.setRessourceAudio(skin.getRessource("aud"+Integer.toString(i)));
				valeurProgression++;
				progression.setProgression((int) (valeurProgression * 100 / total));

				e = elementAt(2*i+1);
				e.setRessourceImage(skin.getRessource(tag+Integer.toString(i)));
				e.setRessourceAudio(skin.getRessource("aud"+Integer.toString(i)));
				valeurProgression++;
				progression.setProgression((int) (valeurProgression * 100 / total));
			}
		}

		// The six extra fields must be set before this call; a null one throws a
		// NullPointerException.
		_eIlYAMaison.setRessourceImage(skin.getRessource("imgIlYA"));
		_eIlYAMaison.setRessourceAudio(skin.getRessource("audIlYA"));
		valeurProgression++;
		progression.setProgression((int) (valeurProgression * 100 / total));

		_eIlYAEcole.setRessourceImage(skin.getRessource("imgIlYA"));
		_eIlYAEcole.setRessourceAudio(skin.getRessource("audIlYA"));
		valeurProgression++;
		progression.setProgression((int) (valeurProgression * 100 / total));

		// Both count fields share one image and the silence audio.
		_eNbMaison.setRessourceImage(skin.getRessource("imgZoneNumeriqueReporting"));
		_eNbMaison.setRessourceAudio(skin.getRessource("silence"));
		valeurProgression++;
		progression.setProgression((int) (valeurProgression * 100 / total));

		_eNbEcole.setRessourceImage(skin.getRessource("imgZoneNumeriqueReporting"));
		_eNbEcole.setRessourceAudio(skin.getRessource("silence"));
		valeurProgression++;
		progression.setProgression((int) (valeurProgression * 100 / total));

		_eEleveALaMaison.setRessourceImage(skin.getRessource("imgEleveALaMaison"));
		_eEleveALaMaison.setRessourceAudio(skin.getRessource("audEleveALaMaison"));
		valeurProgression++;
		progression.setProgression((int) (valeurProgression * 100 / total));

		_eEleveALEcole.setRessourceImage(skin.getRessource("imgEleveALEcole"));
		_eEleveALEcole.setRessourceAudio(skin.getRessource("audEleveALEcole"));
		valeurProgression++;
		progression.setProgression((int) (valeurProgression * 100 / total));

		// The caller passes this back into the next setSkin with the same total so the bar keeps
		// climbing.
		return valeurProgression;
	}

}

/*
 * Holds an ordered list of PanelJeu boards, each paired with a label at the same index, and hands
 * them out one at a time through a cursor. suivant moves the cursor and returns the next board, or
 * null past the end. encoreUnAutre tells whether another board remains, and reset rewinds so the
 * next suivant returns the first board again.
 */
package net.lornelia.TbiGeneral;

import java.util.Vector;

public class Enchainement {

	private static final long serialVersionUID = 1L;
	protected TbiApp _app;
	protected String _nom;
	protected Vector<PanelJeu> _lesTableaux;
	protected Vector<String> _lesIntitules;
	/**
	 * -1 means nothing has been served yet, so the first suivant moves to index 0.
	 */
	protected int _idxServi = -1;
	protected int _id = 0;

	public Enchainement(TbiApp app, String nom,int id) {
		_app = app;
		_nom = nom;
		_lesTableaux = new Vector<PanelJeu>();
		_lesIntitules = new Vector<String>();
		_idxServi = -1;
		_id = id;
	}

	public void reset() {
		_idxServi = -1;
	}

	public String toString() {
		return _nom;
	}

	public String getNom() {
		return _nom;
	}

	public int getId() {
		return _id;
	}

	public void ajouteTableau(PanelJeu pj, String intitule) {
		_lesTableaux.addElement(pj);
		_lesIntitules.addElement(intitule);
	}

	public PanelJeu suivant() {
		_idxServi++;
		if (_lesTableaux.size() > _idxServi)
			return _lesTableaux.elementAt(_idxServi);

		return null;
	}

	public boolean encoreUnAutre() {
		return (_lesTableaux.size() - 1) > _idxServi;
	}

	/**
	 * Boards are matched by reference, not equals; a board not in the list gives an empty string.
	 */
	public String getIntitule(PanelJeu pj) {
		for (int i = 0; i < _lesTableaux.size(); i++)
			if (_lesTableaux.elementAt(i) == pj)
				return _lesIntitules.elementAt(i);
		return "";
	}

	public void setIntitule(PanelJeu pj, String intitule) {
		for (int i = 0; i < _lesTableaux.size(); i++)
			if (_lesTableaux.elementAt(i) == pj)
				_lesIntitules.set(i, intitule);
	}
}

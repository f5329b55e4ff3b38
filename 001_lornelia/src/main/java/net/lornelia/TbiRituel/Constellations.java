/*
 * Groups the ordinary Constellation objects in order, plus at most one separate numbers
 * constellation, and serves the ordinary ones through a cursor. The numbers constellation never
 * comes out of suivant, but getNombreConstellations and getNombreElements still count it.
 * getNombreElements adds up each constellation's own element count.
 */
package net.lornelia.TbiRituel;

import java.util.Vector;

public class Constellations {

	private static final long serialVersionUID = 1L;
	protected TbiRituel _app;
	protected String _nom;
	protected Vector<Constellation> _lesConstellations;
	protected Constellation _constellationNombres = null;
	protected int _idxServi = -1;
	protected int _id = 0;

	public Constellations(TbiRituel app, String nom,int id) {
		_app = app;
		_nom = nom;
		_lesConstellations = new Vector<Constellation>();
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

	public void ajouteConstellation(Constellation c){
		ajouteConstellation(c,false);
	}
	
	/**
	 * A later numbers constellation replaces the earlier one rather than joining the list.
	 */
	public void ajouteConstellation(Constellation c,boolean estUneConstellationDeNombres) {
		if(estUneConstellationDeNombres == false)
			_lesConstellations.addElement(c);
		else
			_constellationNombres = c;
	}

	/**
	 * Starting from -1, the first call returns index 0; past the end it returns null, and the
	 * index keeps growing until reset.
	 */
	public Constellation suivant() {
		_idxServi++;
		if (_lesConstellations.size() > _idxServi)
			return _lesConstellations.elementAt(_idxServi);

		return null;
	}
	
	public boolean encoreUnAutre() {
		return (_lesConstellations.size() - 1) > _idxServi;
	}

	public int getNombreConstellationsSansNombres(){
		return _lesConstellations.size();
	}
	
	public Constellation getConstellationNombres(){
		return _constellationNombres;
	}
	
	public int getNombreConstellations(){
		return _lesConstellations.size() + (_constellationNombres != null ? 1 : 0);
	}

	public int getNombreElements(){
		int nombreElements = 0;
		
		// This is skipped when no numbers constellation was added.
		if(_constellationNombres != null)
			nombreElements += _constellationNombres.getNombreElements();
		
		for(int i=0;i<_lesConstellations.size();i++)
			nombreElements += _lesConstellations.elementAt(i).getNombreElements();
		
		return nombreElements;
	}

}

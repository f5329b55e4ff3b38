/*
 * Element that can hold other Element objects and carries a number of cells, which stays 1 unless
 * the image constructor sets it. addElement and removeElement change the held list in place, and
 * getLesElements returns that same live Vector, so changes made through it show up in
 * getNbElements.
 */
package net.lornelia.TbiRituel;

import java.net.URL;
import java.util.Vector;

import net.lornelia.TbiGeneral.ItemEleve;

public class ElementPourConstellation extends Element{
	private static final long serialVersionUID = 1L;
	
	protected int _nbCases = 1;
	protected Vector<Element> _lesElements = new Vector<Element>();

	public ElementPourConstellation(TbiRituel app, String nom, URL imageUrl, URL audioUrl,int nbCases) throws Exception {
		super(app, nom, imageUrl, audioUrl);
		_nbCases = nbCases;
	}
	
	/**
	 * Every constructor starts with an empty _lesElements.
	 */
	public ElementPourConstellation(TbiRituel app, String nom, URL audioUrl) throws Exception {
		super(app, nom, audioUrl);
	}

	public ElementPourConstellation(TbiRituel app, ItemEleve objEleve) throws Exception {
		super(app,objEleve);
	}


	public int getNbCases(){
		return _nbCases;
	}
	
	public void addElement(Element e){
		_lesElements.addElement(e);
	}
	
	public void removeElement(Element e){
		// Removes only the first entry equal to e; an element that is not present is ignored.
		_lesElements.removeElement(e);
	}
	
	public Vector<Element> getLesElements(){
		return _lesElements;
	}
	
	public int getNbElements(){
		return _lesElements.size();
	}
}

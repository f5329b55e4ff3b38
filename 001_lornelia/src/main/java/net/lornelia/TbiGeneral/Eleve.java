package net.lornelia.TbiGeneral;

import net.n3.nanoxml.IXMLElement;

/**
 * Un eleve de la liste des classes : &lt;eleve id="" nom="" prenom="" nomusuel="" present="oui"
 * photo="" son=""/&gt; (photo et son sont facultatifs).
 */
public class Eleve {
	private String _id;
	private String _nom;
	private String _prenom;
	private String _nomUsuel;
	private boolean _present;
	private ItemEleve _itemEleve;

	Eleve(IXMLElement xml) {
		_id = xml.getAttribute("id", "");
		_nom = xml.getAttribute("nom", "");
		_prenom = xml.getAttribute("prenom", "");
		_nomUsuel = xml.getAttribute("nomusuel", _prenom);
		_present = xml.getAttribute("present", "oui").equalsIgnoreCase("oui");
		_itemEleve = new ItemEleve(this, xml.getAttribute("photo", null), xml.getAttribute("son", null));
	}

	public String getId() {
		return _id;
	}

	public String getNom() {
		return _nom;
	}

	public String getPrenom() {
		return _prenom;
	}

	public String getNomUsuel() {
		return _nomUsuel;
	}

	public boolean estPresent() {
		return _present;
	}

	public ItemEleve getItemEleve() {
		return _itemEleve;
	}
}

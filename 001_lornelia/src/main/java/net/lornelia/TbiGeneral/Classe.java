/*
 * Reads the class list XML with NanoXML and turns each classe element into a Classe holding one
 * Eleve per eleve child, in file order. litXml is also used by Evaluation to parse saved
 * evaluations.
 */
package net.lornelia.TbiGeneral;

import java.util.ArrayList;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

/**
 * Une classe et ses eleves, lue dans la liste des classes :
 * &lt;classes&gt;&lt;classe id="" nom=""&gt;&lt;eleve .../&gt;&lt;/classe&gt;&lt;/classes&gt;
 */
public class Classe {
	private String _id;
	private String _nom;
	private ArrayList<Eleve> _lesEleves = new ArrayList<Eleve>();

	public Classe(String id, String nom) {
		_id = id;
		_nom = nom;
	}

	static IXMLElement litXml(String fichier) throws Exception {
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		parser.setReader(StdXMLReader.fileReader(fichier));
		return (IXMLElement) parser.parse();
	}

	static ArrayList<Classe> chargeLesClasses(String fichier) throws Exception {
		ArrayList<Classe> lesClasses = new ArrayList<Classe>();
		// Only direct classe children of the root are read; an id or nom attribute that is absent
		// becomes the empty string.
		Vector<?> lesXmlClasses = litXml(fichier).getChildrenNamed("classe");
		for (Object o : lesXmlClasses) {
			IXMLElement xmlClasse = (IXMLElement) o;
			Classe classe = new Classe(xmlClasse.getAttribute("id", ""), xmlClasse.getAttribute("nom", ""));
			for (Object e : xmlClasse.getChildrenNamed("eleve"))
				classe._lesEleves.add(new Eleve((IXMLElement) e));
			lesClasses.add(classe);
		}
		return lesClasses;
	}

	public String getId() {
		return _id;
	}

	public String getNom() {
		return _nom;
	}

	public ArrayList<Eleve> getLesEleves() {
		return _lesEleves;
	}

	/**
	 * Linear search that returns the first pupil whose id matches, or null; a null id matches
	 * nothing, since equals(null) is false.
	 */
	public Eleve getEleveById(String id) {
		for (Eleve eleve : _lesEleves)
			if (eleve.getId().equals(id)) return eleve;
		return null;
	}
}

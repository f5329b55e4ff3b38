/*
 * Holds the common data of an evaluation and writes it as XML, while subclasses supply loading and
 * content. A new evaluation takes the class currently chosen in TbiApp; one read from a file hands
 * the parsed root to chargeEvaluation. start() and stop(), or the date setters, must be called
 * before toXmlDebut or enregistrer, which read both dates. Lists of evaluations are ordered by
 * start date through getComparator.
 */
package net.lornelia.TbiGeneral;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

import net.n3.nanoxml.IXMLElement;

/**
 * Une evaluation : qui (classe), quand (debut, fin), quelle application et quelle langue. Elle
 * s'enregistre en XML dans un fichier &lt;cle&gt;-&lt;debut&gt;-eval.xml.
 */
public abstract class Evaluation {
	/**
	 * Sort criteria read by getComparator; any value other than DATE_DESC sorts by ascending start
	 * date.
	 */
	public static final int DATE_ASC = 1;
	public static final int DATE_DESC = 2;

	protected TbiApp _app;
	protected String _chemin;
	protected Classe _classe;
	protected boolean _estEnregistree = false;
	protected String _nom;
	protected String _cle;
	protected Calendar _dateStart;
	protected Calendar _dateStop;
	protected String _versionApplication;
	private String _langue;

	/**
	 * Nouvelle evaluation de la classe choisie dans l'application
	 */
	public Evaluation(TbiApp app) {
		_app = app;
		// May be null when no class has been chosen; toXmlDebut then leaves out the classe
		// element.
		_classe = app.getClasse();
	}

	/**
	 * Evaluation lue dans un fichier
	 */
	public Evaluation(TbiApp app, String chemin) throws Exception {
		_app = app;
		_chemin = chemin;
		// The parsed root goes to the subclass, which is left to set the class, dates and other
		// fields; a parse failure propagates out of the constructor.
		chargeEvaluation(Classe.litXml(chemin));
	}

	public abstract void chargeEvaluation(IXMLElement xml) throws Exception;

	public abstract boolean contientDesEnregistrements();

	protected void throwNewException(String message) throws Exception {
		throw new Exception(message);
	}

	public void setNom(String nom) {
		_nom = nom;
	}

	public void setCle(String cle) {
		_cle = cle;
	}

	public void setDateStart(Calendar date) {
		_dateStart = date;
	}

	public Calendar getDateStart() {
		return _dateStart;
	}

	public void setDateStop(Calendar date) {
		_dateStop = date;
	}

	public void setVersionApplication(String version) {
		_versionApplication = version;
	}

	public void setLangue(String langue) {
		_langue = langue;
	}

	public String getLangue() {
		return _langue;
	}

	public Classe getClasse() {
		return _classe;
	}

	/**
	 * L'en-tete &lt;evaluation&gt; que les sous-classes completent ; enregistrer() le ferme.
	 */
	public String toXmlDebut() {
		String retour = "<evaluation>";
		retour += "<nom>" + texteXml(_nom) + "</nom>";
		retour += "<cle>" + texteXml(_cle) + "</cle>";
		// Dates are stored as milliseconds since the epoch, so a null start or stop date throws
		// NullPointerException here.
		retour += "<datedebut>" + _dateStart.getTimeInMillis() + "</datedebut>";
		retour += "<datefin>" + _dateStop.getTimeInMillis() + "</datefin>";
		if (_classe != null) retour += "<classe>" + texteXml(_classe.getId()) + "</classe>";
		retour += "<version>" + texteXml(_versionApplication) + "</version>";
		retour += "<langue>" + (getLangue() != null ? texteXml(getLangue()) : "") + "</langue>";
		return retour;
	}

	/**
	 * La valeur ecrite comme texte d'un element XML (&amp;, &lt; et &gt; remplaces), relue telle
	 * quelle.
	 */
	protected static String texteXml(String valeur) {
		// String.valueOf turns a null value into the text null; & is replaced first so the
		// entities added next are not escaped twice. Example: a<b becomes a&lt;b.
		return String.valueOf(valeur).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void start() {
		_dateStart = Calendar.getInstance();
	}

	public void stop() {
		_dateStop = Calendar.getInstance();
	}

	/**
	 * Ecrit l'evaluation dans le dossier (cree au besoin).
	 */
	public void enregistrer(String dossier) throws IOException {
		File repertoire = new File(dossier);
		repertoire.mkdirs();
		// The file name joins the key and the start time: key Calcul started at 1000 ms gives
		// Calcul-1000-eval.xml.
		File fichier = new File(repertoire, _cle + "-" + _dateStart.getTimeInMillis() + "-eval.xml");
		Writer ecrivain = new OutputStreamWriter(new FileOutputStream(fichier), StandardCharsets.UTF_8);
		try {
			ecrivain.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + toXmlDebut() + "</evaluation>\n");
		}
		finally {
			ecrivain.close();
		}
		// Path and saved flag change only after the write and close succeed; an IOException leaves
		// them as they were.
		_chemin = fichier.getPath();
		_estEnregistree = true;
	}

	/**
	 * Compare les evaluations suivant les parametres, dans leur ordre.
	 */
	public static Comparator<Evaluation> getComparator(final ArrayList<ParametreDeTri> parametres) {
		return new Comparator<Evaluation>() {
			public int compare(Evaluation e1, Evaluation e2) {
				for (ParametreDeTri parametre : parametres) {
					// Every parameter compares the start dates; DATE_DESC reverses the sign and
					// the first non-zero result decides, so an empty list makes all evaluations
					// equal.
					int resultat = e1.getDateStart().compareTo(e2.getDateStart());
					if (parametre.getCritere() == DATE_DESC) resultat = -resultat;
					if (resultat != 0) return resultat;
				}
				return 0;
			}
		};
	}
}

/*
 * Extends the generic evaluation with four weather values and two head counts, all kept as plain
 * strings. chargeEvaluation reads them from an XML element along with the base fields, and
 * toXmlDebut writes them back. Only non-empty values are written, so reading the output back
 * leaves unset fields null. contientMeteo, contientPresence and toXmlDebut all use the same
 * null-or-empty test, so a field holding an empty string counts as absent.
 */
package net.lornelia.TbiRituel;

import java.util.Calendar;

import net.n3.nanoxml.IXMLElement;
import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.TbiApp;

public class EvaluationRituel extends Evaluation
{
   private static final long serialVersionUID = 1L;

   /**
    * Weather fields, null until set and still null after loading when the matching element is
    * missing.
    */
   private String _temperature;
   private String _ciel;
   private String _precipitation;
   private String _vent;
   /**
    * Presence counts are kept as text, so no number parsing or range check is applied to them.
    */
   private String _elevesMaison;
   private String _elevesEcole;


   /**
    * Each constructor only forwards to the base class, and the TbiRituel and TbiApp overloads
    * behave alike here.
    */
   public EvaluationRituel(TbiRituel app)
   {
      super(app);
   }


   /**
    * Declared to throw whatever the base constructor throws when given a path.
    */
   public EvaluationRituel(TbiRituel app, String chemin) throws Exception
   {
      super(app, chemin);
   }
   
   
   public EvaluationRituel(TbiApp app)
   {
      super(app);
   }


   public EvaluationRituel(TbiApp app, String chemin) throws Exception
   {
      super(app, chemin);
   }
   
   
   @Override
   public void chargeEvaluation(IXMLElement xml) throws Exception
   {
      // Name, key and both dates are required, and each missing one is reported through
      // throwNewException with _chemin in the message.
      IXMLElement nomXML = xml.getFirstChildNamed("nom");
      if (nomXML != null)
         setNom(nomXML.getContent());
      else
         throwNewException("Le nom de l'évaluation n'est pas indiqué... [" + _chemin + "]");
      
      IXMLElement cleXML = xml.getFirstChildNamed("cle");
      if (cleXML != null)
         setCle(cleXML.getContent());
      else
         throwNewException("La clé de l'évaluation n'est pas indiquée... [" + _chemin + "]");
      
      IXMLElement dateDebutXML = xml.getFirstChildNamed("datedebut");
      if (dateDebutXML != null)
      {
         Calendar calDateDebut = Calendar.getInstance();
         // The content is read as milliseconds since the epoch, the form toXmlDebut writes, so
         // non-numeric text makes Long.parseLong throw NumberFormatException.
         calDateDebut.setTimeInMillis(Long.parseLong(dateDebutXML.getContent()));
         setDateStart(calDateDebut);
      }
      else
         throwNewException("La date de début d'évaluation n'est pas indiquée... [" + _chemin + "]");
      
      IXMLElement dateFinXML = xml.getFirstChildNamed("datefin");
      if (dateFinXML != null)
      {
         Calendar calDateFin = Calendar.getInstance();
         calDateFin.setTimeInMillis(Long.parseLong(dateFinXML.getContent()));
         setDateStop(calDateFin);
      }
      else
         throwNewException("La date de fin d'évaluation n'est pas indiquée... [" + _chemin + "]");
      
      // The class element is optional, but when present its key must resolve through
      // _app.getClasseById or loading is rejected.
      IXMLElement classeXML = xml.getFirstChildNamed("classe");
      if (classeXML != null)
      {
         String classeCle = classeXML.getContent();
         _classe = _app.getClasseById(classeCle);
         if (_classe == null)
            throwNewException("La classe de l'évaluation n'est pas présente... [" + _chemin + "]");
      }
      
      // Version, language, weather and presence elements are optional, and a missing one leaves
      // its field as it was.
      IXMLElement versionXML = xml.getFirstChildNamed("version");
      if (versionXML != null)
         setVersionApplication(versionXML.getContent());
      
      IXMLElement langueXML = xml.getFirstChildNamed("langue");
      if (langueXML != null)
         setLangue(langueXML.getContent());
      
      // Météo
      IXMLElement temperatureXML = xml.getFirstChildNamed("temperature");
      if (temperatureXML != null)
         setTemperature(temperatureXML.getContent());
      
      IXMLElement cielXML = xml.getFirstChildNamed("ciel");
      if (cielXML != null)
         setCiel(cielXML.getContent());
      
      IXMLElement precipXML = xml.getFirstChildNamed("precipitation");
      if (precipXML != null)
         setPrecipitation(precipXML.getContent());
      
      IXMLElement ventXML = xml.getFirstChildNamed("vent");
      if (ventXML != null)
         setVent(ventXML.getContent());
      
      // Compte des présents
      IXMLElement elevesMaisonXML = xml.getFirstChildNamed("elevesmaison");
      if (elevesMaisonXML != null)
         setElevesMaison(elevesMaisonXML.getContent());
      
      IXMLElement elevesEcoleXML = xml.getFirstChildNamed("elevesecole");
      if (elevesEcoleXML != null)
         setElevesEcole(elevesEcoleXML.getContent());
      
      // METTRE SYSTEMATIQUEMENT A LA FIN !!!
      _estEnregistree = true;
   }


   public void setTemperature(String temperature)
   {
      _temperature = temperature;
   }
   
   public String getTemperature()
   {
      return _temperature;
   }
   
   
   public void setCiel(String ciel)
   {
      _ciel = ciel;
   }
   
   public String getCiel()
   {
      return _ciel;
   }
   
   
   public void setPrecipitation(String precipitation)
   {
      _precipitation = precipitation;
   }
   
   public String getPrecipitation()
   {
      return _precipitation;
   }
   
   
   public void setVent(String vent)
   {
      _vent = vent;
   }
   
   public String getVent()
   {
      return _vent;
   }
   
   
   public void setElevesMaison(String elevesMaison)
   {
      this._elevesMaison = elevesMaison;
   }
   
   public String getElevesMaison()
   {
      return _elevesMaison;
   }
   
   
   public void setElevesEcole(String elevesEcole)
   {
      this._elevesEcole = elevesEcole;
   }
   
   public String getElevesEcole()
   {
      return _elevesEcole;
   }


   /**
    * Returns true whatever the fields hold.
    */
   @Override
   public boolean contientDesEnregistrements()
   {
      return true;
   }
   

   /**
    * True as soon as one weather field is non-null and non-empty, since && binds tighter than ||
    * and each pair is tested on its own. For example, temperature "" with vent "fort" gives true.
    */
   public boolean contientMeteo()
   {
      return getTemperature() != null && ! getTemperature().equals("") ||
            getCiel() != null && ! getCiel().equals("") ||
            getPrecipitation() != null && ! getPrecipitation().equals("") ||
            getVent() != null && ! getVent().equals("");
   }
   

   /**
    * Same test over the two head counts.
    */
   public boolean contientPresence()
   {
      return getElevesEcole() != null && ! getElevesEcole().equals("") ||
            getElevesMaison() != null && ! getElevesMaison().equals(""); 
   }


   /**
    * With no current class, this method writes the opening <evaluation> element and the base
    * fields itself. Otherwise super.toXmlDebut() supplies that part and only the extra fields are
    * appended here.
    */
   @Override
   public String toXmlDebut()
   {
      String retour = "";
      
      if (_app.getClasse() == null)
      {
         retour = "<evaluation>";
         retour += "<nom>" + texteXml(_nom) + "</nom>";
         retour += "<cle>" + texteXml(_cle) + "</cle>";
         // Written as milliseconds to match Long.parseLong in chargeEvaluation, so _dateStart and
         // _dateStop must be non-null here.
         retour += "<datedebut>" + _dateStart.getTimeInMillis() + "</datedebut>";
         retour += "<datefin>" + _dateStop.getTimeInMillis() + "</datefin>";
         retour += "<version>" + texteXml(_versionApplication) + "</version>";
         // A null language is written as an empty element rather than left out.
         retour += "<langue>" + (getLangue() != null ? texteXml(getLangue()) : "") + "</langue>";
      }
      
      // Null and empty values are skipped, so reading the output back leaves those fields null.
      if (getTemperature() != null && ! getTemperature().equals(""))
         retour += "<temperature>" + texteXml(getTemperature()) + "</temperature>";
      
      if (getCiel() != null && ! getCiel().equals(""))
         retour += "<ciel>" + texteXml(getCiel()) + "</ciel>";
      if (getPrecipitation() != null && ! getPrecipitation().equals(""))
         retour += "<precipitation>" + texteXml(getPrecipitation()) + "</precipitation>";
      if (getVent() != null && ! getVent().equals(""))
         retour += "<vent>" + texteXml(getVent()) + "</vent>";
      
      if (getElevesEcole() != null && ! getElevesEcole().equals(""))
         retour += "<elevesecole>" + texteXml(getElevesEcole()) + "</elevesecole>";
      if (getElevesMaison() != null && ! getElevesMaison().equals(""))
         retour += "<elevesmaison>" + texteXml(getElevesMaison()) + "</elevesmaison>";

      // Sans classe courante, l'en-tête est déjà écrit ici
      if (_app.getClasse() == null)
         return retour;
      
      // The base header comes first, so the extra elements follow it.
      return super.toXmlDebut() + retour;
   }
}

/*
 * Holds one complementary exam request and exposes eight of its fields to kSOAP as indexed
 * properties, so the object can be written into and read back from a SOAP message. The three
 * KvmSerializable methods share one slot order. Slot 0 is the Medecin and slot 1 the Client. Slots
 * 2 to 7 are the strings numDoss, dateExamen, heureExamen, codeInfirmier, observation and etage.
 * getPropertyCount limits the slots to 8, so the other fields move only through the getters,
 * setters, toString and Java serialization, and changing a slot means editing getProperty,
 * setProperty and getPropertyInfo together.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Implements KvmSerializable for the kSOAP property slots and Serializable, so its non-transient
 * fields, including the nested Medecin and Client, take part in Java serialization when those
 * types allow it.
 */
public class ExamenComplementaire implements KvmSerializable, Serializable {
    private String codeExamen;
    private boolean lettre;
    /**
     * Slot 0 holds a whole Medecin object rather than a code string, and getPropertyInfo types it
     * as Medecin.class, so kSOAP handles it as a nested complex property.
     */
    private Medecin codeMedecin;

    /**
     * Every date and time in this class is kept as a string; nothing here parses it or checks its
     * format.
     */
    private String dateExamen;
    private String heureExamen;
    private String dateRDV;
    private String heureRDV;
    private String lieuRDV;
    private String dateExecution;
    private String codeInfirmier;
    /**
     * resultat and the other boolean flags default to false and are never sent through the kSOAP
     * slots.
     */
    private boolean resultat;
    private String numDoss;
    /**
     * numeroDossier (slot 1, a Client) and numDoss (slot 2, a string) are separate fields, and
     * setting one does not update the other.
     */
    private Client numeroDossier;

    private String codeFamille;
    private  String renseignement;
    /**
     * Boxed Integer, so unlike the int fields below it can be null, in which case toString prints
     * null.
     */
    private Integer consulte;
    private String etage;

    /**
     * Primitive ints default to 0 when never set and are not part of the SOAP slots.
     */
    private int nature;
    private int degre;
    private String observation;

    private boolean centre;
    private String datCre;
    private String heureCre;

    private boolean imprimer;
    private String etat;
    private String userSup ;
    private String dateSup  ;
    private String heureSup  ;
    private String medDictee ;

    private boolean codmem;

    private String observ ;
    private String dateOpe ;
    private String heureOpe ;
    private String codeFeuille ;
    private String codeMedecinchirurgien;
    private String numBonComPh;

    private String medecinPrescripteur;


    @Override
    public Object getProperty(int index) {
        // Returns the field held in the given slot, and any index outside 0–7 falls through to
        // null; for example, getProperty(3) gives dateExamen and getProperty(8) gives null.
        switch (index) {
            case 0:
                return codeMedecin;
            case 1:
                return numeroDossier;
            case 2:
                return numDoss;
            case 3:
                return dateExamen;
            case 4:
                return heureExamen;
            case 5:
                return codeInfirmier;
            case 6:
                return observation;
            case 7:
                return etage;

        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled in getProperty, setProperty and getPropertyInfo,
        // because kSOAP walks indices from 0 up to this count minus one.
        return 8;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Slots 0 and 1 cast the incoming value, so any other type throws ClassCastException while
        // a null passes the cast and clears the field. Indices outside 0–7 match no case and leave
        // the object unchanged.
        switch (index) {
            case 0:
                codeMedecin = (Medecin) value;
                break;
            case 1:
                numeroDossier = (Client) value;
                break;
            case 2:
                // String slots 2 to 7 call toString on the value, so any value object is stored as
                // its text form, and a null value throws NullPointerException.
                numDoss = value.toString();
                break;
            case 3:
                dateExamen = value.toString();
                break;
            case 4:
                heureExamen = value.toString();
                break;
            case 5:
                codeInfirmier = value.toString();
                break;
            case 6:
                observation = value.toString();
                break;
            case 7:
                etage = value.toString();
                break;

        }
    }

    /**
     * Fills info with the field name for the given slot and sets info.type to that slot's field
     * type; the properties table is not used.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        String prop;
        // An unknown index returns early at default, leaving info's name and type exactly as the
        // caller set them.
        switch (index) {
            case 0 :
                info.type = Medecin.class;
                prop = "codeMedecin" ;
                break;
            case 1 :
                info.type = Client.class;
                prop = "numeroDossier" ;
                break ;
            case 2 :
                // STRING_CLASS marks slots 2 to 7 as plain string properties, which matches
                // setProperty storing them through toString.
                info.type = PropertyInfo.STRING_CLASS;
                prop = "numDoss";
                break;
            case 3 :
                info.type = PropertyInfo.STRING_CLASS;
                prop = "dateExamen";
                break;
            case 4 :
                info.type = PropertyInfo.STRING_CLASS;
                prop = "heureExamen";
                break;
            case 5 :
                info.type = PropertyInfo.STRING_CLASS;
                prop = "codeInfirmier";
                break;
            case 6 :
                info.type = PropertyInfo.STRING_CLASS;
                prop = "observation";
                break;
            case 7 :
                info.type = PropertyInfo.STRING_CLASS;
                prop = "etage";
                break;
            default:
                return;
        }
        // Reached only for indices 0–7, so the name always matches the field that getProperty
        // returns for the same index; for example, index 7 yields name etage with type
        // STRING_CLASS.
        info.name = prop;
    }

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public boolean isLettre() {
        return lettre;
    }

    public void setLettre(boolean lettre) {
        this.lettre = lettre;
    }

    public Medecin getCodeMedecin() {
        return codeMedecin;
    }

    public void setCodeMedecin(Medecin codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public String getDateExamen() {
        return dateExamen;
    }

    public void setDateExamen(String dateExamen) {
        this.dateExamen = dateExamen;
    }

    public String getHeureExamen() {
        return heureExamen;
    }

    public void setHeureExamen(String heureExamen) {
        this.heureExamen = heureExamen;
    }

    public String getDateRDV() {
        return dateRDV;
    }

    public void setDateRDV(String dateRDV) {
        this.dateRDV = dateRDV;
    }

    public String getHeureRDV() {
        return heureRDV;
    }

    public void setHeureRDV(String heureRDV) {
        this.heureRDV = heureRDV;
    }

    public String getLieuRDV() {
        return lieuRDV;
    }

    public void setLieuRDV(String lieuRDV) {
        this.lieuRDV = lieuRDV;
    }

    public String getDateExecution() {
        return dateExecution;
    }

    public void setDateExecution(String dateExecution) {
        this.dateExecution = dateExecution;
    }

    public String getCodeInfirmier() {
        return codeInfirmier;
    }

    public void setCodeInfirmier(String codeInfirmier) {
        this.codeInfirmier = codeInfirmier;
    }

    public boolean isResultat() {
        return resultat;
    }

    public void setResultat(boolean resultat) {
        this.resultat = resultat;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public Client getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(Client numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getCodeFamille() {
        return codeFamille;
    }

    public void setCodeFamille(String codeFamille) {
        this.codeFamille = codeFamille;
    }

    public String getRenseignement() {
        return renseignement;
    }

    public void setRenseignement(String renseignement) {
        this.renseignement = renseignement;
    }

    public Integer getConsulte() {
        return consulte;
    }

    public void setConsulte(Integer consulte) {
        this.consulte = consulte;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public int getNature() {
        return nature;
    }

    public void setNature(int nature) {
        this.nature = nature;
    }

    public int getDegre() {
        return degre;
    }

    public void setDegre(int degre) {
        this.degre = degre;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public boolean isCentre() {
        return centre;
    }

    public void setCentre(boolean centre) {
        this.centre = centre;
    }

    public String getDatCre() {
        return datCre;
    }

    public void setDatCre(String datCre) {
        this.datCre = datCre;
    }

    public String getHeureCre() {
        return heureCre;
    }

    public void setHeureCre(String heureCre) {
        this.heureCre = heureCre;
    }

    public boolean isImprimer() {
        return imprimer;
    }

    public void setImprimer(boolean imprimer) {
        this.imprimer = imprimer;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getUserSup() {
        return userSup;
    }

    public void setUserSup(String userSup) {
        this.userSup = userSup;
    }

    public String getDateSup() {
        return dateSup;
    }

    public void setDateSup(String dateSup) {
        this.dateSup = dateSup;
    }

    public String getHeureSup() {
        return heureSup;
    }

    public void setHeureSup(String heureSup) {
        this.heureSup = heureSup;
    }

    public String getMedDictee() {
        return medDictee;
    }

    public void setMedDictee(String medDictee) {
        this.medDictee = medDictee;
    }

    public boolean isCodmem() {
        return codmem;
    }

    public void setCodmem(boolean codmem) {
        this.codmem = codmem;
    }

    public String getObserv() {
        return observ;
    }

    public void setObserv(String observ) {
        this.observ = observ;
    }

    public String getDateOpe() {
        return dateOpe;
    }

    public void setDateOpe(String dateOpe) {
        this.dateOpe = dateOpe;
    }

    public String getHeureOpe() {
        return heureOpe;
    }

    public void setHeureOpe(String heureOpe) {
        this.heureOpe = heureOpe;
    }

    public String getCodeFeuille() {
        return codeFeuille;
    }

    public void setCodeFeuille(String codeFeuille) {
        this.codeFeuille = codeFeuille;
    }

    public String getCodeMedecinchirurgien() {
        return codeMedecinchirurgien;
    }

    public void setCodeMedecinchirurgien(String codeMedecinchirurgien) {
        this.codeMedecinchirurgien = codeMedecinchirurgien;
    }

    public String getNumBonComPh() {
        return numBonComPh;
    }

    public void setNumBonComPh(String numBonComPh) {
        this.numBonComPh = numBonComPh;
    }

    public String getMedecinPrescripteur() {
        return medecinPrescripteur;
    }

    public void setMedecinPrescripteur(String medecinPrescripteur) {
        this.medecinPrescripteur = medecinPrescripteur;
    }

    @Override
    public String toString() {
        // Lists every field, including those outside the SOAP slots. Medecin and Client print
        // through their own toString, and unset references appear as null.
        return "ExamenComplementaire{" +
                "codeExamen='" + codeExamen + '\'' +
                ", lettre=" + lettre +
                ", codeMedecin=" + codeMedecin +
                ", dateExamen='" + dateExamen + '\'' +
                ", heureExamen='" + heureExamen + '\'' +
                ", dateRDV='" + dateRDV + '\'' +
                ", heureRDV='" + heureRDV + '\'' +
                ", lieuRDV='" + lieuRDV + '\'' +
                ", dateExecution='" + dateExecution + '\'' +
                ", codeInfirmier='" + codeInfirmier + '\'' +
                ", resultat=" + resultat +
                ", numDoss='" + numDoss + '\'' +
                ", numeroDossier=" + numeroDossier +
                ", codeFamille='" + codeFamille + '\'' +
                ", renseignement='" + renseignement + '\'' +
                ", consulte=" + consulte +
                ", etage='" + etage + '\'' +
                ", nature=" + nature +
                ", degre=" + degre +
                ", observation='" + observation + '\'' +
                ", centre=" + centre +
                ", datCre='" + datCre + '\'' +
                ", heureCre='" + heureCre + '\'' +
                ", imprimer=" + imprimer +
                ", etat='" + etat + '\'' +
                ", userSup='" + userSup + '\'' +
                ", dateSup='" + dateSup + '\'' +
                ", heureSup='" + heureSup + '\'' +
                ", medDictee='" + medDictee + '\'' +
                ", codmem=" + codmem +
                ", observ='" + observ + '\'' +
                ", dateOpe='" + dateOpe + '\'' +
                ", heureOpe='" + heureOpe + '\'' +
                ", codeFeuille='" + codeFeuille + '\'' +
                ", codeMedecinchirurgien='" + codeMedecinchirurgien + '\'' +
                ", numBonComPh='" + numBonComPh + '\'' +
                ", medecinPrescripteur='" + medecinPrescripteur + '\'' +
                '}';
    }
}

/*
 * Holds one exploration record as fourteen plain string fields, filled either one by one through
 * the setters or all at once through the full constructor. Nothing is converted or checked: dates,
 * times, nature and result are kept as text exactly as given, and null stays null. Unlike
 * ExamenExploration and ExamenComplementaire, this class implements no serialization interface, so
 * it cannot go through Java object serialization as it stands.
 */
package com.ixsalin.clinisys.service;

public class Exploration {
    private String codeExamen;
    private String compterendu;
    private String dateExamen;
    private String datePrevu;
    /**
     * The underscore name carries into the accessors, so callers use getDate_RDV and setDate_RDV.
     */
    private String date_RDV;
    private String designationExamen;
    private String heurePrevu;
    private String idres;
    private String medecin;
    /**
     * nature is text here, while ExamenComplementaire keeps its nature as an int.
     */
    private String nature;
    private String numeroDossier;
    private String numeroExamen;
    private String observ;
    /**
     * resultat is a string here, whereas ExamenComplementaire holds resultat as a boolean.
     */
    private String resultat;

    /**
     * Leaves every field null until a setter is called.
     */
    public Exploration() {
    }

    /**
     * Parameters follow the field declaration order, from codeExamen to resultat. Because all
     * fourteen are strings, two arguments passed in the wrong positions still compile and are
     * stored in each other's fields without any error.
     */
    public Exploration(String codeExamen, String compterendu, String dateExamen, String datePrevu, String date_RDV, String designationExamen, String heurePrevu, String idres, String medecin, String nature, String numeroDossier, String numeroExamen, String observ, String resultat) {
        this.codeExamen = codeExamen;
        this.compterendu = compterendu;
        this.dateExamen = dateExamen;
        this.datePrevu = datePrevu;
        this.date_RDV = date_RDV;
        this.designationExamen = designationExamen;
        this.heurePrevu = heurePrevu;
        this.idres = idres;
        this.medecin = medecin;
        this.nature = nature;
        this.numeroDossier = numeroDossier;
        this.numeroExamen = numeroExamen;
        this.observ = observ;
        this.resultat = resultat;
    }

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public String getCompterendu() {
        return compterendu;
    }

    public void setCompterendu(String compterendu) {
        this.compterendu = compterendu;
    }

    public String getDateExamen() {
        return dateExamen;
    }

    public void setDateExamen(String dateExamen) {
        this.dateExamen = dateExamen;
    }

    public String getDatePrevu() {
        return datePrevu;
    }

    public void setDatePrevu(String datePrevu) {
        this.datePrevu = datePrevu;
    }

    public String getDate_RDV() {
        return date_RDV;
    }

    public void setDate_RDV(String date_RDV) {
        this.date_RDV = date_RDV;
    }

    public String getDesignationExamen() {
        return designationExamen;
    }

    public void setDesignationExamen(String designationExamen) {
        this.designationExamen = designationExamen;
    }

    public String getHeurePrevu() {
        return heurePrevu;
    }

    public void setHeurePrevu(String heurePrevu) {
        this.heurePrevu = heurePrevu;
    }

    public String getIdres() {
        return idres;
    }

    public void setIdres(String idres) {
        this.idres = idres;
    }

    public String getMedecin() {
        return medecin;
    }

    public void setMedecin(String medecin) {
        this.medecin = medecin;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getNumeroExamen() {
        return numeroExamen;
    }

    public void setNumeroExamen(String numeroExamen) {
        this.numeroExamen = numeroExamen;
    }

    public String getObserv() {
        return observ;
    }

    public void setObserv(String observ) {
        this.observ = observ;
    }

    public String getResultat() {
        return resultat;
    }

    public void setResultat(String resultat) {
        this.resultat = resultat;
    }

    @Override
    public String toString() {
        // Quotes every value, so a null field shows as 'null' in quotes and an empty one as ''.
        return "Exploration{" +
                "codeExamen='" + codeExamen + '\'' +
                ", compterendu='" + compterendu + '\'' +
                ", dateExamen='" + dateExamen + '\'' +
                ", datePrevu='" + datePrevu + '\'' +
                ", date_RDV='" + date_RDV + '\'' +
                ", designationExamen='" + designationExamen + '\'' +
                ", heurePrevu='" + heurePrevu + '\'' +
                ", idres='" + idres + '\'' +
                ", medecin='" + medecin + '\'' +
                ", nature='" + nature + '\'' +
                ", numeroDossier='" + numeroDossier + '\'' +
                ", numeroExamen='" + numeroExamen + '\'' +
                ", observ='" + observ + '\'' +
                ", resultat='" + resultat + '\'' +
                '}';
    }
}

/*
 * Holds ten String fields as a mutable bean with a getter and a setter per field. It has no
 * validation, and toString lists every field with its value in single quotes.
 */
package com.ixsalin.clinisys.service;

public class DemandeRadio {
    /**
     * The planned date and the planned time are kept as two separate unparsed strings.
     */
    private String datePrevue;
    private String heurePrevue;
    private String login;
    /**
     * NumDoss, CodMed and Observation start with a capital letter. Their setters therefore assign
     * without this., because the parameter name differs from the field only in case.
     */
    private String NumDoss;
    private String CodMed;
    private String degre;
    private String Observation;
    private String famille;
    private String etage;
    private String centre;


    @Override
    public String toString() {
        // Quoting each value lets logs tell an empty string, shown as '', apart from a null, shown
        // as 'null'.
        return "DemandeRadio{" +
                "datePrevue='" + datePrevue + '\'' +
                ", heurePrevue='" + heurePrevue + '\'' +
                ", login='" + login + '\'' +
                ", NumDoss='" + NumDoss + '\'' +
                ", CodMed='" + CodMed + '\'' +
                ", degre='" + degre + '\'' +
                ", Observation='" + Observation + '\'' +
                ", famille='" + famille + '\'' +
                ", etage='" + etage + '\'' +
                ", centre='" + centre + '\'' +
                '}';
    }

    public String getEtage() {
        return etage;
    }

    public String getCentre() {
        return centre;
    }

    public String getCodMed() {
        return CodMed;
    }

    public String getDatePrevue() {
        return datePrevue;
    }

    public String getDegre() {
        return degre;
    }

    public String getFamille() {
        return famille;
    }

    public String getHeurePrevue() {
        return heurePrevue;
    }

    public String getLogin() {
        return login;
    }

    public String getNumDoss() {
        return NumDoss;
    }

    public String getObservation() {
        return Observation;
    }

    /**
     * Setters store the value exactly as given; null and empty strings are accepted.
     */
    public void setEtage(String etage) {
        this.etage = etage;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }

    public void setCodMed(String codMed) {
        CodMed = codMed;
    }

    public void setDatePrevue(String datePrevue) {
        this.datePrevue = datePrevue;
    }

    public void setDegre(String degre) {
        this.degre = degre;
    }

    public void setFamille(String famille) {
        this.famille = famille;
    }

    public void setHeurePrevue(String heurePrevue) {
        this.heurePrevue = heurePrevue;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setNumDoss(String numDoss) {
        NumDoss = numDoss;
    }

    public void setObservation(String observation) {
        Observation = observation;
    }
}

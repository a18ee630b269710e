/*
 * Carries one task line as ten text fields, set and read only through plain getters and setters,
 * with no serialization interface and no checks. Dates, times and numbers such as datePrise,
 * heurePrise and num are all held as String, so their format is whatever the caller stores.
 */
package com.ixsalin.clinisys.service;

public class TacheRealisePlanifie {

    /**
     * Fields are declared in the same order that toString prints them.
     */
    private String chambre;
    private String designation;
    private String datePrise;
    private String heurePrise;
    private String num;
    private String heurePlanification;
    private String numDoss;
    private String patient;
    private String type;
    private String utilisateur;

    /**
     * Leaves every field null; values come only from the setters.
     */
    public TacheRealisePlanifie() {
    }

    @Override
    public String toString() {
        // Prints every field in quotes, null ones too; for example, a task with only chambre "12"
        // set gives TacheRealisePlanifie{chambre='12', designation='null', and so on through
        // utilisateur='null'}.
        return "TacheRealisePlanifie{" +
                "chambre='" + chambre + '\'' +
                ", designation='" + designation + '\'' +
                ", datePrise='" + datePrise + '\'' +
                ", heurePrise='" + heurePrise + '\'' +
                ", num='" + num + '\'' +
                ", heurePlanification='" + heurePlanification + '\'' +
                ", numDoss='" + numDoss + '\'' +
                ", patient='" + patient + '\'' +
                ", type='" + type + '\'' +
                ", utilisateur='" + utilisateur + '\'' +
                '}';
    }

    public String getChambre() {
        return chambre;
    }

    public String getDatePrise() {
        return datePrise;
    }

    public String getDesignation() {
        return designation;
    }

    public String getHeurePlanification() {
        return heurePlanification;
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public String getNum() {
        return num;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getPatient() {
        return patient;
    }

    public String getType() {
        return type;
    }

    public String getUtilisateur() {
        return utilisateur;
    }

    public void setChambre(String chambre) {
        this.chambre = chambre;
    }

    public void setDatePrise(String datePrise) {
        this.datePrise = datePrise;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setHeurePlanification(String heurePlanification) {
        this.heurePlanification = heurePlanification;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUtilisateur(String utilisateur) {
        this.utilisateur = utilisateur;
    }
}

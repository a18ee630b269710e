/*
 * Holds five string values for a clinical-sign alert, set either through the five-argument
 * constructor or through the setters.
 */
package com.ixsalin.clinisys.service;

public class AlerteSigneClinique {
    private  String numdoss;

    private  String quantite;

    private  String codeType;


    private  String date;

    private  String designation;

    /**
     * The argument order (codeType, date, designation, quantite, numdoss) differs from the field
     * order, so positional callers must follow this list; quantite is stored through its setter.
     */
    public AlerteSigneClinique(String codeType, String date, String designation, String quantite, String numdoss) {
        this.codeType = codeType;
        this.date = date;
        this.designation = designation;
        this.setQuantite(quantite);
        this.numdoss = numdoss;

    }

    /**
     * Leaves every field null.
     */
    public AlerteSigneClinique() {
    }

    public String getNumdoss() {
        return numdoss;
    }

    public String getQuantite() {
        return quantite;
    }
    public String getcodeType() {
        return codeType;
    }
    public String getdate() {
        return date;
    }
    public String getdesignation() {
        return designation;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }
    public void setcodeType(String codeType) {
        this.codeType= codeType;
    }
    public void setdate(String date) {
        this.date = date;
    }
    public void setdesignation(String designation) {
        this.designation = designation;
    }
}

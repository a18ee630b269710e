/*
 * Holds one record of text fields, each read and written only through its own getter and setter,
 * and no method parses, checks or combines the values.
 */
package com.ixsalin.clinisys.service;

public class CommandePHweb {
    public String getCodeMedicament() {
        return codeMedicament;
    }

    public void setCodeMedicament(String codeMedicament) {
        this.codeMedicament = codeMedicament;
    }

    private String codeMedicament;



    public String getUtilis() {
        return utilis;
    }

    public void setUtilis(String utilis) {
        this.utilis = utilis;
    }

    private String utilis;

    public String getDesart() {
        return desart;
    }

    public void setDesart(String desart) {
        this.desart = desart;
    }

    private String desart;

    public String getDateCommande() {
        return dateCommande;
    }

    public void setDateCommande(String dateCommande) {
        this.dateCommande = dateCommande;
    }

    private String dateCommande;

    public String getNumbon() {
        return numbon;
    }

    public void setNumbon(String numbon) {
        this.numbon = numbon;
    }

    public String getNomMed() {
        return nomMed;
    }

    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }

    /**
     * qte is held as a String, so any numeric use needs parsing by the caller; the setter accepts
     * any text, including null.
     */
    public String getQte() {
        return qte;
    }

    public void setQte(String qte) {
        this.qte = qte;
    }

    /**
     * date and dateCommande are separate fields with separate accessors, and setting one does not
     * change the other.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNumPrescription() {
        return numPrescription;
    }

    public void setNumPrescription(String numPrescription) {
        this.numPrescription = numPrescription;
    }

    /**
     * id is text here, unlike the int id used by Client.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumdoss() {
        return numdoss;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }
    /**
     * Every field stays null until its setter runs.
     */
    private String numbon;
    private String nomMed;
    private String qte;
    private String date;
    private String numPrescription;
    private String id;
    private String numdoss;
}

/*
 * Enquete is a plain holder of five text values with getters, setters and a toString, and it
 * carries no behaviour. dateDebut and dateFin are strings, so neither their format nor their order
 * is checked, and etat is free text.
 */
package com.ixsalin.clinisys.medecin.model;

import java.io.Serializable;

public class Enquete implements Serializable {
    private String idEnquete;
    private String designation;
    private String dateDebut;
    private String dateFin;
    private String etat;

    /**
     * Stores all five arguments as given, nulls included, without checking that dateDebut comes
     * before dateFin.
     */
    public Enquete(String idEnquete, String designation, String dateDebut, String dateFin, String etat) {
        this.idEnquete = idEnquete;
        this.designation = designation;
        this.dateDebut = dateDebut;
        this.dateFin = dateFin;
        this.etat = etat;
    }

    /**
     * Lists every field in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "Enquete{" +
                "idEnquete='" + idEnquete + '\'' +
                ", designation='" + designation + '\'' +
                ", dateDebut='" + dateDebut + '\'' +
                ", dateFin='" + dateFin + '\'' +
                ", etat='" + etat + '\'' +
                '}';
    }

    /**
     * All fields start null until they are set.
     */
    public Enquete() {
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEtat() {
        return etat;
    }

    public String getIdEnquete() {
        return idEnquete;
    }

    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public void setIdEnquete(String idEnquete) {
        this.idEnquete = idEnquete;
    }
}

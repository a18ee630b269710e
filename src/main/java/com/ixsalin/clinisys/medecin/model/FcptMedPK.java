/*
 * FcptMedPK holds two strings, numopr and caisse, with getters, setters and a toString; FcptMed
 * holds it as its fcptMedPK field.
 */
package com.ixsalin.clinisys.medecin.model;

import java.io.Serializable;

public class FcptMedPK implements Serializable {
    private String numopr, caisse;

    /**
     * Stores both values as given, nulls included.
     */
    public FcptMedPK(String numopr, String caisse) {
        this.numopr = numopr;
        this.caisse = caisse;
    }

    /**
     * Prints both values in quotes, for example FcptMedPK{numopr='7', caisse='A'}.
     */
    @Override
    public String toString() {
        return "FcptMedPK{" +
                "numopr='" + numopr + '\'' +
                ", caisse='" + caisse + '\'' +
                '}';
    }

    public FcptMedPK() {
    }

    public String getCaisse() {
        return caisse;
    }

    public String getNumopr() {
        return numopr;
    }

    public void setCaisse(String caisse) {
        this.caisse = caisse;
    }

    public void setNumopr(String numopr) {
        this.numopr = numopr;
    }
}

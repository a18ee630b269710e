/*
 * Mutable holder of one record: a MvtextPK key object and three string fields, datbon, quantite
 * and utilis, each read and written through its own getter and setter with no checks or
 * conversion.
 */
package com.ixsalin.clinisys.service;

public class PrestationExtra {
    private MvtextPK mvtextPK;
    private String datbon;
    private String quantite;
    private String utilis;

    @Override
    public String toString() {
        return "PrestationExtra{" +
                "mvtextPK=" + mvtextPK +
                ", datbon='" + datbon + '\'' +
                ", quantite='" + quantite + '\'' +
                ", utilis='" + utilis + '\'' +
                '}';
    }

    public String getDatbon() {
        return datbon;
    }

    public MvtextPK getMvtextPK() {
        return mvtextPK;
    }

    public String getQuantite() {
        return quantite;
    }

    public String getUtilis() {
        return utilis;
    }

    public void setDatbon(String datbon) {
        this.datbon = datbon;
    }

    public void setMvtextPK(MvtextPK mvtextPK) {
        this.mvtextPK = mvtextPK;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public void setUtilis(String utilis) {
        this.utilis = utilis;
    }
}

/*
 * Bord holds one record as a flat set of text fields, with a full constructor, an empty
 * constructor, a getter and setter per field, and a toString; it has no other logic. Every value
 * is kept as a String, including amounts such as mntBord and netPay and dates such as datFBord and
 * datVld. No parsing, format check or arithmetic happens here, so callers must convert these
 * values themselves. Because the class is Serializable, its field values make up its serialized
 * state.
 */
package com.ixsalin.clinisys.medecin.model;

import java.io.Serializable;

public class Bord implements Serializable {

    private String numBord;
    private String codMed;
    private String datFBord;
    /**
     * mntBord and netPay are separate fields, and nothing here computes or checks any relation
     * between them.
     */
    private String mntBord;
    private String netPay;
    private String modeReglement;
    private String codModReg;
    private String datVld;
    private String vld;
    private String chqSignee;
    private String dateChqSignee;
    /**
     * etat is not a constructor parameter, so after either constructor it stays null until setEtat
     * is called.
     */
    private String etat;
    /**
     * Assigns every field except etat. Arguments are stored as given, nulls included, with no
     * validation; all eleven share the type String, so the compiler cannot catch two swapped
     * arguments.
     */
    public Bord(String numBord, String codMed, String datFBord, String mntBord, String netPay, String modeReglement, String codModReg, String datVld, String vld, String chqSignee, String dateChqSignee) {
        this.numBord = numBord;
        this.codMed = codMed;
        this.datFBord = datFBord;
        this.mntBord = mntBord;
        this.netPay = netPay;
        this.modeReglement = modeReglement;
        this.codModReg = codModReg;
        this.datVld = datVld;
        this.vld = vld;
        this.chqSignee = chqSignee;
        this.dateChqSignee = dateChqSignee;
    }

    /**
     * Prints every field in single quotes, etat included, so a null field shows as 'null'; for
     * example, numBord set to B1 renders as numBord='B1'.
     */
    @Override
    public String toString() {
        return "Bord{" +
                "numBord='" + numBord + '\'' +
                ", codMed='" + codMed + '\'' +
                ", datFBord='" + datFBord + '\'' +
                ", mntBord='" + mntBord + '\'' +
                ", netPay='" + netPay + '\'' +
                ", modeReglement='" + modeReglement + '\'' +
                ", codModReg='" + codModReg + '\'' +
                ", datVld='" + datVld + '\'' +
                ", vld='" + vld + '\'' +
                ", chqSignee='" + chqSignee + '\'' +
                ", dateChqSignee='" + dateChqSignee + '\'' +
                ", etat='" + etat + '\'' +
                '}';
    }

    /**
     * Leaves all twelve fields null so the object can be filled through setters.
     */
    public Bord() {
    }

    public String getChqSignee() {
        return chqSignee;
    }

    public String getCodMed() {
        return codMed;
    }

    public String getCodModReg() {
        return codModReg;
    }

    public String getDatFBord() {
        return datFBord;
    }

    public String getDatVld() {
        return datVld;
    }

    public String getDateChqSignee() {
        return dateChqSignee;
    }

    public String getEtat() {
        return etat;
    }

    public String getMntBord() {
        return mntBord;
    }

    public String getModeReglement() {
        return modeReglement;
    }

    public String getNetPay() {
        return netPay;
    }

    public String getNumBord() {
        return numBord;
    }

    public String getVld() {
        return vld;
    }

    public void setChqSignee(String chqSignee) {
        this.chqSignee = chqSignee;
    }

    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }

    public void setCodModReg(String codModReg) {
        this.codModReg = codModReg;
    }

    public void setDatFBord(String datFBord) {
        this.datFBord = datFBord;
    }

    public void setDatVld(String datVld) {
        this.datVld = datVld;
    }

    public void setDateChqSignee(String dateChqSignee) {
        this.dateChqSignee = dateChqSignee;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public void setMntBord(String mntBord) {
        this.mntBord = mntBord;
    }

    public void setModeReglement(String modeReglement) {
        this.modeReglement = modeReglement;
    }

    public void setNetPay(String netPay) {
        this.netPay = netPay;
    }

    public void setNumBord(String numBord) {
        this.numBord = numBord;
    }

    public void setVld(String vld) {
        this.vld = vld;
    }
}

/*
 * FcptMed pairs a FcptMedPK object with six text values and exposes them through getters and
 * setters; it performs no computation. credit and datope are strings, so no amount or date
 * handling happens here. Because FcptMed is Serializable, the referenced FcptMedPK is serialized
 * along with it, and FcptMedPK is Serializable as well.
 */
package com.ixsalin.clinisys.medecin.model;

import java.io.Serializable;

public class FcptMed implements Serializable {
    /**
     * The key object is held by reference, not copied, so changing it through getFcptMedPK also
     * changes this record.
     */
    private FcptMedPK fcptMedPK;
    private String codmed, numdoss, numbord, datope, libope, credit;

    public FcptMed(FcptMedPK fcptMedPK, String codmed, String numdoss, String numbord, String datope, String libope, String credit) {
        this.fcptMedPK = fcptMedPK;
        this.codmed = codmed;
        this.numdoss = numdoss;
        this.numbord = numbord;
        this.datope = datope;
        this.libope = libope;
        this.credit = credit;
    }

    /**
     * Embeds the key through FcptMedPK.toString without quotes, for example
     * fcptMedPK=FcptMedPK{numopr='1', caisse='2'}.
     */
    @Override
    public String toString() {
        return "FcptMed{" +
                "fcptMedPK=" + fcptMedPK +
                ", codmed='" + codmed + '\'' +
                ", numdoss='" + numdoss + '\'' +
                ", numbord='" + numbord + '\'' +
                ", datope='" + datope + '\'' +
                ", libope='" + libope + '\'' +
                ", credit='" + credit + '\'' +
                '}';
    }

    /**
     * fcptMedPK and all six strings start null.
     */
    public FcptMed() {
    }

    public String getCodmed() {
        return codmed;
    }

    public String getCredit() {
        return credit;
    }

    public String getDatope() {
        return datope;
    }

    public FcptMedPK getFcptMedPK() {
        return fcptMedPK;
    }

    public String getLibope() {
        return libope;
    }

    public String getNumbord() {
        return numbord;
    }

    public String getNumdoss() {
        return numdoss;
    }

    public void setCodmed(String codmed) {
        this.codmed = codmed;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDatope(String datope) {
        this.datope = datope;
    }

    public void setFcptMedPK(FcptMedPK fcptMedPK) {
        this.fcptMedPK = fcptMedPK;
    }

    public void setLibope(String libope) {
        this.libope = libope;
    }

    public void setNumbord(String numbord) {
        this.numbord = numbord;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }
}

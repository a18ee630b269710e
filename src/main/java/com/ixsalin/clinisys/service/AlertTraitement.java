/*
 * Holds a treatment alert as a composite key object plus three strings, with getters, setters and
 * a toString that embeds the key's own toString output.
 */
package com.ixsalin.clinisys.service;

public class AlertTraitement {


    /**
     * No constructor is declared, so the default one leaves the key and all three strings null
     * until they are set.
     */
    private AlerteTraitementPK alerteTraitementPK;
    private     String num;

    private String quantite;
    private  String typeTr;

    public AlerteTraitementPK getAlerteTraitementPK() {
        return this.alerteTraitementPK;
    }

    public void setAlerteTraitementPK(AlerteTraitementPK alerteTraitementPK) {
        this.alerteTraitementPK = alerteTraitementPK;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getQuantite() {
        return this.quantite;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public String getTypeTr() {
        return this.typeTr;
    }

    public void setTypeTr(String typeTr) {
        this.typeTr = typeTr;
    }

    @Override
    public String toString() {
        return "AlertTraitement [alerteTraitementPK=" + alerteTraitementPK + ", num=" + num + ", quantite=" + quantite
                + ", typeTr=" + typeTr + "]";
    }


}

/*
 * Holds two text values, compteRendu and observ, set together by the two-argument constructor or
 * one at a time by the setters; the no-argument constructor leaves both null.
 */
package com.ixsalin.clinisys.service;

public class CompteRendu {


    private String compteRendu;
    private String observ;

    public CompteRendu(String compteRendu, String observ) {
        this.compteRendu = compteRendu;
        this.observ = observ;
    }
    public  CompteRendu()
    {}

    public String getcompteRendu() {
        return compteRendu;
    }


    public String getobserv() {
        return observ;
    }

    public void setcompteRendu(String compteRendu) {
        this.compteRendu = compteRendu;
    }



    public void setobserv(String observ) {
        this.observ = observ;    }
}

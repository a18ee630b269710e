/*
 * A plain bean for a plannable treatment with eight text fields. It is built either empty and
 * filled by the setters, or in a single call through the full constructor. Only code and
 * designation have getters, so the other six fields can be set but not read back through this
 * class.
 */
package com.ixsalin.clinisys.service;

/**
 * A treatment or perfusion that can be planned (ReaWSService, DossierSoinWSService). The
 * constructor takes the fields in the order they are declared.
 */
public class Traitement {

    private String abreviation;
    private String actif;
    private String code;
    private String codePerfusion;
    private String designation;
    private String mask;
    private String type;
    private String unite;

    /**
     * Leaves all eight fields null.
     */
    public Traitement() {
    }

    /**
     * Every argument is a String, so a swapped pair compiles without error and lands in the wrong
     * field; check each call against the declared order.
     */
    public Traitement(String abreviation, String actif, String code, String codePerfusion, String designation,
                      String mask, String type, String unite) {
        this.abreviation = abreviation;
        this.actif = actif;
        this.code = code;
        this.codePerfusion = codePerfusion;
        this.designation = designation;
        this.mask = mask;
        this.type = type;
        this.unite = unite;
    }

    public void setAbreviation(String abreviation) {
        this.abreviation = abreviation;
    }

    public void setActif(String actif) {
        this.actif = actif;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodePerfusion(String codePerfusion) {
        this.codePerfusion = codePerfusion;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }
}

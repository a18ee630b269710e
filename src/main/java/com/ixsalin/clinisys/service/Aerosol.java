package com.ixsalin.clinisys.service;

/**
 * An aerosol that can be planned (ReaWSService.getListAerosol). A new Aerosol is the blank first
 * entry of the spinner, so code and designation start empty; the spinner shows the designation.
 */
public class Aerosol {

    private String actif;
    private String code = "";
    private String codePerfusion;
    private String designation = "";
    private String mask;
    private String type;
    private String unite;

    public Aerosol() {
    }

    public String getActif() {
        return actif;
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

    @Override
    public String toString() {
        return designation;
    }
}

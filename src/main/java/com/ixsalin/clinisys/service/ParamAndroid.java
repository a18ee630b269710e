/*
 * A plain bean that pairs a flag code with its boolean value, a description and the code of the
 * clinic it belongs to. Nothing here checks or links the fields.
 */
package com.ixsalin.clinisys.service;

/**
 * A per-clinic access flag of the Android app, kept by ParamAndroidDAO.
 */
public class ParamAndroid {

    private String code;
    /**
     * Primitive, so a flag that was never set reads false.
     */
    private boolean valeur;
    private String description;
    /**
     * The code of the clinic this flag applies to.
     */
    private String codeclinique;

    public ParamAndroid() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getValeur() {
        return valeur;
    }

    public void setValeur(boolean valeur) {
        this.valeur = valeur;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCodeclinique() {
        return codeclinique;
    }

    public void setCodeclinique(String codeclinique) {
        this.codeclinique = codeclinique;
    }
}

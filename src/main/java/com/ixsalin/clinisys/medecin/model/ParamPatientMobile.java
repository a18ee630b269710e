package com.ixsalin.clinisys.medecin.model;

/**
 * A parameter of the patient mobile portal (REST, Gson): its description and value.
 */
public class ParamPatientMobile {

    private String description;
    private String valeur;

    public String getDescription() {
        return description;
    }

    public String getValeur() {
        return valeur;
    }
}

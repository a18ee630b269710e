package com.ixsalin.clinisys.model;

/**
 * A dialysis device (generator or dialyser) of the REST list appareildialyseursByType (Gson).
 */
public class Appareil {

    private long id;
    private String designation;

    public long getId() {
        return id;
    }

    public String getDesignation() {
        return designation;
    }
}

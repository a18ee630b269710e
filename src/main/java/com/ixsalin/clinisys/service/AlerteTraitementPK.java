package com.ixsalin.clinisys.service;

/**
 * Key of an AlertTraitement: the treatment and the hour of the dose.
 */
public class AlerteTraitementPK {

    private String heurePrise;
    private String traitement;

    public AlerteTraitementPK() {
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public String getTraitement() {
        return traitement;
    }

    public void setTraitement(String traitement) {
        this.traitement = traitement;
    }
}

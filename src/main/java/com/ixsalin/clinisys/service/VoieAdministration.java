package com.ixsalin.clinisys.service;

/**
 * A route of administration (ReaWSService): its code, label and whether it is offered.
 */
public class VoieAdministration {

    // blank for the empty first choice the route spinners start with
    private String codeVoie = "";
    private String designation = "";
    private Boolean visible;

    public VoieAdministration() {
    }

    public String getCodeVoie() {
        return codeVoie;
    }

    public void setCodeVoie(String codeVoie) {
        this.codeVoie = codeVoie;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}

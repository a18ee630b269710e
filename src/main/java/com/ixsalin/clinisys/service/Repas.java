package com.ixsalin.clinisys.service;

/**
 * A meal type (ReaWSService.getAllTypeRepas). The meal spinner shows toString, and a new Repas is
 * its blank first entry, so the designation starts empty.
 */
public class Repas {

    private String code;
    private String designation = "";

    public Repas() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    @Override
    public String toString() {
        return designation;
    }
}

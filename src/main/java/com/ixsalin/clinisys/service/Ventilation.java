/*
 * Pairs a mode code with its designation as a plain mutable value object; the no-arg constructor
 * leaves both fields null, which toString then prints as the text null.
 */
package com.ixsalin.clinisys.service;

public class Ventilation {
    private String codeMode;
    private String designation;

    public Ventilation(String codeMode, String designation) {
        this.codeMode = codeMode;
        this.designation = designation;
    }

    @Override
    public String toString() {
        return "Ventilation{" +
                "codeMode='" + codeMode + '\'' +
                ", designation='" + designation + '\'' +
                '}';
    }

    public Ventilation() {
    }

    public String getCodeMode() {
        return codeMode;
    }

    public String getDesignation() {
        return designation;
    }

    public void setCodeMode(String codeMode) {
        this.codeMode = codeMode;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}

/*
 * Carries one entry of twelve String fields as a Serializable bean with a getter and a setter per
 * field and nothing else. Every value, including quantite, seuilMin and seuilMax, is kept as text,
 * so callers must parse numbers and times themselves.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

public class Courbe implements Serializable {
    /**
     * Stream version for Java serialization; a stored object whose value differs is rejected on
     * reading.
     */
    private static final long serialVersionUID = 1L;
    private String codeCli;
    private String codePosologie;
    /**
     * Held as free text; no colour format is checked when it is set.
     */
    private String color;
    private String dateHeurePrise;
    private String designation;
    private String heureDebut;
    private String heurePrise;
    private String numdoss;
    private String quantite;
    /**
     * seuilMax and seuilMin are independent strings. Setting one never checks or adjusts the
     * other, no ordering between them is enforced, and either may be null.
     */
    private String seuilMax;
    private String seuilMin;
    private String unite;

    public String getCodeCli() {
        return codeCli;
    }

    public String getCodePosologie() {
        return codePosologie;
    }

    public String getColor() {
        return color;
    }

    public String getDateHeurePrise() {
        return dateHeurePrise;
    }

    public String getDesignation() {
        return designation;
    }

    public String getHeureDebut() {
        return heureDebut;
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public String getNumdoss() {
        return numdoss;
    }

    public String getQuantite() {
        return quantite;
    }

    public String getSeuilMax() {
        return seuilMax;
    }

    public String getSeuilMin() {
        return seuilMin;
    }

    public String getUnite() {
        return unite;
    }

    public void setCodeCli(String codeCli) {
        this.codeCli = codeCli;
    }

    public void setCodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDateHeurePrise(String dateHeurePrise) {
        this.dateHeurePrise = dateHeurePrise;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public void setSeuilMax(String seuilMax) {
        this.seuilMax = seuilMax;
    }

    public void setSeuilMin(String seuilMin) {
        this.seuilMin = seuilMin;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }
}

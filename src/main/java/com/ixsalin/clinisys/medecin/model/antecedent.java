/*
 * Holds one antecedent entry: two codes, a label, a detail id, an order value and a visiblePreAnes
 * flag. Its fields are public and also have getters and setters, so code can change them either
 * way and no check runs on either path. Since no constructor is declared, a new instance starts
 * with null strings, zero for both ints and false for the flag.
 */
package com.ixsalin.clinisys.medecin.model;

public class antecedent {
    public String codeAntecedent;
    public String codeFamille;
    public String designation;
    public int idDetailAntec;
    /**
     * An int, so an entry whose order was never set reads as 0 and cannot be told apart from one
     * set to 0.
     */
    public int ordre;
    /**
     * A primitive boolean, so it is false unless a caller sets it.
     */
    public boolean visiblePreAnes;

    @Override
    public String toString() {
        // Prints the two int fields and the flag without quotes and the three strings in quotes.
        return "antecedent{" +
                "codeAntecedent='" + codeAntecedent + '\'' +
                ", codeFamille='" + codeFamille + '\'' +
                ", designation='" + designation + '\'' +
                ", idDetailAntec=" + idDetailAntec +
                ", ordre=" + ordre +
                ", visiblePreAnes=" + visiblePreAnes +
                '}';
    }

    public String getCodeAntecedent() {
        return codeAntecedent;
    }

    public String getCodeFamille() {
        return codeFamille;
    }

    public String getDesignation() {
        return designation;
    }

    public int getIdDetailAntec() {
        return idDetailAntec;
    }

    public int getOrdre() {
        return ordre;
    }

    /**
     * Named in the is-prefix style because it returns a primitive boolean.
     */
    public boolean isVisiblePreAnes() {
        return visiblePreAnes;
    }

    public void setCodeAntecedent(String codeAntecedent) {
        this.codeAntecedent = codeAntecedent;
    }

    public void setCodeFamille(String codeFamille) {
        this.codeFamille = codeFamille;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setIdDetailAntec(int idDetailAntec) {
        this.idDetailAntec = idDetailAntec;
    }

    public void setOrdre(int ordre) {
        this.ordre = ordre;
    }

    public void setVisiblePreAnes(boolean visiblePreAnes) {
        this.visiblePreAnes = visiblePreAnes;
    }
}

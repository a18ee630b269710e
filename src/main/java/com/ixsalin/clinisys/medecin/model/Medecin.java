/*
 * Medecin holds four text values, codMed, nomMed, typMed and rib, with getters, setters and a
 * toString, and it does no validation or formatting of them.
 */
package com.ixsalin.clinisys.medecin.model;

public class Medecin {
    private String codMed;
    private String nomMed;
    private String typMed;
    private String rib;

    /**
     * Stores the arguments in declaration order, without checks.
     */
    public Medecin(String codMed, String nomMed, String typMed, String rib) {
        this.codMed = codMed;
        this.nomMed = nomMed;
        this.typMed = typMed;
        this.rib = rib;
    }

    /**
     * Prints all four fields in single quotes, rib included.
     */
    @Override
    public String toString() {
        return "Medecin{" +
                "codMed='" + codMed + '\'' +
                ", nomMed='" + nomMed + '\'' +
                ", typMed='" + typMed + '\'' +
                ", rib='" + rib + '\'' +
                '}';
    }

    /**
     * All four fields start null until they are set.
     */
    public Medecin() {
    }

    public String getCodMed() {
        return codMed;
    }

    public String getNomMed() {
        return nomMed;
    }

    public String getRib() {
        return rib;
    }

    public String getTypMed() {
        return typMed;
    }

    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }

    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }

    public void setRib(String rib) {
        this.rib = rib;
    }

    public void setTypMed(String typMed) {
        this.typMed = typMed;
    }
}

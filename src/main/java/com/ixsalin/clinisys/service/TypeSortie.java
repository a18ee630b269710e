/*
 * Pairs a codSortie with a desSortie through plain accessors. There is no constructor besides the
 * default, so both start null.
 */
package com.ixsalin.clinisys.service;

public class TypeSortie {

    private String codSortie;
    private String desSortie;

    @Override
    public String toString() {
        // Unset fields print as 'null' in quotes.
        return "TypeSortie{" +
                "codSortie='" + codSortie + '\'' +
                ", desSortie='" + desSortie + '\'' +
                '}';
    }

    public String getCodSortie() {
        return codSortie;
    }

    public String getDesSortie() {
        return desSortie;
    }

    public void setCodSortie(String codSortie) {
        this.codSortie = codSortie;
    }

    public void setDesSortie(String desSortie) {
        this.desSortie = desSortie;
    }
}

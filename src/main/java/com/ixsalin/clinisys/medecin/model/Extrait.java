/*
 * Extrait bundles six text values, declared together on one line, with matching getters and
 * setters and a toString. It has no logic: values such as enAttente and adisposition are plain
 * strings, so whatever flag meaning they carry is left to callers. Because the class is
 * Serializable, these six fields form its serialized state.
 */
package com.ixsalin.clinisys.medecin.model;

import java.io.Serializable;

public class Extrait implements Serializable {
    private String numDoss, prenom, nomCli, enAttente, adisposition, numFac;

    /**
     * Parameters follow the field declaration order. Because all six are Strings, swapping two
     * adjacent arguments still compiles and silently stores the values in the wrong fields.
     */
    public Extrait(String numDoss, String prenom, String nomCli, String enAttente, String adisposition, String numFac) {
        this.numDoss = numDoss;
        this.prenom = prenom;
        this.nomCli = nomCli;
        this.enAttente = enAttente;
        this.adisposition = adisposition;
        this.numFac = numFac;
    }

    @Override
    public String toString() {
        return "Extrait{" +
                "numDoss='" + numDoss + '\'' +
                ", prenom='" + prenom + '\'' +
                ", nomCli='" + nomCli + '\'' +
                ", enAttente='" + enAttente + '\'' +
                ", adisposition='" + adisposition + '\'' +
                ", numFac='" + numFac + '\'' +
                '}';
    }

    /**
     * Leaves all six fields null so they can be filled through setters.
     */
    public Extrait() {
    }

    public String getAdisposition() {
        return adisposition;
    }

    public String getEnAttente() {
        return enAttente;
    }

    public String getNomCli() {
        return nomCli;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getNumFac() {
        return numFac;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setAdisposition(String adisposition) {
        this.adisposition = adisposition;
    }

    public void setEnAttente(String enAttente) {
        this.enAttente = enAttente;
    }

    public void setNomCli(String nomCli) {
        this.nomCli = nomCli;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public void setNumFac(String numFac) {
        this.numFac = numFac;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }
}

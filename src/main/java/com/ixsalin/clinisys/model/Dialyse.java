/*
 * Mutable record linking a ClientDialyse and a Medecin under a long code and a numDoss string,
 * with a toString that prints all five fields.
 */
package com.ixsalin.clinisys.model;

import com.ixsalin.clinisys.service.Medecin;

public class Dialyse
{
    private ClientDialyse client;
    /**
     * This is a primitive long, so an unset code reads as 0 rather than null.
     */
    private long codeDialyse;
    private String dateCreation;
    private Medecin medecin;
    private String numDoss;

    // Getter Methods 

    public ClientDialyse getClient() {
        return client;
    }

    public long getCodeDialyse() {
        return codeDialyse;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public Medecin getMedecin() {
        return medecin;
    }

    public String getNumDoss() {
        return numDoss;
    }

    // Setter Methods 

    public void setClient(ClientDialyse clientObject) {
        this.client = clientObject;
    }

    public void setCodeDialyse(long codeDialyse) {
        this.codeDialyse = codeDialyse;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public void setMedecin(Medecin medecinObject) {
        this.medecin = medecinObject;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    /**
     * The text is built by concatenation, so a null client or medecin prints as null. client
     * prints through ClientDialyse.toString, which that class does not override, so it gives the
     * default class-and-hash form.
     */
    @Override
    public String toString() {
        return "Dialyse{" +
                "codeDialyse=" + codeDialyse +
                ", numDoss='" + numDoss + '\'' +
                ", client=" + client +
                ", dateCreation=" + dateCreation +
                ", medecin=" + medecin +
                '}';
    }
}

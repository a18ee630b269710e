/*
 * Serializable holder of one stay for a file number: arrival and exit dates, reason and service,
 * all kept as unparsed strings.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

public class Passage implements Serializable {

    /**
     * Fixed so that serialized forms stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1;

    private String dateArriv;
    private String dateSortie;
    private String numDoss;
    private String motif;
    private String service;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Passage{");
        builder.append("numDoss='");
        builder.append(numDoss);
        builder.append("', dateArriv='");
        builder.append(dateArriv);
        builder.append("', dateSortie='");
        builder.append(dateSortie);
        builder.append("', service='");
        builder.append(service);
        builder.append("', motif='");
        builder.append(motif);
        builder.append("'}");
        return builder.toString();
    }

    public String getMotif() {
        return motif;
    }

    /**
     * Accessors use a lowercase letter after get and set, and callers must use these exact
     * spellings.
     */
    public String getdateArriv() {
        return dateArriv;
    }

    public String getdateSortie() {
        return dateSortie;
    }

    public String getnumDoss() {
        return numDoss;
    }

    public String getservice() {
        return service;
    }



    public void setMotif(String motif) {
        this.motif = motif;
    }

    public void setdateArriv(String dateArriv) {
        this.dateArriv = dateArriv;
    }

    public void setdateSortie(String dateSortie) {
        this.dateSortie = dateSortie;
    }

    public void setnumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public void setservice(String service) {
        this.service = service;
    }



}

/*
 * Serializable holder of one billed service line: description, id, service number, price, quantity
 * and VAT, all kept as strings with no parsing or arithmetic.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * changing members changes it for previously serialized data.
 */
public class Prestation implements Serializable {

    private String desSer;
    private String id;
    private String numSer;
    private String priSer;
    private String quantite;
    /**
     * The field name starts with capitals, and its accessors are getTVAser and setTVAser.
     */
    private String TVAser;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Prestation{");
        builder.append("desSer='");
        builder.append(desSer);
        builder.append("', id='");
        builder.append(id);
        builder.append("', numSer='");
        builder.append(numSer);
        builder.append("', priSer='");
        builder.append(priSer);
        builder.append("', quantite='");
        builder.append(quantite);
        builder.append("', TVAser='");
        builder.append(TVAser);
        builder.append("'}");
        return builder.toString();
    }

    public String getDesSer() {
        return desSer;
    }

    public String getId() {
        return id;
    }

    public String getNumSer() {
        return numSer;
    }

    public String getPriSer() {
        return priSer;
    }

    public String getQuantite() {
        return quantite;
    }

    public String getTVAser() {
        return TVAser;
    }

    public void setDesSer(String desSer) {
        this.desSer = desSer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumSer(String numSer) {
        this.numSer = numSer;
    }

    public void setPriSer(String priSer) {
        this.priSer = priSer;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    /**
     * The lowercase parameter tVAser is stored in the capitalized TVAser field.
     */
    public void setTVAser(String tVAser) {
        this.TVAser = tVAser;
    }
}

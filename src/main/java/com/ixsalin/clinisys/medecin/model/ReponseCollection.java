/*
 * Describes one selectable answer to a question: an id, its label and a checked flag. It
 * implements Serializable, so instances can go through standard Java serialization.
 */
package com.ixsalin.clinisys.medecin.model;

import java.io.Serializable;

public class ReponseCollection implements Serializable {

    private String idReponse;
    private String designation;
    private Boolean checked;

    /**
     * Sets checked to false so that a fresh instance reports false rather than null; the
     * three-argument constructor stores whatever Boolean it gets, including null.
     */
    public ReponseCollection() {
        this.checked = false;
    }

    public ReponseCollection(String idReponse, String designation, Boolean checked) {
        this.idReponse = idReponse;
        this.designation = designation;
        this.checked = checked;
    }

    public Boolean getChecked() {
        return checked;
    }

    public String getDesignation() {
        return designation;
    }

    public String getIdReponse() {
        return idReponse;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setIdReponse(String idReponse) {
        this.idReponse = idReponse;
    }

    @Override
    public String toString() {
        // Shows checked in quotes, so the output reads checked='false'.
        return "ReponseCollection{" + "idReponse='" + idReponse + '\'' + ", designation='" + designation + '\'' + ", checked='" + checked + '\'' + '}';
    }


}

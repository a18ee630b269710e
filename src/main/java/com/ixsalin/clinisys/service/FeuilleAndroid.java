/*
 * Groups a type string and a traitement string with a list of FeuilleRS entries, set either
 * through the constructor or through the setters.
 */
package com.ixsalin.clinisys.service;

import java.util.List;

public class FeuilleAndroid {

    private String type ;
    private String traitement;
    private List<FeuilleRS> feuilleRS ;


    /**
     * Stores the given list reference itself, so later changes made through the caller's list, or
     * through the list returned by getFeuilleRS, show up in this object.
     */
    public FeuilleAndroid(String type, String traitement, List<FeuilleRS> feuilleRS) {
        this.type = type;
        this.traitement = traitement;
        this.feuilleRS = feuilleRS;
    }

    public FeuilleAndroid() {
    }

    public List<FeuilleRS> getFeuilleRS() {
        return feuilleRS;
    }

    public String getTraitement() {
        return traitement;
    }

    public String getType() {
        return type;
    }

    public void setFeuilleRS(List<FeuilleRS> feuilleRS) {
        this.feuilleRS = feuilleRS;
    }

    public void setTraitement(String traitement) {
        this.traitement = traitement;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, which prints each FeuilleRS in turn; a null
        // list prints as null.
        return "FeuilleAndroid{" +
                "type='" + type + '\'' +
                ", traitement='" + traitement + '\'' +
                ", feuilleRS=" + feuilleRS +
                '}';
    }
}

/*
 * Groups the questions of one survey theme: the enquete it belongs to, its own id, a label, a type
 * string and the list of QuestionCollection trees under it. The static getTheme looks up one entry
 * by id in a list of themes. A theme built with the no-arg constructor has every field null,
 * including the question list.
 */
package com.ixsalin.clinisys.medecin.model;

import java.util.ArrayList;

public class Theme {

    private String idEnquete;
    private String idTheme;
    private String designation;
    private String type;
    /**
     * Top-level questions of this theme; each one may hold nested child questions.
     */
    private ArrayList<QuestionCollection> questionCollection;

    public Theme(String idEnquete, String idTheme, String designation, String type, ArrayList<QuestionCollection> questionCollection) {
        this.idEnquete = idEnquete;
        this.idTheme = idTheme;
        this.designation = designation;
        this.type = type;
        this.questionCollection = questionCollection;
    }

    public Theme() {
    }

    public String getDesignation() {
        return designation;
    }

    public String getIdEnquete() {
        return idEnquete;
    }

    public String getIdTheme() {
        return idTheme;
    }

    public ArrayList<QuestionCollection> getQuestionCollection() {
        return questionCollection;
    }

    public String getType() {
        return type;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setIdEnquete(String idEnquete) {
        this.idEnquete = idEnquete;
    }

    public void setIdTheme(String idTheme) {
        this.idTheme = idTheme;
    }

    public void setQuestionCollection(ArrayList<QuestionCollection> questionCollection) {
        this.questionCollection = questionCollection;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Theme{" +
                "idEnquete='" + idEnquete + '\'' +
                "idTheme='" + idTheme + '\'' +
                ", designation='" + designation + '\'' +
                ", type='" + type + '\'' +
                ", questionCollection=" + questionCollection +
                '}';
    }

    /**
     * Scans the whole list without stopping early, so when several items share the id the last one
     * wins. For example, with items whose ids are "1", "2" and "2", a search for "2" returns the
     * third item, and a search for "3" returns a new Theme whose fields are all null rather than
     * returning null. The list and every item's idTheme must be non-null, or the equals call
     * throws NullPointerException. A null idTheme argument never matches.
     */
    static public Theme getTheme(ArrayList<Theme> list , String idTheme){
        // This default is the result when no item matches.
        Theme theme = new Theme();

        for (Theme item : list){
            if(item.getIdTheme().equals(idTheme)) {
                theme = item;
            }
        }
        return theme;
    }
}

/*
 * Records one answer a user gave in a survey as a flat row of string ids for the enquete, theme,
 * global question, question, answer and user, plus free text and a type. Every field is a String,
 * and the no-arg constructor leaves all of them null until the setters fill them in. Unlike
 * ReponseCollection and TypeSatisfaction, it does not implement Serializable.
 */
package com.ixsalin.clinisys.medecin.model;

public class Satisfaction {

    private String idEnquete;
    private String idTheme;
    /**
     * Stored separately from idQuestion, so one row can carry two distinct question ids.
     */
    private String idQuestionGlobal;

    private String idQuestion;
    private String idRepSatisf;
    private String idReponse;
    private String idUser;
    /**
     * Holds the written answer text, kept apart from the chosen answer's id in idReponse.
     */
    private String reponseTexte;
    /**
     * A plain String, not the TypeReponse type that QuestionCollection uses.
     */
    private String type;


    /**
     * Takes nine String arguments in field order; the compiler cannot catch two of them being
     * swapped, so callers must match this exact order.
     */
    public Satisfaction(String idEnquete, String idTheme, String idQuestionGlobal, String idQuestion, String idRepSatisf, String idReponse, String idUser, String reponseTexte, String type) {
        this.idEnquete = idEnquete;
        this.idTheme = idTheme;
        this.idQuestionGlobal = idQuestionGlobal;
        this.idQuestion = idQuestion;
        this.idRepSatisf = idRepSatisf;
        this.idReponse = idReponse;
        this.idUser = idUser;
        this.reponseTexte = reponseTexte;
        this.type = type;
    }

    public Satisfaction() {
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so null fields print as the word null instead of
        // throwing.
        return "Satisfaction{" +
                "idEnquete='" + idEnquete + '\'' +
                "idTheme='" + idTheme + '\'' +
                "idQuestionGlobal='" + idQuestionGlobal + '\'' +
                ",idQuestion='" + idQuestion + '\'' +
                ", idRepSatisf='" + idRepSatisf + '\'' +
                ", idReponse='" + idReponse + '\'' +
                ", idUser='" + idUser + '\'' +
                ", reponseTexte='" + reponseTexte + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * The getters and setters below only read and write the matching field, with no checks or
     * conversion.
     */
    public String getIdEnquete() {
        return idEnquete;
    }

    public String getIdQuestion() {
        return idQuestion;
    }

    public String getIdQuestionGlobal() {
        return idQuestionGlobal;
    }

    public String getIdRepSatisf() {
        return idRepSatisf;
    }

    public String getIdReponse() {
        return idReponse;
    }

    public String getIdTheme() {
        return idTheme;
    }

    public String getIdUser() {
        return idUser;
    }

    public String getReponseTexte() {
        return reponseTexte;
    }

    public String getType() {
        return type;
    }

    public void setIdEnquete(String idEnquete) {
        this.idEnquete = idEnquete;
    }

    public void setIdQuestion(String idQuestion) {
        this.idQuestion = idQuestion;
    }

    public void setIdQuestionGlobal(String idQuestionGlobal) {
        this.idQuestionGlobal = idQuestionGlobal;
    }

    public void setIdRepSatisf(String idRepSatisf) {
        this.idRepSatisf = idRepSatisf;
    }

    public void setIdReponse(String idReponse) {
        this.idReponse = idReponse;
    }

    public void setIdTheme(String idTheme) {
        this.idTheme = idTheme;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public void setReponseTexte(String reponseTexte) {
        this.reponseTexte = reponseTexte;
    }

    public void setType(String type) {
        this.type = type;
    }
}

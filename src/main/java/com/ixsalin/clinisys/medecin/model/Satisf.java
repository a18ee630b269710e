package com.ixsalin.clinisys.medecin.model;

/**
 * One answer of the satisfaction survey, kept in the satisf table (SatisfDAO) until it is sent: the theme, the global question or question answered, the kind of answer and the answer.
 */
public class Satisf {

    private String idTheme;
    private String questionGlobal;
    private String question;
    private String type;
    private String reponse;

    public String getIdTheme() {
        return idTheme;
    }

    public void setIdTheme(String idTheme) {
        this.idTheme = idTheme;
    }

    public String getQuestionGlobal() {
        return questionGlobal;
    }

    public void setQuestionGlobal(String questionGlobal) {
        this.questionGlobal = questionGlobal;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReponse() {
        return reponse;
    }

    public void setReponse(String reponse) {
        this.reponse = reponse;
    }
}

package com.ixsalin.clinisys.medecin.model;

/**
 * The kind of answer a survey question takes (REST, Gson, nested in QuestionCollection).
 */
public class TypeReponse {

    private String designation;

    public String getDesignation() {
        return designation;
    }
}

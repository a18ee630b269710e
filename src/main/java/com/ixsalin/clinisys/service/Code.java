package com.ixsalin.clinisys.service;

/**
 * The code part of an EvenementServlet (Gson): the event code and its label.
 */
public class Code {

    private String code;
    private String evenements;

    public Code() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEvenements() {
        return evenements;
    }

    public void setEvenements(String evenements) {
        this.evenements = evenements;
    }
}

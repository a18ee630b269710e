package com.ixsalin.clinisys.service;

/**
 * Key of a planned nurse task: the date, the hour of the dose and the treatment number.
 */
public class PlanifTacheInfirmierPK {

    private String date;
    private String heurePrise;
    private String num;

    public PlanifTacheInfirmierPK() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

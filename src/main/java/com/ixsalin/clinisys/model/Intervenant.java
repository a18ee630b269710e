/*
 * Mutable record of eight string fields with plain accessors and a toString that prints them all.
 * Nothing is parsed or checked, so every value, including actif, is whatever text was last set.
 */
package com.ixsalin.clinisys.model;

public class Intervenant {
    private String codInterv;
    /**
     * actif is a String rather than a boolean, so any truth test must compare text, and an unset
     * value is null.
     */
    private String actif;
    private String codIntervAffect;
    private String desInterv;
    private String matricule;
    private String payementEquipe;
    private String typInterv;
    private String userName;

    // Getter Methods

    public String getActif() {
        return actif;
    }

    public String getCodInterv() {
        return codInterv;
    }

    public String getCodIntervAffect() {
        return codIntervAffect;
    }

    public String getDesInterv() {
        return desInterv;
    }

    public String getMatricule() {
        return matricule;
    }

    public String getPayementEquipe() {
        return payementEquipe;
    }

    public String getTypInterv() {
        return typInterv;
    }

    public String getUserName() {
        return userName;
    }

    // Setter Methods

    public void setActif(String actif) {
        this.actif = actif;
    }

    /**
     * Nothing rejects null or blank values here; the code is stored exactly as given.
     */
    public void setCodInterv(String codInterv) {
        this.codInterv = codInterv;
    }

    public void setCodIntervAffect(String codIntervAffect) {
        this.codIntervAffect = codIntervAffect;
    }

    public void setDesInterv(String desInterv) {
        this.desInterv = desInterv;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public void setPayementEquipe(String payementEquipe) {
        this.payementEquipe = payementEquipe;
    }

    public void setTypInterv(String typInterv) {
        this.typInterv = typInterv;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Every value is quoted, so an unset field prints as 'null' inside quotes and looks the same
     * as the literal text null. The order follows the field declarations, starting with codInterv.
     */
    @Override
    public String toString() {
        return "Intervenant{" +
                "codInterv='" + codInterv + '\'' +
                ", actif='" + actif + '\'' +
                ", codIntervAffect='" + codIntervAffect + '\'' +
                ", desInterv='" + desInterv + '\'' +
                ", matricule='" + matricule + '\'' +
                ", payementEquipe='" + payementEquipe + '\'' +
                ", typInterv='" + typInterv + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}

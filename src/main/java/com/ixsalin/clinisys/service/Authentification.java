/*
 * A plain bean for one user's access record, holding credentials, account status, staff codes,
 * PIN, group and kind of user, each read and written through its own getter and setter pair.
 * Nothing here checks or links the fields: a caller fills them and later reads them back.
 */
package com.ixsalin.clinisys.service;

/**
 * The access record of a user, read by DossierSoinWSService (GetAuthentification, findAccessControlByUsername). actif holds "0" for a disabled account.
 */
public class Authentification {

    private String userName;
    private String passWord;
    /**
     * Text rather than a boolean, so a status test compares strings; a null value matches no code
     * at all.
     */
    private String actif;
    private String chStat;
    private String codeMedecinInfirmier;
    private String codePin;
    private String description;
    private String grp;
    private String natureUserDS;
    /**
     * The only primitive field: it reads false until set, while every String field reads null.
     */
    private boolean externAccMedecin;

    /**
     * No-argument constructor, so the record is built empty and filled field by field through the
     * setters.
     */
    public Authentification() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getActif() {
        return actif;
    }

    public void setActif(String actif) {
        this.actif = actif;
    }

    public String getChStat() {
        return chStat;
    }

    public void setChStat(String chStat) {
        this.chStat = chStat;
    }

    public String getCodeMedecinInfirmier() {
        return codeMedecinInfirmier;
    }

    public void setCodeMedecinInfirmier(String codeMedecinInfirmier) {
        this.codeMedecinInfirmier = codeMedecinInfirmier;
    }

    public String getCodePin() {
        return codePin;
    }

    public void setCodePin(String codePin) {
        this.codePin = codePin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGrp() {
        return grp;
    }

    public void setGrp(String grp) {
        this.grp = grp;
    }

    public String getNatureUserDS() {
        return natureUserDS;
    }

    public void setNatureUserDS(String natureUserDS) {
        this.natureUserDS = natureUserDS;
    }

    public boolean isExternAccMedecin() {
        return externAccMedecin;
    }

    public void setExternAccMedecin(boolean externAccMedecin) {
        this.externAccMedecin = externAccMedecin;
    }
}

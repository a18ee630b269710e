/*
 * Holds one record of nine text fields as a plain mutable bean with one getter and one setter per
 * field and no logic between them. It implements Serializable so instances can be written and read
 * with Java object serialization.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

public class ConsigneAudio implements Serializable {

    /**
     * Fixed stream version: Java deserialization rejects a stored object whose recorded value
     * differs from this one.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String codCli;
    private String numDoss;

    private String userName;
    private String audioFileName;
    /**
     * Stored as a String, so any binary content must already be encoded as text before it is set
     * here. Nothing in this class checks or decodes it.
     */
    private String audioFileData;
    /**
     * Kept as raw text; no date format is parsed or enforced by this bean.
     */
    private String dateConsigne;
    private String userEcoute;
    private String etat;

    public String getAudioFileData() {
        return audioFileData;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public String getCodCli() {
        return codCli;
    }

    public String getDateConsigne() {
        return dateConsigne;
    }

    public String getEtat() {
        return etat;
    }

    public String getId() {
        return id;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getUserEcoute() {
        return userEcoute;
    }

    public String getUserName() {
        return userName;
    }


    public void setAudioFileData(String audioFileData) {
        this.audioFileData = audioFileData;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public void setDateConsigne(String dateConsigne) {
        this.dateConsigne = dateConsigne;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public void setUserEcoute(String userEcoute) {
        this.userEcoute = userEcoute;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

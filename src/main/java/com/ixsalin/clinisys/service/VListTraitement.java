/*
 * Holds one treatment row as a serializable set of text fields that callers fill through setters
 * and read through getters; no field is validated or parsed. Most fields start as empty strings
 * and quantite starts as "1", so a fresh row can be printed or compared without null checks on
 * those fields. The static findpos searches a list of these rows by numTraitement, so that field
 * has to stay non-null on every row placed in such a list. toString lists every field in
 * declaration order, for logging.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;
import java.util.ArrayList;

public class VListTraitement implements Serializable {
    /**
     * Every field declared on these lines starts as an empty string, except quantite, which starts
     * at "1" and keeps that value until setQuantite is called.
     */
    private String row ="";
    private String date="";
    private String heurePrise="";
    private String heureRealisation="";
    private String quantite="1";
    private String codePosologie="";
    private String numDoss="";
    private String codeType="";
    private String numTraitement="" ;
    private String heureArret="";
    private String dateArret="";
    /**
     * Only type gets an initializer on this line; the other eleven fields are set by the no-arg
     * constructor, the class's only constructor.
     */
    private String type = "", designation,retourn,ordre,titre,observation,consigne,nBjourTraitement,mask,sommeSortie,modeType,posologie;


    @Override
    public String toString() {
        // Wraps each value in single quotes with no escaping; a null field prints as the text
        // null, which is what designation shows on a row built by the constructor until
        // setDesignation is called.
        return "VListTraitement{" +
                "row='" + row + '\'' +
                ", date='" + date + '\'' +
                ", heurePrise='" + heurePrise + '\'' +
                ", heureRealisation='" + heureRealisation + '\'' +
                ", quantite='" + quantite + '\'' +
                ", codePosologie='" + codePosologie + '\'' +
                ", numDoss='" + numDoss + '\'' +
                ", codeType='" + codeType + '\'' +
                ", numTraitement='" + numTraitement + '\'' +
                ", heureArret='" + heureArret + '\'' +
                ", dateArret='" + dateArret + '\'' +
                ", type='" + type + '\'' +
                ", designation='" + designation + '\'' +
                ", retourn='" + retourn + '\'' +
                ", ordre='" + ordre + '\'' +
                ", titre='" + titre + '\'' +
                ", observation='" + observation + '\'' +
                ", consigne='" + consigne + '\'' +
                ", nBjourTraitement='" + nBjourTraitement + '\'' +
                ", mask='" + mask + '\'' +
                ", sommeSortie='" + sommeSortie + '\'' +
                ", modeType='" + modeType + '\'' +
                ", posologie='" + posologie + '\'' +
                '}';
    }

    public VListTraitement() {
        // Assigns designation to itself, so it keeps its default null; the ten fields below become
        // empty strings, leaving designation as the one String field of this class that starts out
        // null.
        this.designation = designation;
        retourn ="";
        ordre = "";
        titre = "";
        observation = "";
        consigne = "";
        nBjourTraitement = "";
        mask = "";
        sommeSortie = "";
        modeType = "";
        posologie="";


    }

    /**
     * Scans in list order and returns the index of the first row whose numTraitement equals num,
     * ignoring case. With duplicate numbers the earlier row wins. A null num matches nothing,
     * since equalsIgnoreCase(null) is false; no match gives -1. Every row's numTraitement must be non-null or the
     * comparison throws NullPointerException.
     */
    public static int findpos(ArrayList<VListTraitement> list, String num) {

        // Linear scan from index 0; an empty list skips the loop and falls through to -1, and a
        // null list throws NullPointerException on size().
        for(int i = 0; i < list.size() ;i++){
            if (list.get(i).getNumTraitement().equalsIgnoreCase(num))
                return i;
        }
        return -1;
    }

    public String getCodePosologie() {
        return codePosologie;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getConsigne() {
        return consigne;
    }

    public String getDate() {
        return date;
    }

    public String getDateArret() {
        return dateArret;
    }

    public String getDesignation() {
        return designation;
    }

    public String getHeureArret() {
        return heureArret;
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public String getHeureRealisation() {
        return heureRealisation;
    }

    public String getMask() {
        return mask;
    }

    public String getModeType() {
        return modeType;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getNumTraitement() {
        return numTraitement;
    }

    public String getObservation() {
        return observation;
    }

    public String getOrdre() {
        return ordre;
    }

    public String getPosologie() {
        return posologie;
    }

    public String getQuantite() {
        return quantite;
    }

    public String getRetourn() {
        return retourn;
    }

    public String getRow() {
        return row;
    }

    public String getSommeSortie() {
        return sommeSortie;
    }

    public String getTitre() {
        return titre;
    }

    public String getType() {
        return type;
    }

    public String getnBjourTraitement() {
        return nBjourTraitement;
    }

    public void setCodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setConsigne(String consigne) {
        this.consigne = consigne;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateArret(String dateArret) {
        this.dateArret = dateArret;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setHeureArret(String heureArret) {
        this.heureArret = heureArret;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public void setHeureRealisation(String heureRealisation) {
        this.heureRealisation = heureRealisation;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    /**
     * Accepts null, but a row whose number is null makes findpos throw if the scan reaches that
     * row before finding a match.
     */
    public void setNumTraitement(String numTraitement) {
        this.numTraitement = numTraitement;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setOrdre(String ordre) {
        this.ordre = ordre;
    }

    public void setPosologie(String posologie) {
        this.posologie = posologie;
    }

    /**
     * Stores the text as given; nothing checks that it is numeric, and passing null replaces the
     * "1" default with null.
     */
    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public void setRetourn(String retourn) {
        this.retourn = retourn;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public void setSommeSortie(String sommeSortie) {
        this.sommeSortie = sommeSortie;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setnBjourTraitement(String nBjourTraitement) {
        this.nBjourTraitement = nBjourTraitement;
    }
}

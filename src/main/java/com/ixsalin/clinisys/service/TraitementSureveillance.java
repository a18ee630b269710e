/*
 * Holds one record of String fields plus an int id, set and read only through plain setters and
 * getters with no checks or conversion. Unlike TraitementSurveillanceRegime and
 * TransfusionSanguine, it does not implement KvmSerializable, so it has no index-based property
 * mapping.
 */
package com.ixsalin.clinisys.service;

public class TraitementSureveillance {

    private String codeType;
    private String codCli;
    private String codePosologie;
    /**
     * The date is kept as raw text and no format is checked, so the getter returns whatever the
     * setter received.
     */
    private String date;
    /**
     * id is the only primitive field, so a fresh instance reports 0 from getId until setId is
     * called, while every String field starts as null.
     */
    private int id;
    /**
     * quantite is text rather than a number, so callers must parse it themselves, and a
     * non-numeric value is stored without complaint.
     */
    private String quantite;
    private String numTraitement;
    private String retourn;
    private String numDoss;
    private String designation;
    private String ordre;
    /**
     * Both times share one declaration but have separate getters and setters, and neither is
     * checked against the other.
     */
    private String heurePrise, heureRealisation;
    private String row;

    public String getCodCli() {
        return codCli;
    }

    public String getCodePosologie() {
        return codePosologie;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getDate() {
        return date;
    }

    public String getDesignation() {
        return designation;
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public String getHeureRealisation() {
        return heureRealisation;
    }

    public int getId() {
        return id;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public String getNumTraitement() {
        return numTraitement;
    }

    public String getOrdre() {
        return ordre;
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

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public void setCodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public void setHeureRealisation(String heureRealisation) {
        this.heureRealisation = heureRealisation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public void setNumTraitement(String numTraitement) {
        this.numTraitement = numTraitement;
    }

    public void setOrdre(String ordre) {
        this.ordre = ordre;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public void setRetourn(String retourn) {
        this.retourn = retourn;
    }

    public void setRow(String row) {
        this.row = row;
    }
}

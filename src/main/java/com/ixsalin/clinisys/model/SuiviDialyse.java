/*
 * Mutable record of one row: a long id, a long codeDialyse, nine string readings and a creator
 * name. It has plain accessors and a one-line toString, which FicheDialyse.toString prints for
 * each element through Arrays.toString.
 */
package com.ixsalin.clinisys.model;

public class SuiviDialyse {
    /**
     * This is the same long type as FicheDialyse.codeDialyse, so a row and a sheet can be compared
     * with ==; both default to 0 when unset.
     */
    private long codeDialyse;
    private String debitPompe;
    private String heparine;
    private String heureSuivi;
    /**
     * id is a primitive long, so an unset row reports 0 rather than null.
     */
    private long id;
    private String pouls;
    private String ptm;
    private String pv;
    private String ta;
    private String ufHeure;
    private String userCreate;

    // Getter Methods 

    public long getCodeDialyse() {
        return codeDialyse;
    }

    public String getDebitPompe() {
        return debitPompe;
    }

    public String getHeparine() {
        return heparine;
    }

    public String getHeureSuivi() {
        return heureSuivi;
    }

    /**
     * The accessor is spelled getID/setID in capitals while the field is id; the same holds for
     * getPV/setPV over pv.
     */
    public long getID() {
        return id;
    }
    public String getPV() { return pv; }

    public String getPouls() {
        return pouls;
    }

    public String getPtm() {
        return ptm;
    }

    public String getTa() {
        return ta;
    }

    public String getUfHeure() {
        return ufHeure;
    }

    public String getUserCreate() {
        return userCreate;
    }

    // Setter Methods 

    public void setCodeDialyse(long codeDialyse) {
        this.codeDialyse = codeDialyse;
    }

    public void setDebitPompe(String debitPompe) {
        this.debitPompe = debitPompe;
    }

    public void setHeparine(String heparine) {
        this.heparine = heparine;
    }

    public void setHeureSuivi(String heureSuivi) {
        this.heureSuivi = heureSuivi;
    }

    /**
     * Stores the value as given, with no check for uniqueness or sign.
     */
    public void setID(long ID) {
        this.id = ID;
    }

    public void setPV(String PV) {
        this.pv = PV;
    }

    public void setPouls(String pouls) {
        this.pouls = pouls;
    }

    public void setPtm(String ptm) {
        this.ptm = ptm;
    }

    public void setTa(String ta) {
        this.ta = ta;
    }

    public void setUfHeure(String ufHeure) {
        this.ufHeure = ufHeure;
    }

    public void setUserCreate(String userCreate) {
        this.userCreate = userCreate;
    }

    /**
     * The output starts with id and heureSuivi rather than following field order. Each string
     * value is quoted, and the two long fields are left unquoted.
     */
    @Override
    public String toString() {
        return "SuiviDialyse{" +
                "id=" + id +
                ", heureSuivi='" + heureSuivi + '\'' +
                ", codeDialyse=" + codeDialyse +
                ", ta='" + ta + '\'' +
                ", pouls='" + pouls + '\'' +
                ", heparine='" + heparine + '\'' +
                ", debitPompe='" + debitPompe + '\'' +
                ", ufHeure='" + ufHeure + '\'' +
                ", pv='" + pv + '\'' +
                ", ptm='" + ptm + '\'' +
                ", userCreate='" + userCreate + '\'' +
                '}';
    }

}

package com.ixsalin.clinisys.service;

/**
 * A clinic of the directory (Firestore list or GetListClinique), as kept in the local clinique
 * table (CliniqueDAO) and, as JSON, in TokenManager's preferences. The fields keep the JSON names.
 */
public class Clinique {

    private String idCli;
    private String nomCli;
    public String codCli;
    public String urlCli;
    public String urlLocalCli;
    private boolean newVersion;

    public Clinique() {
    }

    public Clinique(String idCli, String nomCli, String codCli, String urlCli, String urlLocalCli) {
        this.idCli = idCli;
        this.nomCli = nomCli;
        this.codCli = codCli;
        this.urlCli = urlCli;
        this.urlLocalCli = urlLocalCli;
    }

    /**
     * The server address for this user: the local one when the user connects from the clinic's
     * network (User.getIsLocal), the public one otherwise. A null flag counts as external.
     */
    public String getUrlServer(User user) {
        if (user != null && Boolean.TRUE.equals(user.getIsLocal()))
            return urlLocalCli;
        return urlCli;
    }

    public String getIdCli() {
        return idCli;
    }

    public void setIdCli(String idCli) {
        this.idCli = idCli;
    }

    public String getNomCli() {
        return nomCli;
    }

    public void setNomCli(String nomCli) {
        this.nomCli = nomCli;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public String getUrlCli() {
        return urlCli;
    }

    public void setUrlCli(String urlCli) {
        this.urlCli = urlCli;
    }

    public String getUrlLocalCli() {
        return urlLocalCli;
    }

    public void setUrlLocalCli(String urlLocalCli) {
        this.urlLocalCli = urlLocalCli;
    }

    public boolean getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    @Override
    public String toString() {
        return "Clinique{" +
                "idCli='" + idCli + '\'' +
                ", nomCli='" + nomCli + '\'' +
                ", codCli='" + codCli + '\'' +
                ", urlCli='" + urlCli + '\'' +
                ", urlLocalCli='" + urlLocalCli + '\'' +
                ", newVersion=" + newVersion +
                '}';
    }
}

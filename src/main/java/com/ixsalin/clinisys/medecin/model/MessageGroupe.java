/*
 * Gson matches each field to the JSON key of the same name, so renaming one breaks that mapping.
 * Every value is kept as a string, the message id and group id included, and id and dateAjout have
 * setters only.
 */
package com.ixsalin.clinisys.medecin.model;

/**
 * A message of a doctors' group conversation (REST, Gson).
 */
public class MessageGroupe {

    private String id;
    private String idGrp;
    private String message;
    private String userSend;
    private String dateAjout;

    public void setId(String id) {
        this.id = id;
    }

    public String getIdGrp() {
        return idGrp;
    }

    public void setIdGrp(String idGrp) {
        this.idGrp = idGrp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserSend() {
        return userSend;
    }

    public void setUserSend(String userSend) {
        this.userSend = userSend;
    }

    public void setDateAjout(String dateAjout) {
        this.dateAjout = dateAjout;
    }
}

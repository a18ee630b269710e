/*
 * Gson fills these fields from JSON keys of the same names, so renaming a field stops it being
 * read. Only the text and the sender can be read back, while type and date can only be set.
 */
package com.ixsalin.clinisys.medecin.model;

/**
 * A message of the doctor's conversation with the administration (REST, Gson).
 */
public class Message {

    private String message;
    private String sender;
    private String type;
    private String dateAjout;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDateAjout(String dateAjout) {
        this.dateAjout = dateAjout;
    }
}

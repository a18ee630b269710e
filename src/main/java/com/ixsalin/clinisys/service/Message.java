package com.ixsalin.clinisys.service;

/**
 * A real-time notification received by NotificationService (Gson): the patient file, the type, the text and the sender.
 */
public class Message {

    private String numdoss;
    private String type;
    private String message;
    private String user;

    public Message() {
    }

    public String getNumdoss() {
        return numdoss;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}

/*
 * Serializable bean for one document entry, holding eight string fields with a plain getter and
 * setter each and no checks, so any field may be null. Every field is a String, so standard Java
 * serialization can write a whole instance.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

public class Document implements Serializable {
    private String datedoc;
    private String doc;
    private String description;
    private String numDos;
    private String docID;
    private String nomdoc;
    private String extension;
    private String users;

    /**
     * Lists the fields in alphabetical order rather than declaration order; a null field prints as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "Document{" +
                "datedoc='" + datedoc + '\'' +
                ", description='" + description + '\'' +
                ", doc='" + doc + '\'' +
                ", docID='" + docID + '\'' +
                ", extension='" + extension + '\'' +
                ", nomdoc='" + nomdoc + '\'' +
                ", numDos='" + numDos + '\'' +
                ", users='" + users + '\'' +
                '}';
    }

    public String getDatedoc() {
        return datedoc;
    }

    public String getDescription() {
        return description;
    }

    public String getDoc() {
        return doc;
    }

    public String getDocID() {
        return docID;
    }

    public String getExtension() {
        return extension;
    }

    public String getNomdoc() {
        return nomdoc;
    }

    public String getNumDos() {
        return numDos;
    }

    public String getUsers() {
        return users;
    }

    public void setDatedoc(String datedoc) {
        this.datedoc = datedoc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setNomdoc(String nomdoc) {
        this.nomdoc = nomdoc;
    }

    public void setNumDos(String numDos) {
        this.numDos = numDos;
    }

    public void setUsers(String users) {
        this.users = users;
    }

}

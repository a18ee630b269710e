/*
 * A plain bean with three text fields, all null until set. Being Serializable, it can be written
 * out whole along with its fields.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

/**
 * A radiology nature (code, label, type), read by WebServiceMedecinEventsService.
 */
public class NatureRadio implements Serializable {

    private String code;
    private String designation;
    private String type;

    public NatureRadio() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * A Serializable pair of a specialty code and its label; both start null, and nothing here checks
 * them.
 */
package com.ixsalin.clinisys.service;

import java.io.Serializable;

/**
 * A doctor's specialty, nested in Medecin.
 */
public class Specialite implements Serializable {

    private String codSpec;
    private String libSpec;

    public Specialite() {
    }

    public String getCodSpec() {
        return codSpec;
    }

    public void setCodSpec(String codSpec) {
        this.codSpec = codSpec;
    }

    public String getLibSpec() {
        return libSpec;
    }

    public void setLibSpec(String libSpec) {
        this.libSpec = libSpec;
    }
}

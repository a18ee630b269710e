package com.ixsalin.clinisys.medecin.model;

/**
 * A member of the clinic's staff in the doctors' messaging (REST, Gson).
 */
public class Personnel {

    private String userName;
    private String description;
    private String qualification;
    private String specialite;

    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return description;
    }

    public String getQualification() {
        return qualification;
    }

    public String getSpecialite() {
        return specialite;
    }
}

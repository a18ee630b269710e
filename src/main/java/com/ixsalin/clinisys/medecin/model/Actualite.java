package com.ixsalin.clinisys.medecin.model;

import java.io.Serializable;

/**
 * A news item of the doctors' portal (REST, Gson): title, text, image and the date it was added.
 * It is handed to DetailActualiteActivity as a Serializable extra.
 */
public class Actualite implements Serializable {

    private String titre;
    private String description;
    private String image;
    private String dateAjout;

    public String getTitre() {
        return titre;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getDateAjout() {
        return dateAjout;
    }
}

/*
 * Describes one satisfaction choice shown to the user: an id, a label, an image name and a clicked
 * flag. It implements Serializable, so instances can go through standard Java serialization. The
 * no-arg constructor starts clicked at false, while every String field stays null.
 */
package com.ixsalin.clinisys.medecin.model;

import java.io.Serializable;

public class TypeSatisfaction implements Serializable {

    private String idSatisf;
    private String designation;
    /**
     * Stores only the image's name, not the image itself.
     */
    private String imageName;
    private Boolean clicked;

    /**
     * Sets clicked to false so a fresh choice reads as not clicked rather than null.
     */
    public TypeSatisfaction() {
        this.clicked = false;
    }

    public TypeSatisfaction(String idSatisf, String designation, String imageName, Boolean clicked) {
        this.idSatisf = idSatisf;
        this.designation = designation;
        this.imageName = imageName;
        this.clicked = clicked;
    }

    public Boolean getClicked() {
        return clicked;
    }

    public String getDesignation() {
        return designation;
    }

    public String getIdSatisf() {
        return idSatisf;
    }

    public String getImageName() {
        return imageName;
    }

    public void setClicked(Boolean clicked) {
        this.clicked = clicked;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setIdSatisf(String idSatisf) {
        this.idSatisf = idSatisf;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public String toString() {
        // Shows clicked in quotes, so the output reads clicked='false'.
        return "TypeSatisfaction{" +
                "idSatisf='" + idSatisf + '\'' +
                ", designation='" + designation + '\'' +
                ", imageName='" + imageName + '\'' +
                ", clicked='" + clicked + '\'' +
                '}';
    }


}

package com.ixsalin.clinisys.service;

import java.util.ArrayList;

/**
 * A floor of the clinic (DossierSoinWSService.GetAllEtage): its code, label and nature.
 */
public class Etage {

    private String etage;
    private String libelle;
    private String nature;

    public Etage() {
    }

    /**
     * Position of the floor with this code in the list (the user's stored floor), or -1 when the
     * list holds no such floor.
     */
    public static int getIndexEtage(ArrayList<Etage> etages, String etage) {
        for (int i = 0; i < etages.size(); i++) {
            if (etages.get(i).getEtage() != null && etages.get(i).getEtage().equals(etage))
                return i;
        }
        return -1;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }
}

/*
 * Holds the settings of one operating-block room as four Boolean flags and five strings, each
 * starting as false or an empty string. Values come from the full constructor or the setters, and
 * the default constructor keeps the initial values. As with Bloc's ksoap2 mapping, only codBloc is
 * exposed as a property, at index 0.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.KvmSerializable;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Représente les paramètres ou la configuration d'une salle de bloc opératoire.
 * Stocke les drapeaux indiquant les blocages et la visibilité des salles.
 * Implémente KvmSerializable et Serializable.
 */
public class BlocP implements Serializable, KvmSerializable {

    /**
     * Fixes the Java serialization stream identifier; changing it makes previously serialized
     * BlocP data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    // Attributs de configuration pour une salle de bloc
    private Boolean blocageAnesthesie = false;
    private Boolean blocageSterilisation = false;
    private String codBloc = "";
    private String libBloc = "";
    private String numIntv = "";
    private String pa1 = "";
    private String pa2 = "";
    private Boolean prestationAuto = false;
    private Boolean visible = false;

    // --- Implémentation de KvmSerializable ---
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Only index 0 is described; for any other index, info keeps whatever type and name the
        // caller had set.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "codBloc";
                break;
        }
    }

    // Constructeur par défaut
    public BlocP() {}

    // Constructeur avec tous les paramètres
    public BlocP(Boolean blocageAnesthesie, Boolean blocageSterilisation, String codBloc, String libBloc, String numIntv, String pa1, String pa2, Boolean prestationAuto, Boolean visible) {
        // Assigns each argument as given with no checks, so passing null replaces the non-null
        // defaults and the Boolean getters can then return null.
        this.blocageAnesthesie = blocageAnesthesie;
        this.blocageSterilisation = blocageSterilisation;
        this.codBloc = codBloc;
        this.libBloc = libBloc;
        this.numIntv = numIntv;
        this.pa1 = pa1;
        this.pa2 = pa2;
        this.prestationAuto = prestationAuto;
        this.visible = visible;
    }

    // Getters
    public Boolean getBlocageAnesthesie() { return blocageAnesthesie; }
    public Boolean getBlocageSterilisation() { return blocageSterilisation; }
    public String getCodBloc() { return codBloc; }
    public String getLibBloc() { return libBloc; }
    public String getNumIntv() { return numIntv; }
    public String getPa1() { return pa1; }
    public String getPa2() { return pa2; }
    public Boolean getPrestationAuto() { return prestationAuto; }
    public Boolean getVisible() { return visible; }

    // Setters
    public void setBlocageAnesthesie(Boolean blocageAnesthesie) { this.blocageAnesthesie = blocageAnesthesie; }
    public void setBlocageSterilisation(Boolean blocageSterilisation) { this.blocageSterilisation = blocageSterilisation; }
    public void setCodBloc(String codBloc) { this.codBloc = codBloc; }
    public void setLibBloc(String libBloc) { this.libBloc = libBloc; }
    public void setNumIntv(String numIntv) { this.numIntv = numIntv; }
    public void setPa1(String pa1) { this.pa1 = pa1; }
    public void setPa2(String pa2) { this.pa2 = pa2; }
    public void setPrestationAuto(Boolean prestationAuto) { this.prestationAuto = prestationAuto; }
    public void setVisible(Boolean visible) { this.visible = visible; }

    /**
     * Renvoie une représentation sous forme de chaîne de caractères de l'objet.
     */
    @Override
    public String toString() {
        // Boolean flags print unquoted as true, false or null, while string fields appear inside
        // single quotes.
        return "Bloc{" +
                "blocageAnesthesie=" + blocageAnesthesie +
                ", blocageSterilisation=" + blocageSterilisation +
                ", codBloc='" + codBloc + '\'' +
                ", libBloc='" + libBloc + '\'' +
                ", numIntv='" + numIntv + '\'' +
                ", pa1='" + pa1 + '\'' +
                ", pa2='" + pa2 + '\'' +
                ", prestationAuto=" + prestationAuto +
                ", visible=" + visible +
                '}';
    }

    // --- Implémentation de KvmSerializable ---
    @Override
    public Object getProperty(int index) {
        // Returns codBloc for index 0 and null for every other index, matching getPropertyCount's
        // value of 1.
        if (index == 0) {
            return this.codBloc;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        if (index == 0) {
            // Stores value.toString(), so a non-string value is kept in text form and a null value
            // throws NullPointerException. Indexes other than 0 are ignored without error.
            this.codBloc = value.toString();
        }
    }
}

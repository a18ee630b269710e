/*
 * Holds a history entry as eight public string fields and maps them to ksoap2 properties, so the
 * object can be sent and received through KvmSerializable. getProperty, setProperty and
 * getPropertyInfo use the index order codeAntecdent, designation, codeFamille, numeroDossier, id,
 * observation, identifiant, utilisateurAnt, which is not the constructor's order. The three
 * switches and getPropertyCount have to agree, so a new field needs a case in each switch and a
 * higher count.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class Antecedent implements Serializable, KvmSerializable {

    /**
     * The fields are public, so code can read or write them without the getters and setters below;
     * both paths reach the same values.
     */
    public String codeAntecdent;
    public String codeFamille;
    public String designation;
    public String id;
    public String numeroDossier;
    public String observation;
    public String identifiant;
    public String utilisateurAnt;

    /**
     * Arguments follow field order, so codeFamille is second here but is property index 2, after
     * designation at index 1.
     */
    public Antecedent(String codeAntecdent, String codeFamille, String designation, String id, String numeroDossier, String observation, String identifiant, String utilisateurAnt) {
        this.codeAntecdent = codeAntecdent;
        this.codeFamille = codeFamille;
        this.designation = designation;
        this.id = id;
        this.numeroDossier = numeroDossier;
        this.observation = observation;
        this.identifiant = identifiant;
        this.utilisateurAnt = utilisateurAnt;
    }

    @Override
    public String toString() {
        return "Antecedent{" +
                "codeAntecdent='" + codeAntecdent + '\'' +
                ", codeFamille='" + codeFamille + '\'' +
                ", designation='" + designation + '\'' +
                ", id='" + id + '\'' +
                ", numeroDossier='" + numeroDossier + '\'' +
                ", observation='" + observation + '\'' +
                ", identifiant='" + identifiant + '\'' +
                ", utilisateurAnt='" + utilisateurAnt + '\'' +
                '}';
    }

    /**
     * Leaves all eight fields null, so getProperty returns null for every index until the fields
     * are set.
     */
    public Antecedent() {
    }


    /**
     * Most accessors have a lowercase letter after get or set, for example getcodeFamille, so
     * callers must use these exact names.
     */
    public  String getUtilisateurAnt() {
        return this.utilisateurAnt;
    }

    public  void setUtilisateurAnt(String utilisateurAnt) {
        this.utilisateurAnt = utilisateurAnt;
    }

    public  String getcodeAntecdent() {
        return this.codeAntecdent;
    }

    public  void setcodeAntecdent(String codeAntecdent) {
        this.codeAntecdent = codeAntecdent;
    }

    public  String getcodeFamille() {
        return this.codeFamille;
    }

    public  void setcodeFamille(String codeFamille) {
        this.codeFamille = codeFamille;
    }

    public  String getdesignation() {
        return this.designation;
    }

    public  void setdesignation(String designation) {
        this.designation = designation;
    }

    public  String getid() {
        return this.id;
    }

    public  void setid(String id) {
        this.id = id;
    }

    public  String getnumeroDossier() {
        return this.numeroDossier;
    }

    public  void setnumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public  String getobservation() {
        return this.observation;
    }

    public  void setobservation(String observation) {
        this.observation = observation;
    }

    public  String getidentifiant() {
        return this.identifiant;
    }

    public  void setidentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    @Override
    public Object getProperty(int i) {
        // Example: index 1 returns designation and index 2 returns codeFamille; 8 or a negative
        // index falls to default and returns null.
        switch (i) {
            case 0:
                return codeAntecdent;
            case 1:
                return designation;
            case 2:
                return codeFamille;
            case 3:
                return numeroDossier;
            case 4:
                return id;
            case 5:
                return observation;
            case 6:
                return identifiant;
            case 7:
                return utilisateurAnt;
            default:
                break;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Matches the eight cases 0 to 7 in each switch.
        return 8;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // Each case stores o.toString(), so a non-String value is kept as its text form
                // and a null value throws NullPointerException.
                codeAntecdent = o.toString();
                break;
            case 1:
                designation = o.toString();
                break;
            case 2:
                codeFamille = o.toString();
                break;
            case 3:
                numeroDossier = o.toString();
                break;
            case 4:
                id = o.toString();
                break;
            case 5:
                observation = o.toString();
                break;
            case 6:
                identifiant = o.toString();
                break;
            case 7:
                utilisateurAnt = o.toString();
                break;
            default:
                // Out-of-range indexes are ignored and no field changes.
                break;
        }
    }

    /**
     * Every index gets PropertyInfo.STRING_CLASS.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                // These names become the element names that ksoap2 writes and reads, and they
                // match the Java field names.
                propertyInfo.name = "codeAntecdent";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "designation";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeFamille";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numeroDossier";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "id";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "identifiant";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "utilisateurAnt";
                break;
            default:
                // An out-of-range index leaves propertyInfo untouched, so its name and type stay
                // as the caller set them.
                break;
        }
    }
}

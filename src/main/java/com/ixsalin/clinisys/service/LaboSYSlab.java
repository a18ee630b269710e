/*
 * Carries a lab request as an object that the kSOAP2 library can write and read one property at a
 * time. The library reads getPropertyCount, then calls getPropertyInfo and getProperty for each
 * index from 0 to 10 when building a message, and setProperty with the same indices when filling
 * the object from a response. Index 0 is codeInfirmier and index 10 is accordVerbal. All three
 * switches and the count must stay in step, so a new field needs a case in each switch and a
 * higher count.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class LaboSYSlab implements KvmSerializable {

    private static final long serialVersionUID = 1L;
    private String codeInfirmier;
    private String codeMedecin;
    private String nature;
    private String nomPatient;
    private String prenomPatient;
    private String numeroDossier;
    private String observation;
    private Boolean isConjoint;
    /**
     * Primitive, so it defaults to 0 rather than null, and getProperty hands it back boxed as an
     * Integer.
     */
    private int numBebe;
    private String sexe;
    private Boolean accordVerbal;


    /**
     * Sets the element name and type for index i. Index 8 is published under the name written in
     * its case, not under the Java field name, and that name is what appears on the wire. An index
     * outside 0 to 10 leaves propertyInfo unchanged.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeInfirmier";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeMedecin";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nature";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nomPatient";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "prenomPatient";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numeroDossier";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
            case 7:
                // Declares a Boolean type rather than a string, so the value is written as a
                // boolean; index 8 does the same with the integer marker.
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "isConjoint";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "numbebe";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "sexe";
                break;
            case 10:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "accordVerbal";
                break;

        }
    }


    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Boolean getAccordVerbal() {
        return accordVerbal;
    }

    public String getCodeInfirmier() {
        return codeInfirmier;
    }

    public String getCodeMedecin() {
        return codeMedecin;
    }

    public Boolean getConjoint() {
        return isConjoint;
    }

    public String getNature() {
        return nature;
    }

    public String getNomPatient() {
        return nomPatient;
    }

    public int getNumBebe() {
        return numBebe;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public String getObservation() {
        return observation;
    }

    public String getPrenomPatient() {
        return prenomPatient;
    }

    /**
     * Returns the current value for index i, in the same order as getPropertyInfo. Unset strings
     * and Booleans come back as null, numBebe comes back as 0, and any index outside 0 to 10 falls
     * through to null.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return codeInfirmier;
            case 1:
                return codeMedecin;
            case 2:
                return nature;
            case 3:
                return nomPatient;
            case 4:
                return prenomPatient;
            case 5:
                return numeroDossier;
            case 6:
                return observation;
            case 7:
                return isConjoint;
            case 8:
                return numBebe;
            case 9:
                return sexe;
            case 10:
                return accordVerbal;

        }
        return null;
    }

    /**
     * Must equal the number of indices handled by the three switches; the library uses it as the
     * exclusive upper bound of the indices it visits.
     */
    @Override
    public int getPropertyCount() {
        return 11;
    }

    public String getSexe() {
        return sexe;
    }

    public void setAccordVerbal(Boolean accordVerbal) {
        this.accordVerbal = accordVerbal;
    }

    public void setCodeInfirmier(String codeInfirmier) {
        this.codeInfirmier = codeInfirmier;
    }

    public void setCodeMedecin(String codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public void setConjoint(Boolean conjoint) {
        isConjoint = conjoint;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setNomPatient(String nomPatient) {
        this.nomPatient = nomPatient;
    }

    public void setNumBebe(int numBebe) {
        this.numBebe = numBebe;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setPrenomPatient(String prenomPatient) {
        this.prenomPatient = prenomPatient;
    }

    /**
     * Stores a value received by index, always converting through toString, so o must not be null
     * for indices 0 to 10. Booleans go through Boolean.valueOf, which gives true only for "true"
     * in any letter case and false for anything else, such as "1". numBebe goes through
     * Integer.parseInt, so a text such as "2a" throws NumberFormatException. Indices outside 0 to
     * 10 are ignored.
     */
    @Override
    public void setProperty(int i, Object o) {
        switch (i) {

            case 0:
                codeInfirmier = o.toString();
                break;

            case 1:
                codeMedecin = o.toString();
                break;

            case 2:
                nature = o.toString();
                break;

            case 3:
                nomPatient = o.toString();
                break;

            case 4:
                prenomPatient = o.toString();
                break;

            case 5:
                numeroDossier = o.toString();
                break;

            case 6:
                observation = o.toString();
                break;
            case 7:
                isConjoint = Boolean.valueOf(o.toString());
                break;

            case 8:
                numBebe = Integer.parseInt(o.toString());
                break;

            case 9:
                sexe = o.toString();
                break;
            case 10:
                accordVerbal = Boolean.valueOf(o.toString());
                break;


        }
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    /**
     * Lists all eleven properties in the same order as the index switches.
     */
    @Override
    public String toString() {
        return "LaboSYSlab{" +
                "codeInfirmier='" + codeInfirmier + '\'' +
                ", codeMedecin='" + codeMedecin + '\'' +
                ", nature='" + nature + '\'' +
                ", nomPatient='" + nomPatient + '\'' +
                ", prenomPatient='" + prenomPatient + '\'' +
                ", numeroDossier='" + numeroDossier + '\'' +
                ", observation='" + observation + '\'' +
                ", isConjoint=" + isConjoint +
                ", numBebe=" + numBebe +
                ", sexe='" + sexe + '\'' +
                ", accordVerbal=" + accordVerbal +
                '}';
    }
}

/*
 * Exposes eight String fields to the ksoap2 library as indexed properties, so the object can be
 * written into or read from a SOAP message. getPropertyCount fixes the index range 0 to 7.
 * getPropertyInfo gives the element name and String type for each index, getProperty reads the
 * field with that index, and setProperty writes it. The three switches must list the fields in the
 * same order, and adding a field needs a new case in each and a higher count.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class DesignationPresscription implements KvmSerializable {

    private static final long serialVersionUID = 1L;

    /**
     * The declaration order here has no effect; the switch indexes alone decide property order.
     */
    private String brandName;
    private String codeTraitement;
    private String desTraitement;

    private String desart;
    private String designation;

    private String nomSurv;
    private String num;
    private String observation;

    /**
     * Leaves every field null, so the object can be created empty and then filled through
     * setProperty or the setters.
     */
    public DesignationPresscription() {
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // The names set here are the element names ksoap2 writes and matches. An index outside 0
        // to 7 leaves propertyInfo unchanged.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "brandName";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeTraitement";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "desTraitement";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "desart";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "designation";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "nomSurv";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "num";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
        }
    }

    @Override
    public String toString() {
        // Each non-null field adds name=value followed by a comma and a space, except observation,
        // which comes last. With only num set to 5, the result is "DesignationPresscription
        // [num=5, ]".
        return "DesignationPresscription [" +
                (this.brandName != null ? ("brandName=" + this.brandName + ", ") : "") +
                (this.codeTraitement != null ? ("codeTraitement=" + this.codeTraitement + ", ") : "") +
                (this.desTraitement != null ? ("desTraitement=" + this.desTraitement + ", ") : "") +
                (this.desart != null ? ("desart=" + this.desart + ", ") : "") +
                (this.designation != null ? ("designation=" + this.designation + ", ") : "") +
                (this.nomSurv != null ? ("nomSurv=" + this.nomSurv + ", ") : "") +
                (this.num != null ? ("num=" + this.num + ", ") : "") +
                (this.observation != null ? ("observation=" + this.observation) : "") +
                "]";
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCodeTraitement() {
        return codeTraitement;
    }

    public String getDesTraitement() {
        return desTraitement;
    }

    public String getDesart() {
        return desart;
    }

    public String getDesignation() {
        return designation;
    }

    public String getNomSurv() {
        return nomSurv;
    }

    public String getNum() {
        return num;
    }

    public String getObservation() {
        return observation;
    }

    @Override
    public Object getProperty(int i) {
        Object obj = null;
        // Returns null both for an unset field and for an index outside 0 to 7, so callers cannot
        // tell the two apart.
        switch (i) {
            case 0:
                obj = this.brandName;
                break;
            case 1:
                obj = this.codeTraitement;
                break;
            case 2:
                obj = this.desTraitement;
                break;
            case 3:
                obj = this.desart;
                break;
            case 4:
                obj = this.designation;
                break;
            case 5:
                obj = this.nomSurv;
                break;
            case 6:
                obj = this.num;
                break;
            case 7:
                obj = this.observation;
                break;

            default:
                break;
        }

        return obj;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three switches, because ksoap2 visits only indexes
        // below this count.
        return 8;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCodeTraitement(String codeTraitement) {
        this.codeTraitement = codeTraitement;
    }

    public void setDesTraitement(String desTraitement) {
        this.desTraitement = desTraitement;
    }

    public void setDesart(String desart) {
        this.desart = desart;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setNomSurv(String nomSurv) {
        this.nomSurv = nomSurv;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Calls toString on the incoming value, so a null throws NullPointerException and a
        // non-string value is stored as its text form. An index outside 0 to 7 is silently
        // ignored.
        switch (i) {
            case 0:
                this.brandName = o.toString();
                break;
            case 1:
                this.codeTraitement = o.toString();
                break;
            case 2:
                this.desTraitement = o.toString();
                break;
            case 3:
                this.desart = o.toString();
                break;
            case 4:
                this.designation = o.toString();
                break;
            case 5:
                this.nomSurv = o.toString();
                break;
            case 6:
                this.num = o.toString();
                break;
            case 7:
                this.observation = o.toString();
                break;

        }
    }
}

/*
 * Holds an act's descriptive fields with non-null defaults and exposes the act to ksoap2 as a
 * KvmSerializable with a single property, code, at index 0. Only code travels through getProperty,
 * setProperty and getPropertyInfo. The other fields are reached through the getters, the setters
 * and Java serialization.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.io.Serializable;
import java.util.Hashtable;

public class Acte  implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Strings default to empty and flags to false, so a new Acte returns no null from its getters
     * until a setter is given null.
     */
    private boolean actif = false;


    private String bloc = "";

    private  String code= "";

    private  String kc= "";

    private  String liblele= "";

    private  String nature= "";

    private  String type= "";
    private boolean usefeuilleAnesth = false;

    public Acte() {
    }

    @Override
    public String toString() {
        return "Acte{" +
                "actif=" + actif +
                ", bloc='" + bloc + '\'' +
                ", code='" + code + '\'' +
                ", kc='" + kc + '\'' +
                ", liblele='" + liblele + '\'' +
                ", nature='" + nature + '\'' +
                ", type='" + type + '\'' +
                ", UsefeuilleAnesth=" + usefeuilleAnesth +
                '}';
    }

    public boolean isUsefeuilleAnesth() {
        return usefeuilleAnesth;
    }


    public boolean isActif() {
        return actif;
    }

    public String getBloc() {
        return bloc;
    }

    public String getCode() {
        return code;
    }

    public String getKc() {
        return kc;
    }

    public String getLiblele() {
        return liblele;
    }

    public String getNature() {
        return nature;
    }

    public String getType() {
        return type;
    }

    public void setActif(boolean actif) {
        this.actif = actif;
    }


    public void setBloc(String bloc) {
        this.bloc = bloc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setKc(String kc) {
        this.kc = kc;
    }

    public void setLiblele(String liblele) {
        this.liblele = liblele;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsefeuilleAnesth(boolean usefeuilleAnesth) {

    }

    @Override
    public Object getProperty(int index) {
        // Any index other than 0 returns null.
        switch (index) {
            case 0:
                return code;
            default:
                break;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must stay in step with the cases in the three property methods, because ksoap2 uses this
        // count to decide how many indexes exist.
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // Stores the value's text form; a null value throws NullPointerException.
                code = value.toString();
                break;


            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Indexes other than 0 leave info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "code";
                break;

            default:
                break;
        }
    }
}

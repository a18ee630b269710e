/*
 * Holds one nursing observation and exposes six of its string fields to kSOAP through indexed
 * property access, where getPropertyInfo, getProperty and setProperty share the index order 0 to
 * 5. numOpe and dateObservationCalendar are only reachable through their own accessors. The
 * Calendar field alone drives compareTo, so a sorted list runs from the latest observation to the
 * earliest. toString gives the Gson JSON form of the object.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * Nursing observation exposed through KvmSerializable as six string properties. numOpe and
 * dateObservationCalendar are not among them, so getProperty and setProperty never carry them.
 */
public class ObservationInfirmierModel implements Comparable<ObservationInfirmierModel>, KvmSerializable {


    /**
     * Not among the six indexed properties, so it stays null after the seven-argument constructor
     * and after SOAP deserialization until setNumOpe is called.
     */
    private String numOpe;
    private String codeInfirmier;
    private String dateObservation;
    /**
     * Kept apart from the string date and is the only field compareTo reads; sorting throws
     * NullPointerException if any element's calendar is null.
     */
    private Calendar dateObservationCalendar;
    private String etat;
    private String heureObservation;
    private String numeroDossier;
    private String observation;


    private static final long serialVersionUID = 100L;

    /**
     * Sets every field except numOpe.
     */
    public ObservationInfirmierModel(String codeInfirmier, String dateObservation, String etat, String heureObservation, String numeroDossier, String observation, Calendar dateObservationCalendar) {
        this.codeInfirmier = codeInfirmier;
        this.dateObservation = dateObservation;
        this.etat = etat;
        this.heureObservation = heureObservation;
        this.numeroDossier = numeroDossier;
        this.observation = observation;
        this.dateObservationCalendar = dateObservationCalendar;
    }

    @Override
    public int compareTo(ObservationInfirmierModel o) {
        // Compares the argument to this rather than this to the argument, which reverses natural
        // order: with this at 10:00 and o at 12:00 the result is positive, so this sorts after o
        // and the newest observation comes first.
        return o.getDateObservationCalendar().compareTo(getDateObservationCalendar());
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Indexes must stay aligned with getProperty, setProperty and getPropertyCount; an index
        // outside 0 to 5 leaves propertyInfo untouched.
        switch (i){
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeInfirmier";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "dateObservation";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "etat";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "heureObservation";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numeroDossier";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
        }
    }

    public ObservationInfirmierModel() {
    }

    public String getCodeInfirmier() {
        return codeInfirmier;
    }

    public String getDateObservation() {
        return dateObservation;
    }

    public Calendar getDateObservationCalendar() {
        return dateObservationCalendar;
    }

    public String getEtat() {
        return etat;
    }

    public String getHeureObservation() {
        return heureObservation;
    }

    public String getNumOpe() {
        return numOpe;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public String getObservation() {
        return observation;
    }

    @Override
    public Object getProperty(int i) {
        switch (i){
            case 0:
                return codeInfirmier;
            case 1:
                return dateObservation;
            case 2:
                return etat;
            case 3:
                return heureObservation;
            case 4:
                return numeroDossier;
            case 5:
                return observation;
        }
        // Reached for any index outside 0 to 5.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of switch cases in the three indexed methods, since kSOAP iterates
        // indexes from 0 up to this count.
        return 6;
    }

    public void setCodeInfirmier(String codeInfirmier) {
        this.codeInfirmier = codeInfirmier;
    }

    public void setDateObservation(String dateObservation) {
        this.dateObservation = dateObservation;
    }

    public void setDateObservationCalendar(Calendar dateObservationCalendar) {
        this.dateObservationCalendar = dateObservationCalendar;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public void setHeureObservation(String heureObservation) {
        this.heureObservation = heureObservation;
    }

    public void setNumOpe(String numOpe) {
        this.numOpe = numOpe;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Each value is stored through toString(), so a null value throws NullPointerException; an
        // index outside 0 to 5 is silently ignored.
        switch (i){
            case 0:
                codeInfirmier = o.toString();
                break;
            case 1:
                dateObservation =o.toString();
                break;
            case 2:
                etat = o.toString();
                break;
            case 3:
                heureObservation =o.toString();
                break;
            case 4:
                numeroDossier =o.toString();
                break;
            case 5:
                observation =o.toString();
                break;
        }

    }

    /**
     * Renders the whole object as JSON through Gson.
     */
    @Override
    public String toString() {
        // Gson serializes the instance fields, including numOpe and the Calendar, skips the static
        // serialVersionUID and by default omits fields that are null.
        Gson jsonHelper = new Gson();
        return jsonHelper.toJson(this);
    }
}

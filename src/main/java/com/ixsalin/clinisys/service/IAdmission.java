/*
 * Lets ksoap2 serialise a lab admission as four string children, each read or written by index.
 * getPropertyCount bounds the indices, getPropertyInfo names and types each one, and getProperty
 * and setProperty read and write the matching field. All three switches must give the same index
 * to the same field, or a value would be sent under another field's name. The plain setters fill
 * the object before sending; apart from getProperty there are no getters.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

/**
 * The lab admission sent as "adm" by WebServiceMedecinEventsService.createDemandeLabo. Indices 0
 * to 3 give the child element order: codMed, numDossier, observation, userName.
 */
public class IAdmission implements KvmSerializable {

    private String codMed;
    private String numDossier;
    private String observation;
    private String userName;

    public IAdmission() {
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // An index outside 0 to 3 leaves propertyInfo as it was passed in.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codMed";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numDossier";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "userName";
                break;
        }
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return codMed;
            case 1:
                return numDossier;
            case 2:
                return observation;
            case 3:
                return userName;
        }
        // Reached only for an index outside 0 to 3.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the switches; a higher count would make the serialiser
        // ask for indices that return null.
        return 4;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // o.toString() throws NullPointerException on a null value, so a field cannot be
                // cleared through setProperty.
                codMed = o.toString();
                break;
            case 1:
                numDossier = o.toString();
                break;
            case 2:
                observation = o.toString();
                break;
            case 3:
                userName = o.toString();
                break;
        }
    }

    public void setCodMed(String codMed) {
        this.codMed = codMed;
    }

    public void setNumDossier(String numDossier) {
        this.numDossier = numDossier;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "IAdmission{codMed='" + codMed + "', numDossier='" + numDossier + "', observation='" + observation + "', userName='" + userName + "'}";
    }
}

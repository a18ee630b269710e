/*
 * Exposes nine fields to ksoap2 as indexed properties: a list of integers, six strings, a boolean
 * and a nested DetailsTraitementPK that is itself KvmSerializable. getPropertyCount bounds the
 * indexes to 0 to 8. getPropertyInfo, getProperty and setProperty map each index to the same
 * field, so their cases must stay aligned. In setProperty, the list, the nested object and the
 * boolean are cast, while the strings are converted with toString.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;
import java.util.List;

public class DetailsTraitement implements KvmSerializable{

    private static final long serialVersionUID = 1L;

    /**
     * Declared as List<Integer>, but setProperty stores whatever List it receives without checking
     * the element types.
     */
    private List<Integer> arretCollection;

    private String codeInfirmier;
    private String codeSurveillance;
    /**
     * A nested key object, sent and read as a complex property with its own three fields rather
     * than as text.
     */
    private DetailsTraitementPK detailsTraitementPK;
    private String heureRealisation;
    private String observation;
    private String quantite;
    /**
     * A primitive, so it defaults to false and is never null; toString therefore always prints it.
     */
    private boolean retourn;

    private String type;

    public DetailsTraitement() {
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

        // An index outside 0 to 8 leaves propertyInfo unchanged.
        switch(i){

            case 0:
                // VECTOR_CLASS marks index 0 as a repeated element rather than a single value.
                propertyInfo.type = PropertyInfo.VECTOR_CLASS;
                propertyInfo.name = "arretCollection";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeInfirmier";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "codeSurveillance";
                break;
            case 3:
                // Giving the class itself as the type lets ksoap2 handle index 3 as a nested
                // object described by DetailsTraitementPK's own property methods.
                propertyInfo.type = DetailsTraitementPK.class;
                propertyInfo.name = "detailsTraitementPK";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "heureRealisation";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "observation";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "quantite";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "retourn";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "type";
                break;


        }

    }

    @Override
    public String toString() {
        // Null fields are left out, retourn is always printed, and type is the only entry without
        // a trailing comma; with only retourn false the result is "DetailsTraitement
        // [retourn=false, ]".
        return "DetailsTraitement ["+
                (this.arretCollection != null ? ("arretCollection=" + this.arretCollection + ", ") : "") +
                (this.codeInfirmier != null ? ("codeInfirmier=" + this.codeInfirmier + ", ") : "") +
                (this.codeSurveillance != null ? ("codeSurveillance=" + this.codeSurveillance + ", ") : "") +
                (this.detailsTraitementPK != null ? ("detailsTraitementPK=" + this.detailsTraitementPK + ", ") : "") +
                (this.heureRealisation != null ? ("heureRealisation=" + this.heureRealisation + ", ") : "") +
                (this.observation != null ? ("observation=" + this.observation + ", ") : "") +
                (this.quantite != null ? ("quantite=" + this.quantite + ", ") : "") +
                ("retourn=" + this.retourn + ", ") +
                (this.type != null ? ("type=" + this.type ) : "" ) +
                "]";
    }

    public List<Integer> getArretCollection() {
        return arretCollection;
    }

    public String getCodeInfirmier() {
        return codeInfirmier;
    }

    public String getCodeSurveillance() {
        return codeSurveillance;
    }

    public DetailsTraitementPK getDetailsTraitementPK() {
        return detailsTraitementPK;
    }

    public String getHeureRealisation() {
        return heureRealisation;
    }

    public String getObservation() {
        return observation;
    }

    @Override
    public Object getProperty(int i) {

        Object obj = null;

        switch (i){
            case 0:
                obj = this.arretCollection;
                break;
            case 1:
                obj = this.codeInfirmier;
                break;
            case 2:
                obj = this.codeSurveillance;
                break;
            case 3:
                obj = this.detailsTraitementPK;
                break;
            case 4:
                obj = this.heureRealisation;
                break;
            case 5:
                obj = this.observation;
                break;
            case 6:
                obj = this.quantite;
                break;
            case 7:
                // Autoboxes the primitive to a Boolean, so index 7 never returns null.
                obj = this.retourn;
                break;
            case 8:
                obj = this.type;
                break;
        }

        return obj;
    }

    @Override
    public int getPropertyCount() {
        // Must match the nine cases; raising the count without adding cases makes getProperty
        // return null for the extra index.
        return 9;
    }

    public String getQuantite() {
        return quantite;
    }

    public String getType() {
        return type;
    }

    public boolean isRetourn() {
        return retourn;
    }

    public void setArretCollection(List<Integer> arretCollection) {
        this.arretCollection = arretCollection;
    }

    public void setCodeInfirmier(String codeInfirmier) {
        this.codeInfirmier = codeInfirmier;
    }

    public void setCodeSurveillance(String codeSurveillance) {
        this.codeSurveillance = codeSurveillance;
    }

    public void setDetailsTraitementPK(DetailsTraitementPK detailsTraitementPK) {
        this.detailsTraitementPK = detailsTraitementPK;
    }

    public void setHeureRealisation(String heureRealisation) {
        this.heureRealisation = heureRealisation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    @Override
    public void setProperty(int i, Object o) {

        switch (i){
            case 0:
                // Unchecked cast: a value that is not a List throws ClassCastException, and a null
                // is stored as null.
                this.arretCollection = (List) o;
                break;
            case 1:
                // Every string index converts with toString, so a null value throws
                // NullPointerException.
                this.codeInfirmier = o.toString();
                break;
            case 2:
                this.codeSurveillance = o.toString();
                break;
            case 3:
                // The value is cast, not converted, so it must already be a DetailsTraitementPK; a
                // null is accepted and stored.
                this.detailsTraitementPK = (DetailsTraitementPK) o ;
                break;
            case 4:
                this.heureRealisation = o.toString();
                break;
            case 5:
                this.observation = o.toString();
                break;
            case 6:
                this.quantite = o.toString();
                break;
            case 7:
                // Unboxes a Boolean, so a null throws NullPointerException and any other type,
                // such as a string, throws ClassCastException.
                this.retourn = (Boolean) o;
                break;
            case 8:
                this.type = o.toString();
                break;
        }
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public void setRetourn(boolean retourn) {
        this.retourn = retourn;
    }

    public void setType(String type) {
        this.type = type;
    }
}

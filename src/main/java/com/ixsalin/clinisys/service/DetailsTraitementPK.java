/*
 * Groups three String fields as a key object that ksoap2 can serialize as indexed properties 0 to
 * 2. It is the type of DetailsTraitement's nested property at index 3, and its three property
 * methods map each index to the same field.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class DetailsTraitementPK implements KvmSerializable {

    private static final long serialVersionUID = 1L;

    /**
     * Protected rather than private, so subclasses and classes in this package can read these
     * fields directly without the getters.
     */
    protected String datePrise;
    protected String heurePrise;
    protected String num;

    public DetailsTraitementPK() {
        super();
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

        switch (i){
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "datePrise";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "heurePrise";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "num";
                break;
        }

    }

    @Override
    public String toString() {
        // Null fields are omitted and num is printed last with no trailing comma, so with only
        // datePrise set the text ends with ", ]".
        return "DetailsTraitementPK ["+
                (this.datePrise != null ? ("datePrise=" + this.datePrise + ", ") : "") +
                (this.heurePrise != null ? ("heurePrise=" + this.heurePrise + ", ") : "") +
                (this.num != null ? ("num=" + this.num ) : "" ) +
                "]";
    }

    public String getDatePrise() {
        return datePrise;
    }

    public String getHeurePrise() {
        return heurePrise;
    }

    public String getNum() {
        return num;
    }

    @Override
    public Object getProperty(int i) {

        Object obj = null;

        switch (i){
            case 0:
                obj = this.datePrise;
                break;
            case 1:
                obj = this.heurePrise;
                break;
            case 2:
                obj = this.num;
                break;
        }

        return obj;
    }

    @Override
    public int getPropertyCount() {
        // Bounds the indexes ksoap2 visits and must stay equal to the number of cases in each
        // switch.
        return 3;
    }

    public void setDatePrise(String datePrise) {
        this.datePrise = datePrise;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Stores each value's text form, so a null value throws NullPointerException; an index
        // above 2 is ignored.
        switch (i){
            case 0:
                this.datePrise = o.toString();
                break;
            case 1:
                this.heurePrise = o.toString();
                break;
            case 2:
                this.num = o.toString();
                break;
        }
    }
}

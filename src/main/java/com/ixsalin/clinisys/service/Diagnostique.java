/*
 * Holds a diagnosis record and exposes three of its fields to ksoap2 through KvmSerializable, so
 * it can be written to or read from a SOAP message by index. getProperty, setProperty and
 * getPropertyInfo share one index map: 0 is motifHospit, 1 is numdoss and 2 is userCreat, and
 * getPropertyCount bounds it at 3. remarque sits outside that map, so it moves only through its
 * getter, its setter and toString. getDescription turns the HTML held in motifHospit into display
 * text.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import android.text.Html;

import java.util.Hashtable;

public class Diagnostique implements KvmSerializable
{
    private   String motifHospit;
    private   String numdoss;
    private   String userCreat;
    /**
     * Not one of the indexed properties, so getProperty never returns it and setProperty never
     * fills it.
     */
    private   String remarque;

    public Diagnostique(String motifHospit  ,
                 String numdoss         , String userCreat)
    {

        this.motifHospit  = motifHospit ;
        this.numdoss    = numdoss;
        this.userCreat    = userCreat;
    }

    public String getRemarque() {
        return remarque;
    }

    public void setRemarque(String remarque) {
        this.remarque = remarque;
    }


    /**
     * Leaves every field null until setProperty or the setters fill them.
     */
    public Diagnostique(){}

    public Object getProperty(int i) {

        Object res = null;

        switch (i) {
            case 0:
                res = motifHospit ;
                break;
            case 1:
                res = numdoss;
                break;
            case 2:
                res = userCreat;
                break;


        }
        return res;
    }

    public int getPropertyCount() {
        return 3;
    }

    /**
     * val must be non-null, since each case calls toString() on it; an index outside 0 to 2 is
     * ignored.
     */
    public void setProperty(int i, Object val) {

        switch (i) {
            case 0:
                motifHospit  = val.toString() ;
                break;
            case 1:
                numdoss = val.toString();
                break;
            case 2:
                userCreat = val.toString();
                break;



        }
    }
    /**
     * Every property is declared as a string, which matches the toString() conversion in
     * setProperty; the names must stay in the same index order as getProperty and setProperty.
     */
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "motifHospit";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numdoss";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "userCreat";
                break;




        }
    }


    @Override
    public String toString()
    {
        return "Diagnostique{" +
                "motifHospit='"   + motifHospit  + '\'' +
                ", numdoss='"     + numdoss     + '\'' +
                ", userCreat='"     + userCreat     + '\'' +
                ", remarque='"     + remarque     + '\'' +
                '}';
    }
    public String getMotifHospit() {
        return motifHospit ;
    }

    public String getNumdoss() {
        return numdoss;
    }

    public String getUserCreat() {
        return userCreat;
    }

    public String getDescription(){

        // Plain text of the HTML, without the editor's style block, trimmed, with line breaks as <br>
        String styleBlock = "<!-- p.default { family:Dialog; size:3; bold:normal; italic:; foreground:#333333; } -->";
        // The anchors act on the whole string, not on each line, so only whitespace at the very
        // start and end goes; this runs before the newline step so that a trailing newline is
        // dropped instead of becoming a final <br>.
        String leadingSpaces = "^\\s+";
        String trailingSpaces = "\\s+$";
        String newline = "\n";

        // Example: if fromHtml yields "  a\nb\n", the trims give "a\nb" and the result is
        // "a<br>b". replace is literal, not a regex, so styleBlock is removed only where that
        // exact text appears.
        return Html.fromHtml(motifHospit ).toString().replace(styleBlock, "").replaceAll(leadingSpaces, "").replaceAll(trailingSpaces, "").replaceAll(newline,"<br>");



    }
    public void setMotifHospit(String motifHospit) {
        this.motifHospit  = motifHospit ;
    }

    public void setNumdoss(String numdoss) {
        this.numdoss = numdoss;
    }

    public void setUserCreat(String userCreat) {
        this.userCreat = userCreat;
    }




}

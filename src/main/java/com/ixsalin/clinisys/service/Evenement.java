/*
 * Event record carried over SOAP through ksoap2's KvmSerializable: the eight string fields map to
 * indexes 0 to 7 in declaration order, getProperty, setProperty and getPropertyInfo must agree on
 * that map, and getPropertyCount returns its size. Values come in through the eight-argument
 * constructor, the lowercase-named setters or setProperty, and go out through getProperty for
 * serialization or through the getters for display. getDescription builds an HTML fragment with a
 * bold header from date and userCreat, followed by the cleaned text of detail.
 */
package com.ixsalin.clinisys.service;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import android.text.Html;

import java.util.Hashtable;

public class Evenement implements KvmSerializable
{
    private   String access;
    private   String code;
    private   String evenements;
    private   String date;
    private   String detail;
    private   String idEvenement;
    private   String numdoss;
    private   String userCreat;





    /**
     * Arguments come in the same order as the property indexes, so argument n is what getProperty
     * returns for index n.
     */
    public Evenement(String access     , String code        ,
                 String evenements, String date        , String detail,
                 String idEvenement , String numdoss    , String userCreat)
    {
        this.access     = access;
        this.code       = code;
        this.evenements = evenements;
        this.date       = date;
        this.detail     = detail;
        this. idEvenement = idEvenement;
        this.numdoss    = numdoss;
        this.userCreat    = userCreat;
    }

    /**
     * All fields stay null until setProperty or the setters fill them, and getProperty returns
     * null for any index still unset.
     */
    public Evenement(){}

    /**
     * Returns the field for index i; any index outside 0 to 7 yields null.
     */
    public Object getProperty(int i)
    {

        Object res = null;

        switch (i)
        {
            case 0:
                res = access;
                break;
            case 1:
                res = code;
                break;
            case 2:
                res = evenements;
                break;
            case 3:
                res = date;
                break;
            case 4:
                res = detail;
                break;
            case 5:
                res = idEvenement;
                break;
            case 6:
                res = numdoss;
                break;
            case 7:
                res = userCreat;
                break;


        }
        return res;
    }

    /**
     * Must match the eight cases used in getProperty, setProperty and getPropertyInfo. Raising it
     * without adding cases gives null values and leaves propertyInfo untouched for the extra
     * indexes.
     */
    public int getPropertyCount()
    {
        return 8;
    }

    /**
     * Each case stores val.toString(), so val must be non-null and any non-string value arrives as
     * its text form; indexes outside 0 to 7 are ignored.
     */
    public void setProperty(int i, Object val)
    {

        switch (i)
        {
            case 0:
                access = val.toString();
                break;
            case 1:
                code = val.toString();
                break;
            case 2:
                evenements = val.toString();
                break;
            case 3:
                date = val.toString();
                break;
            case 4:
                detail = val.toString();
                break;
            case 5:
                idEvenement = val.toString();
                break;
            case 6:
                numdoss = val.toString();
                break;
            case 7:
                userCreat = val.toString();
                break;


        }
    }
    /**
     * Sets only type and name and leaves hashtable unused; every property is declared as a string,
     * which matches the toString() conversion in setProperty, and an index outside 0 to 7 leaves
     * propertyInfo as the caller passed it.
     */
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo)
    {
        switch (i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "access";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "code";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "evenements";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "date";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "detail";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "idEvenement";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numdoss";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "userCreat";
                break;




        }
    }


    @Override
    public String toString()
    {
        return "Evenement{" +
                "access='"   + access  + '\'' +
                ", code='"     + code     + '\'' +
                ", evenements='"     + evenements     + '\'' +
                ", date='"     + date     + '\'' +
                ", detail='"     + detail     + '\'' +
                ", idEvenement='"   + idEvenement   + '\'' +
                ", numdoss='"     + numdoss     + '\'' +
                ", userCreat='"     + userCreat     + '\'' +
                '}';
    }
    public String getaccess() {
        return access;
    }

    public String getcode() {
        return code;
    }

    public String getdate() {
        return date;
    }

    public String getdetail() {
        return detail;
    }

    public String getevenements() {
        return evenements;
    }
    public String getidEvenement() {
        return idEvenement ;
    }
    public String getnumdoss() {
        return numdoss;
    }
    public String getUserCreat() {
        return userCreat;
    }

    public void setaccess(String access) {
        this.access = access;
    }

    public void setcode(String code) {
        this.code = code;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public void setdetail(String detail) {
        this.detail = detail;
    }

    public void setevenements(String evenements) {
        this.evenements = evenements;
    }
    public void setidEvenement(String idEvenement) {
        this.idEvenement = idEvenement ;
    }
    public void setnumdoss(String numdoss) {
        this.numdoss = numdoss;
    }
    public void setUserCreat(String userCreat) {
        this.userCreat = userCreat ;
    }

    public String getDescription(){

        // Plain text of the HTML, without the editor's style block, trimmed, with line breaks as <br>
        String styleBlock = "<!-- p.default { family:Dialog; size:3; bold:normal; italic:; foreground:#333333; } -->";
        // The ^ and $ anchors act on the whole string, so only outer whitespace is removed;
        // trimming before the newline step keeps a trailing newline from turning into a final
        // <br>.
        String leadingSpaces = "^\\s+";
        String trailingSpaces = "\\s+$";
        String newline = "\n";

        // Only detail is cleaned here, not the header fields; a detail that yields "x\ny" becomes
        // "x<br>y".
        String description =Html.fromHtml(detail).toString().replace(styleBlock, "").replaceAll(leadingSpaces, "").replaceAll(trailingSpaces, "").replaceAll(newline,"<br>");

        // Example: date "D", userCreat "U" and a detail that yields "x" give "<b>[ D - U
        // ]</b><br>x<br>"; a null date or userCreat prints as null in the header.
        return"<b>[ "+date+" - "+userCreat+" ]</b>" +"<br>"+description+"<br>";



    }



}

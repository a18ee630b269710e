/*
 * Event holder whose code and date are Code and DateEvent objects rather than strings, with the
 * other six fields as strings; it does not implement KvmSerializable, so it has no indexed
 * property map. getDescription builds the same HTML fragment as Evenement.getDescription, but date
 * enters the header through string concatenation, so the header shows whatever that object's
 * toString returns, or null.
 */
package com.ixsalin.clinisys.service;

import android.text.Html;

public class EvenementServlet
{
    private   String access;

    /**
     * Reachable only through getCode and setCode; toString prints it without quotes, unlike the
     * string fields.
     */
    private   Code code;
    private   String evenements;

    private   DateEvent date;
    private   String detail;
    /**
     * Read and written through getidEvenement and setidEvenement, whose spelling differs from the
     * field's.
     */
    private   String iDEvenement;
    private   String numdoss;

    private   String userCreat;


    public Code getCode() {
        return code;
    }

    public DateEvent getDate() {
        return date;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public void setDate(DateEvent date) {
        this.date = date;
    }

    @Override
    public String toString()
    {
        return "EvenementServlet{" +
                "access='"   + access  + '\'' +
                ", code="     + code     +
                ", evenements='"     + evenements     + '\'' +
                ", date="     + date     +
                ", detail='"     + detail     + '\'' +
                ", iDEvenement='"   + iDEvenement   + '\'' +
                ", numdoss='"     + numdoss     + '\'' +
                ", userCreat='"     + userCreat     + '\'' +
                '}';
    }

    public String getaccess() {
        return access;
    }

    public String getdetail() {
        return detail;
    }

    public String getevenements() {
        return evenements;
    }
    public String getidEvenement() {
        return iDEvenement ;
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

    public void setdetail(String detail) {
        this.detail = detail;
    }

    public void setevenements(String evenements) {
        this.evenements = evenements;
    }
    public void setidEvenement(String iDEvenement) {
        this.iDEvenement = iDEvenement ;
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
        String leadingSpaces = "^\\s+";
        String trailingSpaces = "\\s+$";
        String newline = "\n";

        // Outer whitespace is removed before newlines become <br>, so text that yields "  x\n"
        // becomes "x" with no trailing break.
        String description =Html.fromHtml(detail).toString().replace(styleBlock, "").replaceAll(leadingSpaces, "").replaceAll(trailingSpaces, "").replaceAll(newline,"<br>");

        return"<b>[ "+date+" - "+userCreat+" ]</b>" +"<br>"+description+"<br>";



    }



}

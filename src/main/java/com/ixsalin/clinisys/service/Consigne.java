/*
 * Holds one task record, mostly as text, and orders tasks by the moment built from the date in
 * datetache and the time in heurtache. getDateHeurtacheCalendar parses both strings into a
 * Calendar and caches it in dateCalendar. compareTo calls it on both objects, so sorting a list
 * reparses every element and refreshes its dateCalendar as it goes. getDateHeurtache parses the
 * same two strings into display text instead.
 */
package com.ixsalin.clinisys.service;

import java.util.Calendar;

public class Consigne implements Comparable <Consigne>{
    private String datetache;
    private String heurtache;
    private String  details;
    private String  observation;
    private String codeMedecin;
    private String   nomMed;
    private String codeinf;
    private String  userCreate;
    private String userRealise;
    private String  etat;
    private String userDelete;
    private String  dateDelete;
    private String dateRealisation;
    private String type;
    private String  id;
    private String  codCli;
    private String  date;
    /**
     * Written only by getDateHeurtacheCalendar. The setters for datetache and heurtache do not
     * refresh it, so it can still hold a moment built from earlier values.
     */
    private Calendar dateCalendar;
    private String listCode;
    private String  codeExamen;
    private String  idCons;
    private String numeroDossier;
    /**
     * Boxed Boolean that starts as false; setSelected(null) is accepted, and getSelected then
     * returns null.
     */
    private Boolean isSelected=false;
    public String getCodeinf() {
        return codeinf;
    }

    public void setCodeinf(String codeinf) {
        this.codeinf = codeinf;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public Calendar getDateCalendar() {
        return dateCalendar;
    }
    public Calendar getDateHeurtacheCalendar() {
        // Each call replaces the stored calendar, so getDateCalendar returns null until this
        // method has run once. Seconds and milliseconds are set to zero, so two tasks at the
        // same minute compare equal.
        dateCalendar = Calendar.getInstance();
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.MILLISECOND, 0);
        try {
                String date = datetache;
                String heurt = heurtache;

                // datetache is read as year-month-day before its "T". Only that part is used, so
                // any time written after the T is ignored.
                String[] dateregex = date.split("T");
                String[] date1regex = dateregex[0].split("-");

                // heurtache is read as hour:minute after its "T", and its date part is ignored. A
                // value with no "T" yields one array element, and index 1 then throws
                // ArrayIndexOutOfBoundsException, which the catch below does not cover.
                String[] datehourdregex = heurt.split("T");
                String[] datehourdregex2 = datehourdregex[1].split(":");

                String J = date1regex[2];
                String M = date1regex[1];
                String A = date1regex[0];
                String Hr = datehourdregex2[0];
                String Min = datehourdregex2[1];
            // Fields are set one at a time. If the hour or minute fails to parse, the day, month
            // and year already set keep their new values and the rest keep the current time.
            dateCalendar.set(Calendar.DATE, Integer.parseInt(J));
            // Calendar months count from 0, so "03" becomes 2.
            dateCalendar.set(Calendar.MONTH, (Integer.parseInt(M) - 1));
            dateCalendar.set(Calendar.YEAR, Integer.parseInt(A));
            dateCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(Hr));
            dateCalendar.set(Calendar.MINUTE, Integer.valueOf(Min));
            } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            }

            return dateCalendar;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getIdCons() {
        return idCons;
    }

    public void setIdCons(String idCons) {
        this.idCons = idCons;
    }

    public String getCodeExamen() {
        return codeExamen;
    }

    public void setCodeExamen(String codeExamen) {
        this.codeExamen = codeExamen;
    }

    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    public String getDatetache() {
        return datetache;
    }

    public void setDatetache(String datetache) {
        this.datetache = datetache;
    }

    public String getHeurtache() {
        return heurtache;
    }

    public void setHeurtache(String heurtache) {
        this.heurtache = heurtache;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getCodeMedecin() {
        return codeMedecin;
    }

    public void setCodeMedecin(String codeMedecin) {
        this.codeMedecin = codeMedecin;
    }

    public String getNomMed() {
        return nomMed;
    }

    public void setNomMed(String nomMed) {
        this.nomMed = nomMed;
    }

    public String getUserCreate() {
        return userCreate;
    }

    public void setUserCreate(String userCreate) {
        this.userCreate = userCreate;
    }

    public String getUserRealise() {
        return userRealise;
    }

    public void setUserRealise(String userRealise) {
        this.userRealise = userRealise;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getUserDelete() {
        return userDelete;
    }

    public void setUserDelete(String userDelete) {
        this.userDelete = userDelete;
    }

    public String getDateDelete() {
        return dateDelete;
    }

    public void setDateDelete(String dateDelete) {
        this.dateDelete = dateDelete;
    }

    public String getDateRealisation() {
        return dateRealisation;
    }

    public void setDateRealisation(String dateRealisation) {
        this.dateRealisation = dateRealisation;
    }

    public String getCodCli() {
        return codCli;
    }

    public void setCodCli(String codCli) {
        this.codCli = codCli;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds day/month/year hour:minute text from the same parts as getDateHeurtacheCalendar. Day,
     * month and year go through parseInt, which drops leading zeros, while hour and minute are
     * copied as text: day "07", month "03", hour "09" and minute "05" give "7/3/<year> 09:05".
     * Nothing is caught here, so a malformed value passes its exception to the caller.
     */
    public String getDateHeurtache() {
        String date = datetache;
        String heurt = heurtache;

        String[] dateregex = date.split("T");
        String[] date1regex = dateregex[0].split("-");

        String[] datehourdregex = heurt.split("T");
        String[] datehourdregex2 = datehourdregex[1].split(":");

        String J = date1regex[2];
        String M = date1regex[1];
        String A = date1regex[0];
        String Hr = datehourdregex2[0];
        String Min = datehourdregex2[1];
        return Integer.parseInt(J) + "/" + Integer.parseInt(M) + "/" + Integer.parseInt(A) + " " + Hr + ":" + Min;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int compareTo(Consigne consigne) {
        // The result is negative, zero or positive as this task's minute is earlier than, equal to
        // or later than the other's, and consigne must be non-null.
        return this.getDateHeurtacheCalendar().compareTo(consigne.getDateHeurtacheCalendar());
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}

/*
 * A plain bean for an event date whose year, month, day, hour and minute are each kept as separate
 * text, exactly as received.
 */
package com.ixsalin.clinisys.service;

/**
 * The date of an EvenementServlet (Gson), split into its parts as the servlet sends them.
 */
public class DateEvent {

    /**
     * All five parts are Strings, so nothing checks their range or padding; a reader must parse
     * them and handle null parts.
     */
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;

    public DateEvent() {
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }
}

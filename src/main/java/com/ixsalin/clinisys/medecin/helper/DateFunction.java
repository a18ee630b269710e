package com.ixsalin.clinisys.medecin.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the doctors' portal. The portal's REST API sends and takes "yyyy-MM-dd'T'HH:mm:ss";
 * reading goes through the app's DateFunction, which also accepts the other formats.
 */
public class DateFunction {

    /**
     * Now, in the portal's form "yyyy-MM-dd'T'HH:mm:ss" (the date of a message sent).
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.FRANCE).format(new Date());
    }

    /**
     * "dd/MM/yyyy" of a portal date; "" if unreadable.
     */
    public static String getDateFormat(String date) {
        return com.ixsalin.clinisys.utils.DateFunction.getDate(date);
    }

    public static String getDate(String date) {
        return com.ixsalin.clinisys.utils.DateFunction.getDate(date);
    }

    /**
     * The French day name, e.g. "lundi"; "" if unreadable.
     */
    public static String getDayName(String date) {
        return print("EEEE", date);
    }

    /**
     * The day and French month name, e.g. "14 décembre"; "" if unreadable.
     */
    public static String getDayAndMonthName(String date) {
        return print("d MMMM", date);
    }

    private static String print(String pattern, String date) {
        if (com.ixsalin.clinisys.utils.DateFunction.getDate(date).isEmpty())
            return "";
        return new SimpleDateFormat(pattern, Locale.FRANCE).format(com.ixsalin.clinisys.utils.DateFunction.getDateCalender(date).getTime());
    }
}

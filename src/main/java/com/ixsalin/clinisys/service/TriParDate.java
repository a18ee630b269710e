/*
 * Orders Date objects newest first. compare rebuilds each one's day, month, year, hour and minute
 * as dd/MM/yyyy HH:mm text, parses both, and compares the second against the first.
 */
package com.ixsalin.clinisys.service;

import android.net.ParseException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class TriParDate implements Comparator<Date> {
    @Override
    public int compare(Date date1, Date date2) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String dateText1 = date1.day + "/" + date1.month + "/" + date1.year + " " + date1.hour + ":" + date1.minute;
        String dateText2 = date2.day + "/" + date2.month + "/" + date2.year + " " + date2.hour + ":" + date2.minute;
        int order;
        try
        {
            // Reversing the operands gives a positive result when date2 is later, so sorted lists
            // put later entries first.
            order = format.parse( dateText2 ).compareTo( format.parse( dateText1 ) );
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
            // On a parse failure the stack trace is printed and 1 is returned, ranking date1 after
            // date2 whatever the values.
            return 1;
        }
        return order;

    }
}

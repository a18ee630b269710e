package com.ixsalin.clinisys.utils;

import java.util.Calendar;

/**
 * Helpers for the nurses' tasks and observations.
 */
public class TacheInfirmierFunction {

    /**
     * The day of date (server form or "dd/MM/yyyy") at the hour "HH:mm"; the hour is left at the
     * date's own when it is unreadable.
     */
    public static Calendar getDateCalender(String date, String heure) {
        Calendar calendar = DateFunction.getDateCalender(date);
        String[] parts = heure == null ? new String[0] : heure.trim().split(":");
        if (parts.length >= 2 && parts[0].matches("\\d{1,2}") && parts[1].matches("\\d{1,2}")) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }
}

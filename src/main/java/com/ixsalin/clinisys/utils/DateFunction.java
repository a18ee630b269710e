package com.ixsalin.clinisys.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the app shows and sends them. The server sends xsd:dateTime text
 * ("2026-12-10T09:30:00", sometimes with a fraction or an offset, which are ignored); the
 * screens show "dd/MM/yyyy" and "HH:mm", and the care sheet works with "dd/MM/yyyy HH:mm". Reading
 * methods accept any of the formats below; those that move a date keep the format they were given.
 */
public class DateFunction {

    private static final String DAY = "dd/MM/yyyy";
    private static final String DAY_HOUR = "dd/MM/yyyy HH:mm";
    private static final String XML = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String[] FORMATS = {XML, "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss", DAY_HOUR, DAY};

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.FRANCE);
        format.setLenient(false);
        return format;
    }

    /**
     * The pattern of FORMATS that reads the whole text, or null. A server date keeps only its
     * first 19 characters, dropping a fraction or an offset.
     */
    private static String patternOf(String text) {
        if (text == null)
            return null;
        String s = clean(text);
        for (String pattern : FORMATS) {
            ParsePosition position = new ParsePosition(0);
            if (format(pattern).parse(s, position) != null && position.getIndex() == s.length())
                return pattern;
        }
        return null;
    }

    private static String clean(String text) {
        String s = text.trim();
        if (s.length() > 19 && s.charAt(10) == 'T')
            s = s.substring(0, 19);
        return s;
    }

    /**
     * The date read from text in any known format, or null.
     */
    private static Date parse(String text) {
        String pattern = patternOf(text);
        return pattern == null ? null : format(pattern).parse(clean(text), new ParsePosition(0));
    }

    private static String print(String pattern, Date date) {
        return format(pattern).format(date);
    }

    /**
     * Moves the date by amount of the Calendar field, keeping its format; unreadable text is
     * returned as is.
     */
    private static String add(String text, int field, int amount) {
        String pattern = patternOf(text);
        if (pattern == null)
            return text;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format(pattern).parse(clean(text), new ParsePosition(0)));
        calendar.add(field, amount);
        return print(pattern, calendar.getTime());
    }

    /**
     * Whole days from the first date's day to the second's (negative when the second is earlier).
     */
    private static int daysBetween(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * "dd/MM/yyyy" of a date in any known format; "" for null or unreadable text.
     */
    public static String getDate(String date) {
        Date d = parse(date);
        return d == null ? "" : print(DAY, d);
    }

    /**
     * "dd/MM/yyyy HH:mm" of a date in any known format; "" for null or unreadable text.
     */
    public static String getDate2(String date) {
        Date d = parse(date);
        return d == null ? "" : print(DAY_HOUR, d);
    }

    /**
     * "dd/MM/yyyy" of a time in milliseconds (a date picked in a calendar).
     */
    public static String getDate_(long millis) {
        return print(DAY, new Date(millis));
    }

    /**
     * "HH:mm" of a date with a time, or of a time alone ("7:30", "07:30:00", a note's "9:5"); "" otherwise.
     */
    public static String getHeure(String date) {
        if (date == null)
            return "";
        Date d = parse(date);
        if (d != null)
            return print("HH:mm", d);
        String[] parts = date.trim().split(":");
        if (parts.length >= 2 && parts[0].matches("\\d{1,2}") && parts[1].matches("\\d{1,2}"))
            return String.format(Locale.FRANCE, "%02d:%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        return "";
    }

    /**
     * "dd/MM" of a date in any known format.
     */
    public static String getJourMois(String date) {
        Date d = parse(date);
        return d == null ? "" : print("dd/MM", d);
    }

    /**
     * Today, "dd/MM/yyyy".
     */
    public static String getCurrentDate() {
        return print(DAY, new Date());
    }

    /**
     * Now, "dd/MM/yyyy HH:mm:ss" (time of a local save).
     */
    public static String getDateNow() {
        return print("dd/MM/yyyy HH:mm:ss", new Date());
    }

    /**
     * Now, "yyyyMMddHHmmss" (for file names).
     */
    public static String getDateNowNum() {
        return print("yyyyMMddHHmmss", new Date());
    }

    /**
     * The time now, "HH:mm:ss".
     */
    public static String getDatetime() {
        return print("HH:mm:ss", new Date());
    }

    /**
     * The server form ("yyyy-MM-dd'T'00:00:00") of a date typed as "dd/MM/yyyy"; "" if unreadable.
     */
    public static String getStringToDate(String date) {
        Date d = parse(date);
        return d == null ? "" : print("yyyy-MM-dd'T'00:00:00", d);
    }

    /**
     * The server form ("yyyy-MM-dd'T'HH:mm:00") of a date "dd/MM/yyyy" and an hour "HH:mm"; "" if
     * either is unreadable.
     */
    public static String getStringToDateHeure(String date, String heure) {
        Date d = parse(date + " " + heure);
        return d == null ? "" : print("yyyy-MM-dd'T'HH:mm:00", d);
    }

    /**
     * The date read into a Calendar; now when the text is unreadable.
     */
    public static Calendar getDateCalender(String date) {
        Calendar calendar = Calendar.getInstance();
        Date d = parse(date);
        if (d != null)
            calendar.setTime(d);
        return calendar;
    }

    /**
     * The next day, in the format given.
     */
    public static String setUpDate(String date) {
        return add(date, Calendar.DAY_OF_MONTH, 1);
    }

    public static String setUpDateFormat(String date) {
        return add(date, Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * The day before, in the format given.
     */
    public static String setDownDateFormat(String date) {
        return add(date, Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * The date plus a number of days typed by the user, in the format given; the date unchanged
     * when the days are blank or not a number.
     */
    public static String setUpDate_String(String date, String nbrJours) {
        int days;
        try {
            days = Integer.parseInt(nbrJours.trim());
        } catch (NumberFormatException e) {
            return date;
        }
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static String getDateJourPlusUn(String date) {
        return add(date, Calendar.DAY_OF_MONTH, 1);
    }

    public static String getDateJourMoinsUn(String date) {
        return add(date, Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * "dd/MM/yyyy HH:mm" plus a number of hours (negative to go back), "dd/MM/yyyy HH:mm".
     */
    public static String getHourPlusNbrString(String date, int nbrHeures) {
        Date d = parse(date);
        if (d == null)
            return date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.HOUR_OF_DAY, nbrHeures);
        return print(DAY_HOUR, calendar.getTime());
    }

    /**
     * One hour earlier, "dd/MM/yyyy HH:mm".
     */
    public static String getHourMoinsNbrString(String date) {
        return getHourPlusNbrString(date, -1);
    }

    /**
     * The day part "dd/MM/yyyy" of a date with a time.
     */
    public static String getDateFromDateString(String date) {
        return getDate(date);
    }

    /**
     * The hour (0-23) of a date with a time; -1 if unreadable.
     */
    public static int getHourFromDate(String date) {
        Date d = parse(date);
        if (d == null)
            return -1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Negative, zero or positive as the first date is before, equal to or after the second.
     * Unreadable dates count as equal.
     */
    public static int compareDateString(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        if (a == null || b == null)
            return 0;
        return a.compareTo(b);
    }

    /**
     * True when the date is not after the maximum.
     */
    public static boolean beforeOrEqualMaxDate(String maxDate, String date) {
        Date max = parse(maxDate);
        Date d = parse(date);
        return max != null && d != null && !d.after(max);
    }

    /**
     * True when the date is not before the minimum.
     */
    public static boolean afterOrEqualMinDate(String minDate, String date) {
        Date min = parse(minDate);
        Date d = parse(date);
        return min != null && d != null && !d.before(min);
    }

    /**
     * True when both dates are readable and the end date is not before the start date.
     */
    public static boolean compareDateD_DateF(String dateFin, String dateDebut) {
        Date fin = parse(dateFin);
        Date debut = parse(dateDebut);
        return fin != null && debut != null && !fin.before(debut);
    }

    /**
     * Whole days from the first date to the second; 0 if either is unreadable.
     */
    public static int getDiffDate(String from, String to) {
        Date a = parse(from);
        Date b = parse(to);
        return a == null || b == null ? 0 : daysBetween(a, b);
    }

    public static int getNbrJour(String from, String to) {
        return getDiffDate(from, to);
    }

    /**
     * Days since the admission date (0 on the day of admission or if unreadable).
     */
    public static int getNombreDejourAdmission(String dateArr) {
        Date d = parse(dateArr);
        return d == null ? 0 : Math.max(0, daysBetween(d, new Date()));
    }

    /**
     * Age in days from the birth date; 0 if unreadable.
     */
    public static int getAgeEnJours(String datNai) {
        Date d = parse(datNai);
        return d == null ? 0 : daysBetween(d, new Date());
    }

    /**
     * Age in whole years, months and days at today: {years, months, days}, or null if unreadable.
     */
    private static int[] age(String datNai) {
        Date d = parse(datNai);
        if (d == null)
            return null;
        Calendar birth = Calendar.getInstance();
        birth.setTime(d);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
            months--;
        return new int[]{months / 12, months, daysBetween(d, now.getTime())};
    }

    /**
     * "45 ans" from a birth date; under a year "5 mois", under a month "12 jours"; "" if
     * unreadable.
     */
    public static String getAge(String datNai) {
        int[] age = age(datNai);
        if (age == null)
            return "";
        if (age[0] > 0)
            return age[0] + " ans";
        if (age[1] > 0)
            return age[1] + " mois";
        return age[2] + " jours";
    }

    /**
     * getAge in Arabic.
     */
    public static String getAgeArabe(String datNai) {
        int[] age = age(datNai);
        if (age == null)
            return "";
        if (age[0] > 0)
            return age[0] + " سنة";
        if (age[1] > 0)
            return age[1] + " شهر";
        return age[2] + " يوم";
    }

    /**
     * "mm:ss" of a duration in milliseconds.
     */
    public static String convertMilliSecondeToMinute(int millis) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        return String.format(Locale.FRANCE, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A number of seconds as "m min ss", or just the seconds under a minute.
     */
    public static String convertSeconde(int seconds) {
        if (seconds < 60)
            return String.valueOf(seconds);
        return String.format(Locale.FRANCE, "%d min %02d", seconds / 60, seconds % 60);
    }
}

/*
 * Represents a point in time in two forms: integer orig_* fields and text fields (year, two-digit
 * month, day and hour) plus integer minute, second and timezone. convertDate parses a timestamp
 * string into both forms. AfficheDate, compareTo, equals and compare then read only the text
 * fields and minute, and trierliste uses compare to reorder a list in place. The class name hides
 * java.util.Date, so that type is written fully qualified here.
 */
package com.ixsalin.clinisys.service;

import android.net.ParseException;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.TimeZone;

public class Date implements Comparable<Date>
{

    //original data
    public Object orig_eon;
    public int orig_year, orig_month, orig_day, orig_hour,
            orig_minute,orig_second, orig_timezone;

    public double orig_fracSeconds;

    //formatted values
    public Object eon;
    /**
     * compareField orders these by length before characters, so values must share one width: "9"
     * sorts below "09".
     */
    public String year,month,day;
    public int timezone;
    public String hour;
    public int minute,second;

    public double fractionalSecond;

    public Date()
    {
        super();
    }

    public static Date convertDate(String ddate) {
        // Keeps the yyyy-MM-ddTHH:mm prefix and drops any seconds, fraction or zone. Input shorter
        // than 16 characters throws StringIndexOutOfBoundsException, and null throws
        // NullPointerException.
        String d=ddate.substring(0, 16);
        // Appends zero seconds and milliseconds to match the pattern below; a value ending T14:05
        // becomes T14:05:00.000. Seconds and fraction are therefore always 0.
        d=d+":00.000";

        Log.d("TAG24543","convertDate000: "+d);

        // No zone is set on the format, so the text is read in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // Starts as the current time. If parsing fails, the exception is only logged and the
        // fields below describe this moment instead of the input.
        java.util.Date parsed = new java.util.Date();
        try {
            parsed = df.parse(d);
            Log.d("TAG24543","convertDate111: "+parsed.toString());
        } catch (Exception e) {
            Log.d("TAG24543","convertDate: "+e);
        }
        Date date = new Date();
        // java.util.Date counts years from 1900 and months from 0, hence the +1900 and +1.
        date.setOrig_year(parsed.getYear() + 1900);
        date.setOrig_month(parsed.getMonth() + 1);
        date.setOrig_day(parsed.getDate());
        date.setOrig_hour(parsed.getHours());
        date.setOrig_minute(parsed.getMinutes());
        date.setOrig_second(parsed.getSeconds());

        //millisecond to second (double)
        double orig_frac = (parsed.getTime() % 1000) / 1000.0;
        // The millisecond remainder over 1000.0 gives a fraction such as 0.25 for 250 ms; here it
        // is always 0.
        date.setOrig_fracSeconds(orig_frac);

        //millisecond to minute (int)
        date.setOrig_timezone(TimeZone.getTimeZone("UTC").getOffset(parsed.getTime()) / 60000);
        date.setYear(String.valueOf(date.getOrig_year()));
        // %02d pads to two digits, so month 3 becomes "03" and hour 9 becomes "09".
        date.setMonth(String.format("%02d", date.getOrig_month()));
        date.setDay(String.format("%02d", date.getOrig_day()));
        // The UTC zone has offset 0 at every instant, so timezone and orig_timezone are both 0.
        date.setTimezone(date.getOrig_timezone());
        date.setHour(String.format("%02d", date.getOrig_hour()));
        date.setMinute(date.getOrig_minute());
        date.setSecond(date.getOrig_second());
        date.setFractionalSecond(date.getOrig_fracSeconds());

        return date;
    }
    public String AfficheDate() {
        // Joins day, month and year with slashes, then the hour with an h suffix; day "07", month
        // "03" and hour "09" give "07/03/<year> 09h". Minutes are not shown.
        return day+"/"+month+"/"+year+" "+ hour+"h";
    }

    @Override
    public int compareTo(Date o) {

        // Equal year, month, day, hour and minute return 0 whatever the seconds.
        if(equals(o)){
            return 0;
        }

        int c = compareField(year, o.year);
        if (c == 0) c = compareField(month, o.month);
        if (c == 0) c = compareField(day, o.day);
        if (c == 0) c = compareField(hour, o.hour);
        if (c == 0) c = Integer.compare(minute, o.minute);
        return c;
    }

    private static int compareField(String a, String b) {
        // null sorts before any non-null value, and two nulls are equal.
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        // A shorter string sorts first, so "9" comes before "10" although "9" is greater character
        // by character.
        if (a.length() != b.length()) return Integer.compare(a.length(), b.length());
        return a.compareTo(b);
    }
    public int compare(Date d1,Date d2){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String dateStart = d1.day+"/"+d1.month+"/"+d1.year+" "+d1.hour+":"+d1.minute;
        String dateStop = d2.day+"/"+d2.month+"/"+d2.year+" "+d2.hour+":"+d2.minute;
        java.util.Date d1s = null;
        try {
            d1s = simpleDateFormat.parse(dateStart);
            java.util.Date d2s = simpleDateFormat.parse(dateStop);
            // Returns 0 only when d1 is strictly after d2. An equal or earlier d1, or any parse
            // failure, reaches the return 1 below.
            if(d1s.after(d2s))return 0;
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
        }

        return 1;
    }
    /**
     * Takes a Date, not an Object, so it overloads rather than overrides Object.equals;
     * List.contains and hash lookups still use identity. A null other throws NullPointerException.
     */
    public boolean equals(Date other){
        if( minute == other.minute && Objects.equals(year, other.year)
                && Objects.equals(month, other.month)
                && Objects.equals(day, other.day)
                && Objects.equals(hour, other.hour)
        )
            return true;
        return false;
    }

    public String getDay() {
        return day;
    }

    public Object getEon() {
        return eon;
    }

    public double getFractionalSecond() {
        return fractionalSecond;
    }

    public String getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getMonth() {
        return month;
    }

    public int getOrig_day() {
        return orig_day;
    }

    public Object getOrig_eon() {
        return orig_eon;
    }

    public double getOrig_fracSeconds() {
        return orig_fracSeconds;
    }

    public int getOrig_hour() {
        return orig_hour;
    }

    public int getOrig_minute() {
        return orig_minute;
    }

    public int getOrig_month() {
        return orig_month;
    }

    public int getOrig_second() {
        return orig_second;
    }

    public int getOrig_timezone() {
        return orig_timezone;
    }

    public int getOrig_year() {
        return orig_year;
    }

    public int getSecond() {
        return second;
    }

    public int getTimezone() {
        return timezone;
    }

    public String getYear() {
        return year;
    }

    /**
     * A constant hash stays consistent with any equality, but every instance shares one bucket in
     * hash-based collections.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEon(Object eon) {
        this.eon = eon;
    }

    public void setFractionalSecond(double fractionalSecond) {
        this.fractionalSecond = fractionalSecond;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOrig_day(int orig_day) {
        this.orig_day = orig_day;
    }

    public void setOrig_eon(Object orig_eon) {
        this.orig_eon = orig_eon;
    }

    public void setOrig_fracSeconds(double orig_fracSeconds) {
        this.orig_fracSeconds = orig_fracSeconds;
    }

    public void setOrig_hour(int orig_hour) {
        this.orig_hour = orig_hour;
    }

    public void setOrig_minute(int orig_minute) {
        this.orig_minute = orig_minute;
    }

    public void setOrig_month(int orig_month) {
        this.orig_month = orig_month;
    }

    public void setOrig_second(int orig_second) {
        this.orig_second = orig_second;
    }

    public void setOrig_timezone(int orig_timezone) {
        this.orig_timezone = orig_timezone;
    }

    public void setOrig_year(int orig_year) {
        this.orig_year = orig_year;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "Date{" +
                "orig_eon=" + orig_eon +
                ", orig_year=" + orig_year +
                ", orig_month=" + orig_month +
                ", orig_day=" + orig_day +
                ", orig_hour=" + orig_hour +
                ", orig_minute=" + orig_minute +
                ", orig_second=" + orig_second +
                ", orig_fracSeconds=" + orig_fracSeconds +
                ", orig_timezone=" + orig_timezone +
                ", eon=" + eon +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", timezone=" + timezone +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", fractionalSecond=" + fractionalSecond +
                '}';
    }

    /**
     * Sorts the given list in place, earliest first, and returns that same list. It visits every
     * ordered pair, which is n squared compare calls, each parsing two strings.
     */
    public ArrayList<Date> trierliste(ArrayList<Date> list_a_trier){
        for (int i=0;i<list_a_trier.size();i++){
            for (int j=0;j<list_a_trier.size();j++){
                // Swaps when element i is not after element j. For [later, earlier], i=0,j=1
                // leaves the list as it is, then i=1,j=0 swaps it to [earlier, later].
                if(compare(list_a_trier.get(i),list_a_trier.get(j))==1){
                    Date temp=list_a_trier.get(i);
                    list_a_trier.set(i,list_a_trier.get(j));
                    list_a_trier.set(j,temp);
                }
            }
        }
        return  list_a_trier;
    }

}

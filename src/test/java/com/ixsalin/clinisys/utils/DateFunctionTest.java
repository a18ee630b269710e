/*
 * Tests DateFunction's conversions between the server's ISO-like strings and dd/MM/yyyy dates, day
 * shifts across a month or year, care-sheet hour arithmetic and range checks.
 */
package com.ixsalin.clinisys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The date formats of the server calls and of the care sheet.
 */
public class DateFunctionTest {

    @Test
    public void serverDatesAreShownAsDayAndHour() {
        assertEquals("10/12/2026", DateFunction.getDate("2026-12-10T09:30:00+01:00"));
        // Fractions of a second are dropped, and a one-digit hour comes back padded: 7:30 gives
        // 07:30.
        assertEquals("09:30", DateFunction.getHeure("2026-12-10T09:30:00.123"));
        assertEquals("07:30", DateFunction.getHeure("7:30"));
        assertEquals("", DateFunction.getDate(null));
    }

    @Test
    public void typedDatesAreSentInTheServerForm() {
        // A typed date alone gets midnight; with an hour given, 07:05 becomes T07:05:00.
        assertEquals("2026-12-14T00:00:00", DateFunction.getStringToDate("14/12/2026"));
        assertEquals("2026-12-14T07:05:00", DateFunction.getStringToDateHeure("14/12/2026", "07:05"));
    }

    @Test
    public void movingADateKeepsItsFormat() {
        // Moving one day up or down keeps each input's own format, here across the new year.
        assertEquals("2027-01-01", DateFunction.setUpDateFormat("2026-12-31"));
        assertEquals("2026-12-31T10:00:00", DateFunction.setDownDateFormat("2027-01-01T10:00:00"));
        assertEquals("19/12/2026", DateFunction.setUpDate_String("14/12/2026", "5"));
        // no number of days typed: the date stays
        assertEquals("14/12/2026", DateFunction.setUpDate_String("14/12/2026", " "));
    }

    @Test
    public void sheetHoursCrossMidnight() {
        // 23:00 plus 2 hours rolls over both the day and the year.
        String next = DateFunction.getHourPlusNbrString("31/12/2026 23:00", 2);
        assertEquals("01/01/2027 01:00", next);
        assertEquals("01/01/2027", DateFunction.getDateFromDateString(next));
        assertEquals(1, DateFunction.getHourFromDate(next));
        // The bound may carry an unpadded hour, 1:00, and still count as equal to 01:00.
        assertTrue(DateFunction.beforeOrEqualMaxDate(next, "01/01/2027 1:00"));
        assertFalse(DateFunction.afterOrEqualMinDate(next, "31/12/2026 9:30"));
    }

    @Test
    public void aRangeIsValidWhenItEndsOnOrAfterItsStart() {
        // The first argument is the end: 15/12 after 14/12 passes, the same day passes, and 13/12
        // fails.
        assertTrue(DateFunction.compareDateD_DateF("15/12/2026", "14/12/2026"));
        assertTrue(DateFunction.compareDateD_DateF("14/12/2026", "14/12/2026"));
        assertFalse(DateFunction.compareDateD_DateF("13/12/2026", "14/12/2026"));
        // From 30/12 to 02/01 is 3 days; the time part of the first value does not count.
        assertEquals(3, DateFunction.getNbrJour("2026-12-30 08:00:00", "2027-01-02"));
    }
}

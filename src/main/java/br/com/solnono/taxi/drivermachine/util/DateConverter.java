/*
 * Converts a Date to epoch milliseconds and back, passing null through unchanged in both
 * directions.
 */
package br.com.solnono.taxi.drivermachine.util;

import java.util.Date;

public class DateConverter {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}

/*
 * Hands out locale-default date-time formatters with a medium time part, one with a medium date
 * and the other with a short date.
 */
package com.mitenix.audiototext.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormats {
    public static DateFormat getFullDateFormat() {
        return SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM);
    }
    public static DateFormat getFullShortDateFormat() {
        return SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM);
    }
}

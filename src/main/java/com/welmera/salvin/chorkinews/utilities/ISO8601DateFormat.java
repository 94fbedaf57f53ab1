package com.welmera.salvin.chorkinews.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Reads the feeds' ISO 8601 time stamps, such as "2016-05-10T08:30:00Z" or
 * "2016-05-10T08:30:00.123+06:00", and does the arithmetic for an item's age.
 */
public class ISO8601DateFormat {

    public Date parse(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text.replaceFirst("\\.\\d+", ""));
    }

    public Date addHours(Date date, int hours) {
        return new Date(date.getTime() + TimeUnit.HOURS.toMillis(hours));
    }

    /** How long before date1 date2 is, in the given unit. */
    public long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        return timeUnit.convert(date1.getTime() - date2.getTime(), TimeUnit.MILLISECONDS);
    }
}

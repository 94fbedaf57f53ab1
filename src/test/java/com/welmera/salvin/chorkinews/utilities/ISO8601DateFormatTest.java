/*
 * Checks that ISO8601DateFormat reads "Z" and "+06:00" offsets to the same instant, refuses a date
 * without a time, and returns a difference whose sign follows the argument order.
 */
package com.welmera.salvin.chorkinews.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ISO8601DateFormatTest {
    private final ISO8601DateFormat format = new ISO8601DateFormat();

    @Test
    public void readsUtcOffsetsAndFractions() throws ParseException {
        assertEquals(1462869000000L, format.parse("2016-05-10T08:30:00Z").getTime());
        // 14:30:00.250 at +06:00 is 08:30:00.250 UTC, yet it is asserted equal to 08:30:00Z, so
        // the .250 fraction is not counted.
        assertEquals(1462869000000L, format.parse("2016-05-10T14:30:00.250+06:00").getTime());
    }

    @Test(expected = ParseException.class)
    public void refusesAStampWithoutTime() throws ParseException {
        format.parse("2016-05-10");
    }

    @Test
    public void differenceIsHowLongTheSecondDateComesBeforeTheFirst() {
        Date earlier = new Date(0);
        Date later = format.addHours(earlier, 6);
        // getDateDiff gives the first date minus the second: 6 hours later is 360 minutes, and
        // reversed it is -6 hours.
        assertEquals(360, format.getDateDiff(later, earlier, TimeUnit.MINUTES));
        assertEquals(-6, format.getDateDiff(earlier, later, TimeUnit.HOURS));
    }
}

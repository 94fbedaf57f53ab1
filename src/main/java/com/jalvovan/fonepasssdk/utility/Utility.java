/*
 * Two static helpers: readStream joins every line of an input stream into one string, and
 * compareDates reports whether today falls on a later day than a given date string.
 */
package com.jalvovan.fonepasssdk.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utility {

    public static String readStream(InputStream is) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            // readLine strips line endings and none are added back, so a body of "a\nb" becomes
            // "ab", which JSON parsing tolerates.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read cut short gives no response rather than part of one.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }

    public static Boolean compareDates(String dateToSave) {

        Boolean aBoolean = false;

        Calendar c = Calendar.getInstance();
        // Today is formatted and then parsed through the same pattern, which drops the time of
        // day, so a saved string equal to today's gives false and yesterday's gives true; month
        // names follow the default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate;
        Date d1 = null;
        Date d2 = null;

        try {
            formattedDate = df.format(c.getTime());
            d1 = df.parse(formattedDate);
            d2 = df.parse(dateToSave);

            if (d1.after(d2)) {
                aBoolean = true;
            }
        } catch (Exception e) {
        }
        return aBoolean;
    }
}

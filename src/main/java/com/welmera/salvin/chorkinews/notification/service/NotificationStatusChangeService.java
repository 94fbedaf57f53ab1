/*
 * Tells the server whether push notifications are turned on or off for one registration ID and
 * returns the server's status code. The Boolean is mapped to "1" or "0" and sent as the "status"
 * query parameter with the ID. The request uses an HTTP Basic Authorization header. The whole
 * response body is logged, then its "statusCode" field is returned as text. Failures are printed
 * and leave the earlier statusCode value, null at first, as the result.
 */
package com.welmera.salvin.chorkinews.notification.service;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class NotificationStatusChangeService {
    String urlPath;
    String statusCode;
    JSONObject jsonObject;
    String header;
    String line;
    int notifyStatus;
    String credentials;
    String jsonData = "";
    String msg;

    public String sendCurrentStatus(final Boolean checked,final String registrationID) {
        // A null Boolean throws a NullPointerException on unboxing here. Because this is outside
        // the try block, it goes straight to the caller.
        if (checked) {
            notifyStatus = 1;
        } else {
            notifyStatus = 0;
        }
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("status",String.valueOf(notifyStatus))
                .appendQueryParameter("device_id",registrationID);

//        //            Append parameters to URL
        urlPath = "https://api.newsportal.example/api/bd/v1/notificationstatus?"+builder.build().getEncodedQuery();
        HttpURLConnection con = null;
        JSONParser parser = new JSONParser();
        credentials = "YOUR_USERNAME:YOUR_PASSWORD";
        try {
            URL url = new URL(urlPath);
            con = (HttpURLConnection)url.openConnection();
            String header = "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", header);
            BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
            while((line = br.readLine()) != null) {
                jsonData += line + "\n";
            }
            JSONObject response = (JSONObject) parser.parse(jsonData);
            // The raw body is logged after a successful parse, so a body that cannot be parsed
            // never reaches the log.
            Log.d("Status Response", jsonData);
            statusCode = response.get("statusCode").toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            con.disconnect();
        }
        return statusCode;
    }
    }

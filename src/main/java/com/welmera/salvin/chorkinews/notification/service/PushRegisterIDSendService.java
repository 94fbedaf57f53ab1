/*
 * Registers a device for push messages by sending its device ID and push registration ID to the
 * subscriber-creation endpoint, optionally with a mobile number. Both overloads build the query,
 * send it with an HTTP Basic Authorization header and read the whole body. They then parse the
 * JSON twice: the outer object's "result" value is turned back into text and parsed again to reach
 * "statusCode". Each overload returns that "result" text, not the status code, which is only kept
 * in a field. On failure the error is printed and msg keeps its earlier value, null on a first
 * call.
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

public class PushRegisterIDSendService {
    String urlPath;
    String statusCode;
    JSONObject jsonObject;
    String header;
    String line;
    String msg;
    String pw;
    String jsonData = "";

    public String sendRegisterID(final String androidRegisterID, final String androidID, final String mobileNo) {
        // Every "+" is removed, not only a leading one, so "+123" is sent as "123". A null number
        // throws here, before the try block, and goes to the caller.
        String mob_num = mobileNo.replace("+", "");
        Log.d("android ID",androidRegisterID);
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("device_id", androidID)
                .appendQueryParameter("gcm_id", androidRegisterID)
                .appendQueryParameter("mobile_no", mob_num);

//             Append parameters to URL
        urlPath = "https://api.newsportal.example/api/bd/v1/bdsubscribers/create?"+builder.build().getEncodedQuery();
        HttpURLConnection con = null;
        JSONParser parser = new JSONParser();
        pw = "YOUR_USERNAME:YOUR_PASSWORD";
        try {
            URL url = new URL(urlPath);
            Log.d("RegIDsend",urlPath);
            con = (HttpURLConnection)url.openConnection();
            String header = "Basic " + new String(Base64.encode(pw.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", header);
            BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
            while((line = br.readLine()) != null) {
                jsonData += line + "\n";
            }
            JSONObject response = (JSONObject) parser.parse(jsonData);

            // If "result" holds a nested object, toString gives its JSON text. If it holds a
            // string, that string must itself be JSON for the parse below to succeed.
            msg = response.get("result").toString();

            JSONObject finalStatus = (JSONObject) parser.parse(msg);
            // A missing "statusCode" throws into the catch. msg is already set by then, so the
            // caller still gets the result text.
            statusCode = finalStatus.get("statusCode").toString();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            con.disconnect();
        }
        return msg;
    }
    //    Device registration function when the mobile number is not set
    public String sendRegisterID(final String androidRegisterID, final String androidID) {

        Log.d("android ID",androidRegisterID);
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("device_id", androidID)
                .appendQueryParameter("gcm_id", androidRegisterID);

//        Append parameters to URL
        urlPath = "https://api.newsportal.example/api/bd/v1/bdsubscribers/create?"+builder.build().getEncodedQuery();
        HttpURLConnection con = null;
        JSONParser parser = new JSONParser();
        pw = "YOUR_USERNAME:YOUR_PASSWORD";
        try {
            URL url = new URL(urlPath);
            Log.d("RegIDsend",urlPath);
            con = (HttpURLConnection)url.openConnection();
            String header = "Basic " + new String(Base64.encode(pw.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", header);
            BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
            while((line = br.readLine()) != null) {
                jsonData += line + "\n";
            }
            JSONObject response = (JSONObject) parser.parse(jsonData);

            // The caller receives this text. The status code parsed from it below is stored only
            // in the statusCode field.
            msg = response.get("result").toString();

            JSONObject finalStatus = (JSONObject) parser.parse(msg);
            statusCode = finalStatus.get("statusCode").toString();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            con.disconnect();
        }
        return msg;
    }
}

/*
 * Sends the user's chosen newspaper sites for one device to the site preference endpoint and
 * returns the server's status code. As with categories, a list's string form is flattened into a
 * pipe-separated value and sent with the device ID in the query. The request carries an HTTP Basic
 * Authorization header. The parsed JSON body's "statusCode" field is returned as text. On any
 * failure the error is printed and the method returns the field's earlier value, which is null if
 * no call has succeeded yet.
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

public class NewspaperPrefService {
    String newspaperString;
    String urlPath;
    String statusCode;
    JSONObject jsonObject;
    String header;
    String line;
    String msg;
    int notifyStatus;
    String deviceID;
    String credentials;
    String jsonData = "";
    public String sendNewspaperPref(final String newspaperString,final String deviceID){
        this.newspaperString = newspaperString;
        this.deviceID = deviceID;
//NEED TO FORMAT THE GENERATED ARRAY UPROPERLY
        this.newspaperString = this.newspaperString.replace("[","");
        this.newspaperString = this.newspaperString.replace("]","");
        // For example, "[Site A, Site B]" becomes "Site A|Site B". The space inside a name stays
        // and is percent-encoded by the builder below.
        this.newspaperString = this.newspaperString.replace(", ","|");
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("sites", this.newspaperString )
                .appendQueryParameter("device_id",this.deviceID);


        //            Append parameters to URL
        this.urlPath = "https://api.newsportal.example/api/bd/v1/setSitePreference?"+builder.build().getEncodedQuery();
        Log.d("NewsPaper path",this.urlPath);

        HttpURLConnection con = null;
        JSONParser parser = new JSONParser();
        credentials = "YOUR_USERNAME:YOUR_PASSWORD";
        try {
            URL url = new URL(this.urlPath);
            con = (HttpURLConnection)url.openConnection();
            String header = "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", header);
            // The returned code is discarded. For an error status, getInputStream on the next line
            // still throws an IOException, so the code flow goes to the catch.
            con.getResponseCode();
            BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
            while((line = br.readLine()) != null) {
                jsonData += line + "\n";
            }
            JSONObject response = (JSONObject) parser.parse(jsonData);
            // toString turns a numeric or string status into the same text form for the caller.
            statusCode = response.get("statusCode").toString();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            con.disconnect();
        }
        return statusCode;
    }
}

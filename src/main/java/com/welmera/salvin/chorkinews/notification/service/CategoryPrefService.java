/*
 * Sends the user's chosen news categories for one device to the category preference endpoint and
 * returns the server's status code. The list is flattened into one pipe-separated string, put into
 * the query with the device ID, and sent with an HTTP Basic Authorization header. The response
 * body is read in full, parsed as a JSON object, and its "statusCode" field is returned as text.
 * Any failure on the way is only printed, and the method then returns whatever statusCode already
 * held, which is null if no earlier call on this instance succeeded.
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

public class CategoryPrefService {
    String categoryString;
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
    public String sendCategoryPref(final String categoryString , final String deviceID){
        this.categoryString = categoryString ;
        this.deviceID = deviceID;
//NEED TO FORMAT THE GENERATED ARRAY UPROPERLY
        this.categoryString = this.categoryString.replace("[","");
        this.categoryString = this.categoryString.replace("]","");
        this.categoryString = this.categoryString.replace(", ","|");
        Log.d("category String",this.categoryString);
        // appendQueryParameter percent-encodes each value, so the pipes and any spaces reach the
        // server encoded.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("categories",this.categoryString)
                .appendQueryParameter("device_id",this.deviceID);

//        //            Append parameters to URL
        urlPath = "https://api.newsportal.example/api/bd/v1/setCategoryPreference?"+builder.build().getEncodedQuery();
        HttpURLConnection con = null;
        JSONParser parser = new JSONParser();
        credentials = "YOUR_USERNAME:YOUR_PASSWORD";
        try {
            URL url = new URL(urlPath);
            Log.d("Category Path",urlPath);
            con = (HttpURLConnection)url.openConnection();
            // NO_WRAP keeps the Base64 text on one line, which a header value needs. getBytes uses
            // the platform's default charset.
            String header = "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", header);
            BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
            while((line = br.readLine()) != null) {
                jsonData += line + "\n";
            }
            JSONObject response = (JSONObject) parser.parse(jsonData);
            // toString means the field can be a JSON string or a number and still come back as
            // text. If the field is missing, get returns null and the call throws into the catch
            // below.
            statusCode = response.get("statusCode").toString();
            Log.d("Category Response",statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return statusCode;
    }
}

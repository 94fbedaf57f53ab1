/*
 * Fetches the list of news sites from the sitelist endpoint with an HTTP Basic Authorization
 * header. The JSON body's "data" array is copied element by element into a String array, which is
 * returned. If the request, the parsing or the cast fails, the error is printed and the array
 * field is returned unchanged, which is null on a first call.
 */
package com.welmera.salvin.chorkinews.notification.service;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class NewspaperListService {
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
    String[] newsArray;
    public String[] fetchNewspaperList(){

        urlPath = "https://api.newsportal.example/api/bd/v1/sitelist";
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
            // A missing "data" key gives null here, and the size call below then throws into the
            // catch.
            JSONArray newsList = (JSONArray) response.get("data");

            // The array is sized to the JSON list, so an empty "data" array yields a zero-length
            // result rather than null.
            newsArray = new String[newsList.size()];
            for(int i=0;i<newsList.size();i++){
                // toString gives a string element as its plain text and a nested object or array
                // as JSON text.
                newsArray[i] = newsList.get(i).toString();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            con.disconnect();
        }
        return newsArray;
    }
}

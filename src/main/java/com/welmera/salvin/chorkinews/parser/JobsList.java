/*
 * Sends one authenticated GET to the given URL, reads the whole reply into a string, parses it
 * with json-simple, and turns each object in its "jobs" array into a Jobs. On any Exception the
 * caller still gets a list, possibly empty.
 */
package com.welmera.salvin.chorkinews.parser;

import android.util.Base64;
import android.util.Log;

import com.welmera.salvin.chorkinews.jobsNews.model.Jobs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Loads one category's jobs from the "jobs" array of a JSON endpoint that uses Basic auth.
 */
public class JobsList {

    String credentials;

    public ArrayList<Jobs> getJobs(String buildurl) {
        ArrayList<Jobs> jobsArrayList = new ArrayList<>();
        HttpURLConnection con = null;
        try {
            URL url = new URL(buildurl);
            // User and password joined by a colon, the form that Basic auth encodes.
            credentials = "API_USER:API_PASSWORD";
            con = (HttpURLConnection) url.openConnection();
            // NO_WRAP keeps the Base64 text on one line; a line break inside a header value would
            // corrupt the header.
            String basicAuth = "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", basicAuth);

            // getResponseCode sends the request, so the status is logged before the body is read.
            Log.e("Msg: ->", "" + con.getResponseCode());
            JSONParser jsonParser = new JSONParser();
            // For an error status HttpURLConnection throws here, so a 4xx or 5xx reply ends in the
            // catch with an empty list.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String line;
            String jsonData = "";
            while ((line = in.readLine()) != null) {
                jsonData += (line + "\n");
            }
            in.close();
            JSONObject jsonObject = (JSONObject) jsonParser.parse(jsonData);
            JSONArray qList = (JSONArray) jsonObject.get("jobs");
            for (int i = 0; i < qList.size(); i++) {
                JSONObject doc = (JSONObject) qList.get(i);
                Jobs jobs = new Jobs();
                // A missing key makes get return null and toString throw; if the third job lacks
                // "deadline", the first two are returned.
                jobs.setTitle(doc.get("title").toString());
                jobs.setCompany(doc.get("company").toString());
                jobs.setLocation(doc.get("location").toString());
                jobs.setDeadline(doc.get("deadline").toString());
                jobs.setUrl(doc.get("url").toString());
                jobsArrayList.add(jobs);
            }
        } catch (Exception e) {
            // Any failure is printed, and the jobs gathered so far are returned.
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return jobsArrayList;
    }
}

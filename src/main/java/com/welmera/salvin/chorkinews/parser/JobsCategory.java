/*
 * Fetches job categories from a caller-built URL using HTTP Basic authentication and returns one
 * JobsCats per entry of the JSON "cats" array, filling in only its name. Failures are printed and
 * the list built so far is returned.
 */
package com.welmera.salvin.chorkinews.parser;

import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;

import com.welmera.salvin.chorkinews.jobsNews.model.JobsCats;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JobsCategory {

    int id;

    String name, type, credentials;

    RecyclerView mRecycleview;


    /**
     * Blocks on the network, so it belongs on a background thread. Each category entry must have a
     * "name" key; a missing one throws and stops the loop with the earlier entries kept.
     */
    public ArrayList<JobsCats> getJobs(String buildurl) {
        ArrayList<JobsCats> jobsCatsArrayList = new ArrayList<>();
        HttpURLConnection con = null;
        try {
            //Connect to url
            URL url = new URL(buildurl);
            credentials = "API_USER:API_PASSWORD";
            con = (HttpURLConnection) url.openConnection();

            String basicAuth = "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", basicAuth);


            //Response
            int resonse = con.getResponseCode();
            // Only logged; a non-success status makes getInputStream throw, which yields an empty
            // list.
            Log.e("Msg: ->", "" + resonse);
            JSONParser jsonParser = new JSONParser();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String line;
            String jsonData = "";
            // The whole response is joined into one string, with newlines restored, before
            // parsing.
            while ((line = in.readLine()) != null) {
                jsonData += (line + "\n");
            }
            JSONObject jsonObject = (JSONObject) jsonParser.parse(jsonData);
            // The top-level object must carry the categories under "cats"; without it qList is
            // null and the empty list is returned.
            JSONArray qList = (JSONArray) jsonObject.get("cats");
            for (int i = 0; i < qList.size(); i++) {
                JSONObject doc = (JSONObject) qList.get(i);
                JobsCats jobsCats = new JobsCats();

                jobsCats.setName(doc.get("name").toString());
                jobsCatsArrayList.add(jobsCats);

                //Close
                in.close();
            }


        } catch (Exception e) {
            // Every failure is reduced to a printed trace; the caller only sees fewer or no
            // categories.
            e.printStackTrace();

        } finally {
            con.disconnect();
        }
        return jobsCatsArrayList;
    }

}

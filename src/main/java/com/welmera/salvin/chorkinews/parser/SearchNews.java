/*
 * Runs a search request against a caller-built URL with HTTP Basic authentication and turns each
 * entry of the JSON "news" array into a Content. The response-wide QTime and numfound values are
 * read once and copied onto every item, so any item can report the search totals. Failures are
 * printed and the items built so far are returned.
 */
package com.welmera.salvin.chorkinews.parser;

import android.util.Base64;
import android.util.Log;

import com.welmera.salvin.chorkinews.model.Content;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class SearchNews {


    /**
     * Blocking network call; run it off the main thread. Unlike the category parsers it reads no
     * small_logo, and img is a local variable here.
     */
    public ArrayList<Content> getContents(String buildURL) {
        ArrayList<Content> Contents = new ArrayList<>();
        HttpURLConnection con = null;
        try {

            //Connect to url
            URL url = new URL(buildURL);
            String credentials= "API_USER:API_PASSWORD";
            con = (HttpURLConnection) url.openConnection();
            String basicAuth = "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", basicAuth);

            //Response
            JSONParser jsonParser = new JSONParser();

            // No getResponseCode call precedes this; getInputStream sends the request itself and
            // throws for an error status, giving an empty list.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
                    String line;
                    String jsonData = "";
                    while ((line = in.readLine()) != null) {
                        jsonData += (line + "\n");
                    }
            // The full raw response is written to the debug log.
            Log.d("Search", jsonData);
            JSONObject jsonObject = (JSONObject) jsonParser.parse(jsonData);
            // Both QTime and numfound must be present; numfound must parse as an int, or the
            // NumberFormatException ends parsing before any item is added.
            String queryTime=jsonObject.get("QTime").toString();
            int numFound=Integer.parseInt(jsonObject.get("numfound").toString());
            JSONArray qList = (JSONArray) jsonObject.get("news");
            for (int i = 0; i < qList.size(); i++) {
                JSONObject doc = (JSONObject) qList.get(i);
                Content content = new Content();

                content.setSiteName(doc.get("siteName").toString());
                content.setLongDescription(doc.get("longdescription").toString());
                content.setDescription(doc.get("description").toString());
                content.setTitle(doc.get("title").toString());
                content.setTStamp(doc.get("tstamp").toString());
                content.setUrl(doc.get("url").toString());
                // An absent imagelocation leaves the image unset; an empty one gives null; any
                // other value is appended to a fixed base URL.
                if (doc.containsKey("imagelocation")){
                    String img = doc.get("imagelocation").toString();
                    if (img.equals("")){
                        content.setImage(null);
                    }else {
                        content.setImage("http://imgcdn.newsfeed.example/450_250/"+img);
                    }
                }
                String img=doc.get("large_logo").toString();
                if (img.equals("")){
                    content.setSitelogolarge(null);
                }else {
                    content.setSitelogolarge(img);
                }
                // Each item gets the same totals, e.g. with numfound 120 and three returned items,
                // all three report 120.
                content.setNumberFound(numFound);
                content.setQueryTime(queryTime);


                Contents.add(content);
                //Close
                in.close();
            }
        }  catch (Exception e) {
            // All errors are printed and swallowed; the caller gets a possibly empty list.
            e.printStackTrace();
        }finally {
            con.disconnect();
        }
        return Contents;
    }
}

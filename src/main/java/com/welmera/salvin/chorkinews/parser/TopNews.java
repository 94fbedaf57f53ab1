/*
 * Downloads the top-stories feed from a fixed URL without authentication and turns each element of
 * the top-level JSON array into a Content. Long text is cut to a preview length, and the boost
 * score is parsed as a double. Read and parse errors inside the inner block keep the items already
 * collected, while earlier failures are logged with the last response code.
 */
package com.welmera.salvin.chorkinews.parser;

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

public class TopNews {

    /**
     * Holds the status from the latest request so the outer catch can log it; stays 0 if
     * getResponseCode has never returned.
     */
    int code;
    public ArrayList<Content> getContents() {
        ArrayList<Content> Contents = new ArrayList<>();
        HttpURLConnection con = null;
        BufferedReader in = null;
        try {
            //Connect to url
            URL url = new URL("http://topnews.newsfeed.example/news.json");
            con = (HttpURLConnection) url.openConnection();

            // Only the connection phase is limited to 15 seconds; no read timeout is set.
            con.setConnectTimeout(15000);
            code=con.getResponseCode();
            JSONParser jsonParser = new JSONParser();
            //Response
           try {
               in = new BufferedReader(new InputStreamReader(con.getInputStream()));
               String line;
               String jsonData = "";
                   while ((line = in.readLine()) != null) {
                       jsonData += (line + "\n");
                   }

                   // Unlike the other parsers, this feed's top level is a JSON array, not an
                   // object.
                   JSONArray topnews = (JSONArray) jsonParser.parse(jsonData);
                   for (int i = 0; i < topnews.size(); i++) {
                       JSONObject news = (JSONObject) topnews.get(i);
                       Content content = new Content();

                       content.setSiteName(news.get("siteName").toString());
                       content.setTitle(news.get("title").toString());
                       content.setDescription(news.get("description").toString());

                       // The text comes from the "content" key; above 400 characters it is cut to
                       // the first 399 plus "...", so a 500-character text becomes 402 characters,
                       // while one of exactly 400 is kept whole.
                       String longdescription = news.get("content").toString();
                       if (longdescription.length()>400){
                           content.setLongDescription(longdescription.substring(0, 399) + "...");
                       }else {
                           content.setLongDescription(longdescription);
                       }
                       content.setUrl(news.get("url").toString());
                       // The image path is prefixed whenever the key exists, even if its value is
                       // empty.
                       if (news.containsKey("imagelocation")) {
                           content.setImage("http://imgcdn.newsfeed.example/450_250/" + news.get("imagelocation").toString());
                       }
                       content.setTStamp(news.get("tstamp").toString());
                       // boost must be numeric text; otherwise parsing stops here and the current
                       // item is dropped.
                       content.setBoost(Double.parseDouble(news.get("boost").toString()));

                       Contents.add(content);
                       con.disconnect();
                   }
               }catch (Exception e){
                   // read or parse errors keep the items collected so far
               }finally {
               in.close();
               con.disconnect();
           }
        } catch (Exception e) {
            Log.d("Statuuuuuuuuuuuuuuuuuus",String.valueOf(code));
            e.printStackTrace();
        }
        return Contents;

    }

}

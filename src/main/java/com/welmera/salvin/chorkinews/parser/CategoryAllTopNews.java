/*
 * Fetches a news listing from a caller-built URL using HTTP Basic authentication, reads the whole
 * JSON body and turns each entry of its "news" array into a Content, including the entry's
 * category. The credentials and img fields are overwritten on every call and act as scratch state.
 * Any failure is printed, and the caller gets the entries built before it, possibly none.
 */
package com.welmera.salvin.chorkinews.parser;

import android.content.Context;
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

public class CategoryAllTopNews {

    String img,credentials;

    Context mContext;


    /**
     * Blocks on network I/O, so it must be called off the main thread. Every key read with get()
     * other than imagelocation must be present in each entry; a missing one throws and ends
     * parsing with the items added so far.
     */
    public ArrayList<Content> getContents(String buildURL) {
        ArrayList<Content> Contents = new ArrayList<>();
        HttpURLConnection con = null;
        try {
            //Connect to url
            URL url = new URL(buildURL);
            credentials = "API_USER:API_PASSWORD";

            con = (HttpURLConnection) url.openConnection();
            // NO_WRAP keeps the encoded value on one line with no trailing newline, so it can be
            // sent as a single header value.
            String basicAuth = "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", basicAuth);


            //Response
            con.getResponseCode();

            JSONParser jsonParser = new JSONParser();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));

            Log.e("check", "check");

            String line;
            String jsonData = "";
            // Each line gets a newline back, so the parser sees the body as sent, line breaks
            // included.
            while ((line = in.readLine()) != null) {
                jsonData += (line + "\n");
            }
            JSONObject jsonObject = (JSONObject) jsonParser.parse(jsonData);
            // The body must be a JSON object holding a "news" array; if that key is absent, qList
            // is null and the loop throws straight into the catch, giving an empty list.
            JSONArray qList = (JSONArray) jsonObject.get("news");
            for (int i = 0; i < qList.size(); i++) {
                JSONObject doc = (JSONObject) qList.get(i);
                Content content = new Content();

                content.setCategories(doc.get("category").toString());
                content.setSiteName(doc.get("siteName").toString());
                content.setLongDescription(doc.get("longdescription").toString());
                content.setDescription(doc.get("description").toString());
                content.setTitle(doc.get("title").toString());
                content.setTStamp(doc.get("tstamp").toString());
                content.setUrl(doc.get("url").toString());
                // imagelocation is optional: when absent the image is left unset, when empty it is
                // set to null, and otherwise the relative path is appended to a fixed base URL.
                if (doc.containsKey("imagelocation")) {
                    img = doc.get("imagelocation").toString();
                    if (img.equals("")) {
                        content.setImage(null);
                    } else {
                        content.setImage("http://imgcdn.newsfeed.example/450_250/" + img);
                    }
                }
                // Unlike imagelocation, the logo values are stored as given with no prefix, and an
                // empty string becomes null.
                img = doc.get("large_logo").toString();
                if (img.equals("")) {
                    content.setSitelogolarge(null);
                } else {
                    content.setSitelogolarge(img);
                }
                img = doc.get("small_logo").toString();
                if (img.equals("")) {
                    content.setSitelogoSmall(null);
                } else {
                    content.setSitelogoSmall(img);
                }
                Contents.add(content);
                //Close
                in.close();
            }
        } catch (Exception e) {
            // Connection, read, parse and field errors all end up here; the list is still
            // returned.
            e.printStackTrace();
        } finally {
            con.disconnect();
        }
        return Contents;
    }
}

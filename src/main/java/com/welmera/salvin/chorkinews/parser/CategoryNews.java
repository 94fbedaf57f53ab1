/*
 * Fetches a news listing from a caller-built URL with HTTP Basic authentication and converts each
 * entry of the JSON "news" array into a Content. It reads the same fields as the all-categories
 * variant except the category, and uses the img field as scratch for each image value in turn.
 * Errors are printed and the partly filled list is returned.
 */
package com.welmera.salvin.chorkinews.parser;

import android.support.v7.widget.RecyclerView;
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

public class CategoryNews {

    String img,credentials;

    RecyclerView mRecycleview;


    /**
     * Runs blocking network I/O, so callers must use a background thread. Each required key
     * missing from an entry throws and stops parsing there, leaving the earlier items in the
     * result.
     */
    public ArrayList<Content> getContents(String buildURL) {
        ArrayList<Content> Contents = new ArrayList<>();
        HttpURLConnection con = null;
        try {
            //Connect to url
            URL url = new URL(buildURL);
            credentials = "API_USER:API_PASSWORD";
            con = (HttpURLConnection) url.openConnection();

            String basicAuth = "Basic " + new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
            con.addRequestProperty("Authorization", basicAuth);

            //Response
            int resonse = con.getResponseCode();
            // The status is logged before the body is read; for an error status getInputStream
            // throws, so an empty list comes back.
            Log.e("Msg: ->", "" + resonse);
            JSONParser jsonParser = new JSONParser();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String line;
            String jsonData = "";
            // Lines are rejoined with newlines to rebuild the full body before parsing.
            while ((line = in.readLine()) != null) {
                jsonData += (line + "\n");
            }
            JSONObject jsonObject = (JSONObject) jsonParser.parse(jsonData);
            // If the body has no "news" key, qList is null, size() throws, and the empty list is
            // returned.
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
                // Absent imagelocation leaves the image unset; an empty value gives null;
                // otherwise the path is joined to a fixed base URL.
                if (doc.containsKey("imagelocation")){
                    img = doc.get("imagelocation").toString();
                    if (img.equals("")){
                        content.setImage(null);
                    }else {
                        content.setImage("http://imgcdn.newsfeed.example/450_250/"+img);
                    }
                }
                // Logos are kept as full values, with an empty string turned into null.
                img=doc.get("large_logo").toString();
                if (img.equals("")){
                    content.setSitelogolarge(null);
                }else {
                    content.setSitelogolarge(img);
                }
                img=doc.get("small_logo").toString();
                if (img.equals("")){
                    content.setSitelogoSmall(null);
                }else {
                    content.setSitelogoSmall(img);
                }

                Contents.add(content);
                //Close
                in.close();

            }


        } catch (Exception e) {
            // Any exception from connecting through field access is printed and swallowed, so
            // callers cannot tell a failure from an empty listing.
            e.printStackTrace();

        } finally {
            con.disconnect();
        }
        return Contents;
    }
}

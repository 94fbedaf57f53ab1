/*
 * Reads the phone's device identifier once at construction, then on start posts it as JSON to the
 * install-confirm endpoint on a background thread. The task serializes a TrackingPojo with Gson,
 * writes it to the connection and, on HTTP 200, reads the body and pulls headers.responseCode out
 * of it. That code is stored in FonepassPreferances, and a success flag is stored as true only for
 * "200" or "302". Any other code, or a non-200 HTTP status, stores false, while an exception
 * stores nothing.
 */
package com.jalvovan.fonepasssdk.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.jalvovan.fonepasssdk.FonepassPreferances;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConnectionService {

    private Context mContext;
    private String strDeviceId;

    public ConnectionService(Context context){
        this.mContext=context;
        TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The identifier is read once here and reused for both the Android id and device id fields
        // of every request this instance sends.
        strDeviceId=telephonyManager.getDeviceId();

    }

    /** Sends the install confirmation in the background. */
    public void start() {
        // execute returns at once, and the task has no onPostExecute, so callers see the outcome
        // only through the stored preferences.
        new TrackingConnection().execute(Constant.URI);
    }

    // Posts the tracking data to the given URL and stores the response code and success flag.
    private class TrackingConnection extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            JSONObject jsonObject = new JSONObject();
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();

                Gson gson = new Gson();
                TrackingPojo trackingPojo = new TrackingPojo();

                trackingPojo.setAndroidId(strDeviceId);
                trackingPojo.setDeviceId(strDeviceId);
                trackingPojo.setDeviceToken("devicetoken");
                trackingPojo.setPackageName("packagename");
                trackingPojo.setTxId("txid");

                String jsonInput = gson.toJson(trackingPojo);
                OutputStreamWriter out = new OutputStreamWriter(
                        urlConnection.getOutputStream());
                out.write(jsonInput);
                out.close();
                // Success is decided at two levels: HTTP must return 200 before the body is read,
                // and then the server's own code decides the flag, so HTTP 200 with
                // headers.responseCode "302" stores success true.
                if (urlConnection.getResponseCode() == 200) {

                    String response = Utility.readStream(urlConnection.getInputStream());
                    jsonObject = new JSONObject(response);
                    JSONObject headers = jsonObject.getJSONObject("headers");
                    String strResponseCode = headers.getString("responseCode");
                    FonepassPreferances.setResponseCode(mContext, strResponseCode);

                    if (strResponseCode.equals("200") || strResponseCode.equals("302")) {
                        FonepassPreferances.setSuccess(mContext, true);
                    } else {
                        FonepassPreferances.setSuccess(mContext, false);
                    }
                } else {
                    FonepassPreferances.setSuccess(mContext, false);
                }

            } catch (Exception e) {
                // A bad URL, an IO error or a body without a "headers" object lands here, so
                // neither preference is written and the earlier success flag stays as it was.
                e.printStackTrace();
            }finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return jsonObject;
        }

    }


}

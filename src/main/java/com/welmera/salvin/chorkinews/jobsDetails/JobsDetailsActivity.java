/*
 * Shows a job page in a WebView, loading the URL passed as the "url" intent extra with JavaScript
 * enabled. Each resume reads the saved phone number and sends a jobs details event to Mixpanel,
 * keeping the instance in mMixpanel for a final flush in onDestroy. The toolbar navigation click,
 * the up action and the back key all go through onBackPressed, which opens the Goverment screen
 * and finishes this one. onPause also finishes it, so the page ends once the screen leaves the
 * foreground.
 */
package com.welmera.salvin.chorkinews.jobsDetails;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.jobsCatsList.Goverment;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    String DEATIL_NEWS_TAG;
    public String CurrentWebURL;
    public String Headline;
    public String Description;
    public String Url;
    public String Image;
    public String Sitelogo;
    public String sitename;
    public String Tstamp;
    String categoryName = "";
    MixpanelAPI mMixpanel;
    String phoneNumber = "";

    WebView webView;
    public String jobUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitleTextColor(Color.WHITE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        Intent i = getIntent();
        // The intent must carry extras: with none, getExtras() returns null and this line throws.
        jobUrl = i.getExtras().getString("url");
        webView.loadUrl(jobUrl);
    }

    @Override
    public void onBackPressed() {
        // Starting Goverment before finishing puts that screen on top, so the back key leads there
        // rather than to the screen that launched this one.
        Intent intent = new Intent(JobsDetailsActivity.this, Goverment.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();

        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        finish();
        super.onPause();
        Log.e("onPause", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // for shared preference
        SharedPreferences pref =getApplicationContext().getSharedPreferences("welmera", MODE_PRIVATE);
        // The current field value is the fallback, so a missing key keeps the empty string.
        phoneNumber = (pref.getString("phoneNumber",phoneNumber));

        /*Category for Jobs Details */
        String projectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
        MixpanelAPI mixpanel = mMixpanel = MixpanelAPI.getInstance(this, projectToken);
        try {
            JSONObject props = new JSONObject();
            props.put("Jobs Details", "Jobs");
            props.put("phoneNumber", phoneNumber);
            props.put("Jobs Category ", "");
            mixpanel.track("Jobs Details", props);
            mixpanel.flush();
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
        // end of mixpanel

        Log.e("onResume", "onResume");
    }

    @Override
    protected void onDestroy() {
        try {
            // mMixpanel is set only in onResume, so the catch also covers a destroy that comes
            // without any resume, when the field is still null.
            mMixpanel.flush();
        } catch (Exception e) {
        }
        finish();
        super.onDestroy();
        Log.d("onDestroy", "In the onDestroy() event");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}

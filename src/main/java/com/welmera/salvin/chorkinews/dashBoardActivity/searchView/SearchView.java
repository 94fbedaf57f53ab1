/*
 * Shows search results by placing a SearchNewsFragment in content_frame, built first from the
 * "QUERY" intent extra and then again from each query submitted through the action bar SearchView.
 * onCreateOptionsMenu registers this activity as the query listener, and onQueryTextSubmit both
 * stores the query and replaces the fragment. onResume reads the saved phone number and sends a
 * search event with the last stored query, which is still null until a query has been submitted
 * and the activity has resumed again.
 */
package com.welmera.salvin.chorkinews.dashBoardActivity.searchView;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.news.search.SearchNewsFragment;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchView extends AppCompatActivity implements android.support.v7.widget.SearchView.OnQueryTextListener {
    public android.support.v7.widget.SearchView searchView;
    MixpanelAPI mMixpanel;
    String phoneNumber = "";

    /**
     * Set only by onQueryTextSubmit and read only by the analytics event in onResume.
     */
    private String SearchQueryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        String query = getIntent().getStringExtra("QUERY");
        Fragment SearchFragment = new SearchNewsFragment();
        Bundle data = new Bundle();//create bundle instance
        data.putString("QUERY", query);
        SearchFragment.setArguments(data);//put bundle to fragment

        // replace removes the fragment already added to content_frame, so only one result list is
        // shown at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, SearchFragment)
                .commit();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // for shared preference
        SharedPreferences pref =getApplicationContext().getSharedPreferences("welmera", MODE_PRIVATE);
        // The current field value is the fallback, so a missing key leaves the empty string or the
        // number read on an earlier resume.
        phoneNumber = (pref.getString("phoneNumber",phoneNumber));


         /*Tracking for Search */
        String projectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, projectToken);
        try {
            JSONObject props = new JSONObject();
            props.put("Categories Name", "Bangladesh");
            props.put("phoneNumber", phoneNumber);
            props.put("SearchQueryText", SearchQueryText);
            mixpanel.track("Categories:Search", props);
            mixpanel.flush();
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
        // end of mixpanel
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Cleared first so that a menu without action_search leaves no view from an earlier
        // inflation, and no listener gets set.
        searchView = null;
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            searchView = (android.support.v7.widget.SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setQueryHint("Search here");
            searchView.getQuery().toString();
            searchView.setOnQueryTextListener(this);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Returning true tells the SearchView that the submit was handled here, so it does not run its
     * own default search action; each submit builds a fresh fragment, as onCreate does.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {

        SearchQueryText = s;
        Fragment SearchFragment = new SearchNewsFragment();
        Bundle data = new Bundle();//create bundle instance
        data.putString("QUERY", s);
        SearchFragment.setArguments(data);//put bundle to fragment

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, SearchFragment)
                .commit();
        return true;
    }

    /**
     * Returning false leaves typing to the SearchView's default handling, so results change only
     * on submit.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}

/*
 * Fills two lists at start: the categories' top news in a horizontal row and the top-news feed in
 * a vertical list. Each list comes from its own background task, which sets the adapter when it is
 * done. While resumed, the screen listens on the shared Otto bus for a tapped Content and opens it
 * in NewsviewActivity. The toolbar search passes a submitted query to the SearchView screen, and
 * the menu leads to the category, notification and jobs screens. On a launch with no stored push
 * id, it registers with GCM and sends the id to the server.
 */
package com.welmera.salvin.chorkinews.dashBoardActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.otto.Subscribe;
import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.appconstants.Constants;
import com.welmera.salvin.chorkinews.categoryItem.adapter.CategoryPreference;
import com.welmera.salvin.chorkinews.dashBoardActivity.searchView.SearchView;
import com.welmera.salvin.chorkinews.googleanalytics.MyApplication;
import com.welmera.salvin.chorkinews.jobsCatsList.Goverment;
import com.welmera.salvin.chorkinews.model.Content;
import com.welmera.salvin.chorkinews.news.CategoriesAllTopAdapter;
import com.welmera.salvin.chorkinews.news.RecyclerViewAdapterPotrait;
import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;
import com.welmera.salvin.chorkinews.notification.SlidingTab.NotificationSettings;
import com.welmera.salvin.chorkinews.notification.service.PushRegisterIDSendService;
import com.welmera.salvin.chorkinews.parser.CategoryAllTopNews;
import com.welmera.salvin.chorkinews.parser.TopNews;

import java.util.List;

/**
 * The hub after login: the top news of every category and the top-news feed, a search widget in the
 * toolbar, and the menu to the other sections. It registers the device for push messages.
 */
public class DashBoardActivity extends AppCompatActivity implements android.support.v7.widget.SearchView.OnQueryTextListener {
    /**
     * Sender id passed to GoogleCloudMessaging.register; the id returned is the one
     * NotificationSettings later sends along with the on/off status.
     */
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Sent as the "tag" extra with each article this screen opens.
     */
    String DEATIL_NEWS_TAG = "MAINACTIVTY";
    RecyclerView categoriesTopList;
    RecyclerView topNewsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        categoriesTopList = (RecyclerView) findViewById(R.id.categoriesTopList);
        categoriesTopList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topNewsList = (RecyclerView) findViewById(R.id.topNewsList);
        topNewsList.setLayoutManager(new LinearLayoutManager(this));
        // Started in this order; AsyncTask.execute runs tasks one at a time on a shared serial
        // executor, so the feed load waits for the category load and registration waits for both.
        new AsyncCategoriesTop().execute();
        new AsyncTopNews().execute();

        // Only a missing or empty stored id triggers registration; AsyncGCMRegister saves the id
        // before sending it, so once an id is saved, later launches skip this step whatever the
        // send returned.
        if (getSharedPreferences("SaveGCMRegisterID", Context.MODE_PRIVATE).getString("PREF_GCM_REG_ID", "").isEmpty()) {
            new AsyncGCMRegister().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so a Content posted while paused reaches no
        // handler here.
        MyApplication.bus.register(this);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, mirroring the register after super.onResume.
        MyApplication.bus.unregister(this);
        super.onPause();
    }

    /** A top-news row across categories was tapped. */
    @Subscribe
    public void openNews(Content content) {
        // NewsviewActivity reads "Url" and "siteName"; keys are case-sensitive, so "url" would
        // leave it with no page.
        startActivity(new Intent(this, NewsviewActivity.class)
                .putExtra("Url", content.getUrl())
                .putExtra("siteName", content.getSiteName())
                .putExtra("imageUrl", content.getImage())
                .putExtra("tag", DEATIL_NEWS_TAG));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Both resources inflate into the same menu, so the search item and the three section
        // items below may come from either one.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        android.support.v7.widget.SearchView searchView =
                (android.support.v7.widget.SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search here");
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_categories) {
            startActivity(new Intent(this, CategoryPreference.class));
        } else if (id == R.id.action_notification_settings) {
            startActivity(new Intent(this, NotificationSettings.class));
        } else if (id == R.id.action_jobs) {
            startActivity(new Intent(this, Goverment.class));
        } else {
            // Unhandled ids go to super, which gives its own answer; the three handled ones return
            // true to consume the tap.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so the widget runs no default search action
        // of its own.
        startActivity(new Intent(this, SearchView.class).putExtra("QUERY", query));
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // False leaves each keystroke to the widget; nothing is searched until submit.
        return false;
    }

    private class AsyncCategoriesTop extends AsyncTask<Void, Void, List<Content>> {
        @Override
        protected List<Content> doInBackground(Void... params) {
            return new CategoryAllTopNews().getContents(Constants.ALL_CATEGORIES_TOP_NEWS_URL);
        }

        @Override
        protected void onPostExecute(List<Content> contents) {
            categoriesTopList.setAdapter(new CategoriesAllTopAdapter(contents, DashBoardActivity.this));
        }
    }

    private class AsyncTopNews extends AsyncTask<Void, Void, List<Content>> {
        @Override
        protected List<Content> doInBackground(Void... params) {
            return new TopNews().getContents();
        }

        @Override
        protected void onPostExecute(List<Content> contents) {
            topNewsList.setAdapter(new RecyclerViewAdapterPotrait(contents, DashBoardActivity.this));
        }
    }

    /**
     * Gets a push registration id, keeps it, and sends it with the device id and, once logged in,
     * the phone number.
     */
    private class AsyncGCMRegister extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // A blocking network call, which is why it runs in doInBackground.
            String regId = GoogleCloudMessaging.getInstance(DashBoardActivity.this).register(GCM_SENDER_ID);
            // commit writes synchronously, which is fine off the main thread and makes the id
            // readable by NotificationSettings before the send below.
            getSharedPreferences("SaveGCMRegisterID", Context.MODE_PRIVATE).edit()
                    .putString("PREF_GCM_REG_ID", regId).commit();
            String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferences login = getSharedPreferences("welmera", Context.MODE_PRIVATE);
            // The "welmera" file's phoneNumber is empty when no login has stored one.
            String phoneNumber = login.getString("phoneNumber", "");
            PushRegisterIDSendService service = new PushRegisterIDSendService();
            // An empty number picks the two-argument call; any stored number picks the
            // three-argument call with it.
            return phoneNumber.isEmpty() ? service.sendRegisterID(regId, androidID)
                    : service.sendRegisterID(regId, androidID, phoneNumber);
        }
    }
}

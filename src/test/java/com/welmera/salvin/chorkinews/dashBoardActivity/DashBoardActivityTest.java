/*
 * Robolectric tests of the dashboard. They check the two news lists it fills from the stub servers
 * and the article a row opens. They check that a toolbar query starts the search screen and that
 * menu items start the other sections. They also cover push registration: the test waits until the
 * app stores a registration id in the "SaveGCMRegisterID" preferences, then waits until the
 * servers hold that id for this device. The phone number is sent with it only when one is stored
 * under "welmera".
 */
package com.welmera.salvin.chorkinews.dashBoardActivity;

import static com.welmera.salvin.chorkinews.TestSupport.find;
import static com.welmera.salvin.chorkinews.TestSupport.nextStarted;
import static com.welmera.salvin.chorkinews.TestSupport.row;
import static com.welmera.salvin.chorkinews.TestSupport.texts;
import static com.welmera.salvin.chorkinews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.TestSupport;
import com.welmera.salvin.chorkinews.categoryItem.adapter.CategoryPreference;
import com.welmera.salvin.chorkinews.dashBoardActivity.searchView.SearchView;
import com.welmera.salvin.chorkinews.jobsCatsList.Goverment;
import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;
import com.welmera.salvin.chorkinews.notification.SlidingTab.NotificationSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StubServers;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {
    private StubServers servers;

    @Before
    public void setUp() {
        // Fetched before each test; the push tests read from it what the app sent for the device.
        servers = TestSupport.servers();
    }

    @Test
    public void listsTheTopOfEachCategoryAndTheFeedAndARowOpensTheArticle() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        RecyclerView categoriesTop = (RecyclerView) dashboard.findViewById(R.id.categoriesTopList);
        RecyclerView topNews = (RecyclerView) dashboard.findViewById(R.id.topNewsList);

        // Sports' best item leads its category; the category is shown under the title.
        assertTrue(texts(row(categoriesTop, 2)).containsAll(
                java.util.Arrays.asList("Tigers win the series decider in Chattogram", "Sports")));
        // Nine rows in the per-category list and 13 in the feed. A change in either count means
        // the lists were filled from different data or trimmed differently.
        assertEquals(9, categoriesTop.getAdapter().getItemCount());
        assertTrue(texts(row(topNews, 0)).contains("Padma bridge rail link opens to passenger trains"));
        assertEquals(13, topNews.getAdapter().getItemCount());

        // The click goes to the card view inside the row, not to the row itself.
        row(categoriesTop, 2).findViewById(R.id.card_view).performClick();
        Intent article = nextStarted(NewsviewActivity.class);
        assertEquals("https://api.newsportal.example/article/5", article.getStringExtra("Url"));
        // The site name passed on is expected to differ from the category label shown in the row.
        assertEquals("bangla bdcricteam", article.getStringExtra("siteName"));
    }

    @Test
    public void aQuerySubmittedInTheToolbarOpensTheSearch() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Passing true submits the query, as when the user presses search, rather than only
        // filling the field.
        find(dashboard.getWindow().getDecorView(), android.support.v7.widget.SearchView.class).setQuery("winter", true);
        assertEquals("winter", nextStarted(SearchView.class).getStringExtra("QUERY"));
    }

    @Test
    public void menuOpensTheOtherSections() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Each nextStarted call is expected to find the screen started by the click just before
        // it, so the menu clicks and checks stay paired.
        shadowOf(dashboard).clickMenuItem(R.id.action_categories);
        assertNotNull(nextStarted(CategoryPreference.class));
        shadowOf(dashboard).clickMenuItem(R.id.action_notification_settings);
        assertNotNull(nextStarted(NotificationSettings.class));
        shadowOf(dashboard).clickMenuItem(R.id.action_jobs);
        assertNotNull(nextStarted(Goverment.class));
    }

    @Test
    public void registersForPushWithThePhoneNumberOnceLoggedIn() {
        Context app = RuntimeEnvironment.getApplication();
        // The number is stored with a leading plus. The server is expected to get it without the
        // plus: "+8801711222333" arrives as "8801711222333".
        app.getSharedPreferences("welmera", Context.MODE_PRIVATE).edit().putString("phoneNumber", "+8801711222333").commit();
        String device = TestSupport.androidId();
        // Only setup is needed; the registration runs without the test touching the activity
        // again.
        Robolectric.buildActivity(DashBoardActivity.class).setup();

        String regId = registrationId(app);
        // Waits until the server record's gcm_id equals the id the app stored, so both sides saw
        // the same registration.
        waitUntil(() -> regId.equals(servers.device(device).get("gcm_id")));
        assertEquals("8801711222333", servers.device(device).get("mobile_no"));
    }

    @Test
    public void registersForPushWithoutANumberBeforeLogin() {
        Context app = RuntimeEnvironment.getApplication();
        String device = TestSupport.androidId();
        Robolectric.buildActivity(DashBoardActivity.class).setup();

        String regId = registrationId(app);
        waitUntil(() -> regId.equals(servers.device(device).get("gcm_id")));
        // Before login the key is missing altogether, not sent empty.
        assertFalse(servers.device(device).containsKey("mobile_no"));
    }

    private static String registrationId(Context app) {
        // An empty default means "not stored yet", so polling stops once any id has been saved.
        waitUntil(() -> !app.getSharedPreferences("SaveGCMRegisterID", Context.MODE_PRIVATE).getString("PREF_GCM_REG_ID", "").isEmpty());
        return app.getSharedPreferences("SaveGCMRegisterID", Context.MODE_PRIVATE).getString("PREF_GCM_REG_ID", "");
    }
}

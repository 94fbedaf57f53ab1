/*
 * Robolectric tests of the category choice screen. Each test builds the screen and reads its
 * category rows. It then taps a card, a checkbox or the save button, and checks three things: the
 * activity started next, the stored "categoryPrefString" preference, and what the stub servers
 * recorded for this device. The test's preference object opens the same file the screen uses, so
 * writing to it before open() sets the choice the screen starts from. Server checks are polled
 * with waitUntil, because no click here returns only after the upload is done.
 */
package com.welmera.salvin.chorkinews.categoryItem.adapter;

import static com.welmera.salvin.chorkinews.TestSupport.nextStarted;
import static com.welmera.salvin.chorkinews.TestSupport.row;
import static com.welmera.salvin.chorkinews.TestSupport.texts;
import static com.welmera.salvin.chorkinews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.welmera.salvin.chorkinews.CategoryList.SportsActivity;
import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.TestSupport;
import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CategoryPreferenceTest {
    /**
     * Same private preferences file the screen reads and writes, so an edit here before open()
     * decides how the checkboxes start.
     */
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("banglaNewsPref", Context.MODE_PRIVATE);
    private StubServers servers;
    private String device;

    @Before
    public void setUp() {
        // Read before each test. The device id is the key under which the servers keep each value
        // the app sent.
        servers = TestSupport.servers();
        device = TestSupport.androidId();
    }

    @Test
    public void aCardOpensItsCategoryScreen() {
        RecyclerView categories = open();
        // Position 2 is the card expected to start the sports screen.
        row(categories, 2).findViewById(R.id.cardViewList).performClick();
        assertNotNull(nextStarted(SportsActivity.class));
    }

    @Test
    public void aClosedScreenOpensNothing() {
        // A screen that has gone through its whole lifecycle. The tap below is on a new screen,
        // and the two checks after it prove that exactly one SportsActivity start follows: the
        // destroyed instance adds none.
        Robolectric.buildActivity(CategoryPreference.class).setup().pause().stop().destroy();
        row(open(), 2).findViewById(R.id.cardViewList).performClick();
        assertNotNull(nextStarted(SportsActivity.class));
        assertNull(nextStarted(SportsActivity.class));
    }

    @Test
    public void checkboxesShowTheStoredChoiceAndATapIsSavedAndShownOnReopen() {
        RecyclerView categories = open();
        // The default choice holds every listed category.
        assertTrue(checkbox(categories, 2).isChecked());
        CheckBox health = checkbox(categories, 4);
        assertTrue(health.isChecked());

        // Unticking is saved at once. The stored text loses "Health", and a freshly built screen
        // reads that text, so its row 4 starts unticked.
        health.performClick();
        assertFalse(preferences.getString("categoryPrefString", "").contains("Health"));
        assertFalse(checkbox(open(), 4).isChecked());
    }

    @Test
    public void openingSendsTheStoredChoiceJoinedWithBars() {
        // The stored form is a bracketed, comma-separated list. The screen sends it joined with
        // bars, so "[Technology, World]" is expected to arrive as "Technology|World".
        preferences.edit().putString("categoryPrefString", "[Technology, World]").commit();
        RecyclerView categories = open();
        waitUntil(() -> "Technology|World".equals(servers.device(device).get("categories")));
        // A category is chosen when the stored text holds its name.
        assertTrue(checkbox(categories, 7).isChecked());
        // Row 0 is "Bangladesh", which the stored text does not hold, so it stays unticked.
        assertFalse(checkbox(categories, 0).isChecked());
    }

    @Test
    public void saveSendsTheChoiceTickedOnTheScreen() {
        preferences.edit().putString("categoryPrefString", "[Sports]").commit();
        RecyclerView categories = open();
        // Waiting for the upload sent on opening first means the check after the save cannot pass
        // on that earlier value.
        waitUntil(() -> "Sports".equals(sentCategories()));
        // Health (row 4) starts unticked here, because only "[Sports]" is stored, so this click
        // ticks it.
        checkbox(categories, 4).performClick();
        // The save button belongs to the activity layout, not to a row, so it is found from the
        // list's root view.
        categories.getRootView().findViewById(R.id.btnSaveChange).performClick();
        waitUntil(() -> sentCategories().contains("Health"));
    }

    @Test
    public void aCategoryScreenListsOnlyItsCategoryAndARowOpensTheArticle() {
        SportsActivity sports = Robolectric.buildActivity(SportsActivity.class).setup().get();
        RecyclerView news = TestSupport.find(sports.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(texts(row(news, 0)).contains("Tigers win the series decider in Chattogram"));
        assertTrue(texts(row(news, 1)).contains("Football league resumes after the winter break"));
        // Exactly two rows, so no item from another category is listed.
        assertEquals(2, news.getAdapter().getItemCount());

        row(news, 1).findViewById(R.id.card_view).performClick();
        assertEquals("https://api.newsportal.example/article/6", nextStarted(NewsviewActivity.class).getStringExtra("Url"));
    }

    /**
     * setup() creates, starts and resumes the screen. The row 0 check makes every caller fail
     * early if the list order changes.
     */
    private static RecyclerView open() {
        CategoryPreference screen = Robolectric.buildActivity(CategoryPreference.class).setup().get();
        RecyclerView categories = (RecyclerView) screen.findViewById(R.id.my_recycler_view);
        assertEquals(Arrays.asList("Bangladesh"), texts(row(categories, 0)));
        return categories;
    }

    private String sentCategories() {
        // String.valueOf turns a missing entry into "null", so the contains() check in a waitUntil
        // poll cannot throw before anything has been sent.
        return String.valueOf(servers.device(device).get("categories"));
    }

    private static CheckBox checkbox(RecyclerView categories, int position) {
        return (CheckBox) row(categories, position).findViewById(R.id.chkBtn);
    }
}

/*
 * Drives the notification settings screen under Robolectric against StubServers and checks three
 * places for each change. Each test opens a fresh NotificationSettings activity, takes a tab's
 * RecyclerView or the switch, and taps it. It then checks the choice saved in the "banglaNewsPref"
 * preferences, the check mark shown after reopening, and what the stub server recorded for the
 * device. setUp saves a GCM registration id before any screen opens. Category choices are looked
 * up under the Android id, while paper and switch choices are looked up under that registration
 * id. Server records are awaited with waitUntil rather than read at once.
 */
package com.welmera.salvin.chorkinews.notification;

import static com.welmera.salvin.chorkinews.TestSupport.row;
import static com.welmera.salvin.chorkinews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckedTextView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.TestSupport;
import com.welmera.salvin.chorkinews.notification.CategoryPreference.CategoryPrefFragment;
import com.welmera.salvin.chorkinews.notification.NewspaperPreference.NewspaperPrefFragment;
import com.welmera.salvin.chorkinews.notification.SlidingTab.NotificationSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StubServers;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    private static final String REG_ID = "registration-7";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The app's own store, in which the selected categories and papers are kept as strings.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("banglaNewsPref", Context.MODE_PRIVATE);
    private StubServers servers;
    private String device;

    @Before
    public void setUp() {
        servers = TestSupport.servers();
        device = TestSupport.androidId();
        // Stored before any screen opens, so the paper and switch requests carry REG_ID as their
        // device id. commit writes at once rather than in the background.
        app.getSharedPreferences("SaveGCMRegisterID", Context.MODE_PRIVATE).edit().putString("PREF_GCM_REG_ID", REG_ID).commit();
    }

    @Test
    public void aCategoryTapIsSavedShownOnReopenAndSent() {
        RecyclerView categories = tab(open(), CategoryPrefFragment.class);
        // Waits for the initial category list to reach the server, which also shows that Lifestyle
        // starts out selected.
        waitUntil(() -> servers.device(device).getOrDefault("categories", "").contains("Lifestyle"));
        // Row 4 is expected to be Lifestyle, and the label check makes a changed order fail here
        // rather than later.
        CheckedTextView lifestyle = (CheckedTextView) row(categories, 4).findViewById(R.id.checkedTextView);
        assertEquals("Lifestyle", lifestyle.getText().toString());
        // getCreatedFromResId tells which drawable made the check mark: ic_checked means selected,
        // ic_unchecked means not.
        assertEquals(R.drawable.ic_checked, shadowOf(lifestyle.getCheckMarkDrawable()).getCreatedFromResId());

        row(categories, 4).performClick();
        // One tap deselects, and the saved string loses Lifestyle at once.
        assertFalse(preferences.getString("categoryPrefString", "").contains("Lifestyle"));

        // A fresh activity builds its rows from saved state, so an unchecked mark here shows the
        // choice persisted and not just the old view.
        categories = tab(open(), CategoryPrefFragment.class);
        lifestyle = (CheckedTextView) row(categories, 4).findViewById(R.id.checkedTextView);
        assertEquals(R.drawable.ic_unchecked, shadowOf(lifestyle.getCheckMarkDrawable()).getCreatedFromResId());
        // get is safe without a default, because the first wait already stored a categories value
        // for this device.
        waitUntil(() -> !servers.device(device).get("categories").contains("Lifestyle"));
    }

    @Test
    public void theFetchedPapersAreShownAndATapIsSavedShownOnReopenAndSent() {
        RecyclerView papers = tab(open(), NewspaperPrefFragment.class);
        // Counts the paper rows once the adapter is set after the list arrives; five are expected.
        assertEquals(5, waitForPapers(papers));
        // Paper choices are recorded under the registration id, unlike categories, which use the
        // Android id.
        waitUntil(() -> servers.device(REG_ID).getOrDefault("sites", "").contains("prothom-alo"));
        CheckedTextView paper = (CheckedTextView) row(papers, 1).findViewById(R.id.checkedTextView);
        assertEquals("prothom-alo", paper.getText().toString());

        row(papers, 1).performClick();
        assertFalse(preferences.getString("newspaperPrefString", "").contains("prothom-alo"));

        papers = tab(open(), NewspaperPrefFragment.class);
        waitForPapers(papers);
        paper = (CheckedTextView) row(papers, 1).findViewById(R.id.checkedTextView);
        assertEquals(R.drawable.ic_unchecked, shadowOf(paper.getCheckMarkDrawable()).getCreatedFromResId());
        waitUntil(() -> !servers.device(REG_ID).get("sites").contains("prothom-alo"));
        // The sites value is "|"-separated, so dropping one of five leaves four. split takes a
        // regex, hence the escaped pipe.
        assertEquals(4, servers.device(REG_ID).get("sites").split("\\|").length);
    }

    @Test
    public void aFailedPaperListLeavesTheGridEmpty() {
        // Every request is answered 503 while the server is down. The finally block brings it back
        // even when the assertion fails, so later tests see a working server.
        servers.down(true);
        try {
            // A failed list still sets an adapter, but one with no items, and waitForPapers only
            // counts once an adapter exists.
            assertEquals(0, waitForPapers(tab(open(), NewspaperPrefFragment.class)));
        } finally {
            servers.down(false);
        }
    }

    @Test
    public void theSwitchIsSentAndKept() {
        SwitchCompat notifications = (SwitchCompat) open().findViewById(R.id.notificationSwitch);
        // The switch starts off.
        assertFalse(notifications.isChecked());
        notifications.performClick();
        // The tap sends status "1" for the registration id.
        waitUntil(() -> "1".equals(servers.device(REG_ID).get("status")));
        // A fresh screen shows the switch on, so the setting was kept locally as well as sent.
        assertTrue(((SwitchCompat) open().findViewById(R.id.notificationSwitch)).isChecked());
    }

    private static NotificationSettings open() {
        // setup takes the activity through create, start and resume, so its fragments have views
        // before tab looks them up.
        return Robolectric.buildActivity(NotificationSettings.class).setup().get();
    }

    /**
     * Returns the recyclerView of the first attached fragment of the given type. A missing tab
     * throws AssertionError and fails the test.
     */
    private static RecyclerView tab(NotificationSettings screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    /**
     * Waits for the adapter and then returns its item count, so 0 means an empty grid and not a
     * list still loading.
     */
    private static int waitForPapers(RecyclerView papers) {
        waitUntil(() -> papers.getAdapter() != null);
        return papers.getAdapter().getItemCount();
    }
}

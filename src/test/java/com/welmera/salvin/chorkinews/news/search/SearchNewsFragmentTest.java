/*
 * Robolectric tests of the search screen. It is opened with a "QUERY" extra and fills its ListView
 * with result cards; the first card also carries a summary line. The results() helper polls until
 * the list shows an adapter other than the one passed in, which is how each test detects that a
 * new page or query has been applied. swipe() fires the pull-to-refresh listener, which loads the
 * next page. Two tests swap in a paused AsyncTask executor, so background loads run only at
 * runAll(). That lets them check what the list shows before and after a load, and across leaving
 * the screen.
 */
package com.welmera.salvin.chorkinews.news.search;

import static com.welmera.salvin.chorkinews.TestSupport.find;
import static com.welmera.salvin.chorkinews.TestSupport.nextStarted;
import static com.welmera.salvin.chorkinews.TestSupport.texts;
import static com.welmera.salvin.chorkinews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.TestSupport;
import com.welmera.salvin.chorkinews.dashBoardActivity.searchView.SearchView;
import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsFragmentTest {

    @Before
    public void setUp() {
        TestSupport.servers();
    }

    @Test
    public void firstPageShowsTheSummaryAndACardOpensTheArticle() {
        SearchView search = open("winter");
        ListView results = results(search, null);

        // Three cards for three hits. Card 0 holds both the summary and the first hit, and the
        // summary text appears on no other card.
        assertEquals(3, results.getAdapter().getCount());
        List<String> first = texts(card(results, 0));
        assertTrue(first.get(0), first.get(0).startsWith("3 results for \"winter\" ("));
        assertTrue(first.contains("Winter arrives early in the northern districts"));
        assertEquals(-1, texts(card(results, 1)).indexOf(first.get(0)));

        card(results, 0).findViewById(R.id.card_view).performClick();
        Intent article = nextStarted(NewsviewActivity.class);
        assertEquals("https://api.newsportal.example/article/2", article.getStringExtra("Url"));
        assertEquals("bangla bdnews24", article.getStringExtra("siteName"));
    }

    @Test
    public void noHitsShowTheSummaryAlone() {
        // With no hits, only the summary card is left.
        ListView results = results(open("monsoon"), null);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("No result found for \"monsoon\"", texts(card(results, 0)).get(0));
    }

    @Test
    public void eachSwipeLoadsTheNextPageUntilNoneIsLeft() throws Exception {
        SearchView search = open("the");
        ListView results = results(search, null);
        // Index 1 is the first hit's title, since index 0 of card 0 is the summary.
        String firstOfPage1 = texts(card(results, 0)).get(1);

        ListAdapter page1 = results.getAdapter();
        swipe(search);
        results = results(search, page1);
        assertEquals(3, results.getAdapter().getCount());
        // Page 2 also holds three cards, and its summary gives the total of 12.
        assertTrue(texts(card(results, 0)).get(0).startsWith("12 results for \"the\""));
        assertTrue(!texts(card(results, 0)).contains(firstOfPage1));

        // Twelve hits at three per page fill pages 1 to 4, so the swipe for page 5 finds nothing
        // left.
        for (int page = 3; page <= 5; page++) {
            ListAdapter before = results.getAdapter();
            swipe(search);
            results = results(search, before);
        }
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("No More result to show", texts(card(results, 0)).get(0));
    }

    @Test
    public void theShownPageStaysWhileTheNextOneLoads() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // Loads queued from here on wait in this executor until runAll().
        ShadowPausedAsyncTask.overrideExecutor(background);
        SearchView search = open("the");
        background.runAll();
        ListAdapter page1 = results(search, null).getAdapter();
        // Kept to check by identity that page 1's adapter is not changed in place when page 2
        // arrives.
        Object firstOfPage1 = page1.getItem(0);

        swipe(search);
        background.runAll();
        // Page 2 is loaded but not yet handed to the list, which still shows page 1.
        assertEquals(3, page1.getCount());
        assertSame(firstOfPage1, page1.getItem(0));
        // Page 2 appears only as a new adapter whose first item differs.
        assertNotSame(firstOfPage1, results(search, page1).getAdapter().getItem(0));
    }

    @Test
    public void aLoadUnderwayWhenTheScreenIsLeftIsShownOnReturn() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchView.class).putExtra("QUERY", "winter");
        // The screen is paused and stopped before its queued load runs, so the load finishes while
        // the screen is stopped.
        ActivityController<SearchView> search = Robolectric.buildActivity(SearchView.class, intent).setup().pause().stop();
        background.runAll();
        // The results that arrived while stopped are expected to show once the screen resumes.
        search.restart().resume();
        assertEquals(3, results(search.get(), null).getAdapter().getCount());
    }

    @Test
    public void aQuerySubmittedOnTheSearchScreenReplacesTheResults() {
        SearchView search = open("winter");
        ListAdapter winter = results(search, null).getAdapter();

        // Submitting on the search screen itself is expected to set a new adapter rather than open
        // another screen.
        find(search.getWindow().getDecorView(), android.support.v7.widget.SearchView.class).setQuery("padma", true);
        ListView results = results(search, winter);
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(texts(card(results, 0)).contains("Padma bridge rail link opens to passenger trains"));
    }

    private static SearchView open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchView.class).putExtra("QUERY", query);
        return Robolectric.buildActivity(SearchView.class, intent).setup().get();
    }

    /** The results list, once it shows an adapter other than the one given. */
    private static ListView results(SearchView search, ListAdapter previous) {
        waitUntil(() -> {
            ListView list = (ListView) search.findViewById(R.id.newslistView);
            // The list may not be laid out yet, and its adapter is set only after a load, so
            // either can be null while polling.
            return list != null && list.getAdapter() != null && list.getAdapter() != previous;
        });
        return (ListView) search.findViewById(R.id.newslistView);
    }

    private static View card(ListView results, int position) {
        // A null convertView makes the adapter build a new card on each call.
        return results.getAdapter().getView(position, null, results);
    }

    /** The user pulls the list down. */
    private static void swipe(SearchView search) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) search.findViewById(R.id.swipe_container);
        // SwipeRefreshLayout offers no public call that fires its listener, so the private
        // "mListener" field is read by reflection. Calling onRefresh does what a pull would do,
        // and a rename of that field in the support library breaks this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}

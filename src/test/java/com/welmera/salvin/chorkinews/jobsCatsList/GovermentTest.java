/*
 * Robolectric test of the jobs screen. It checks the category list and the government jobs shown
 * first. It checks that tapping a category swaps in a new jobs adapter, that a job card starts the
 * details screen with its "url", and that the details page loads that url and goes back to the
 * jobs screen.
 */
package com.welmera.salvin.chorkinews.jobsCatsList;

import static com.welmera.salvin.chorkinews.TestSupport.find;
import static com.welmera.salvin.chorkinews.TestSupport.nextStarted;
import static com.welmera.salvin.chorkinews.TestSupport.row;
import static com.welmera.salvin.chorkinews.TestSupport.texts;
import static com.welmera.salvin.chorkinews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.TestSupport;
import com.welmera.salvin.chorkinews.jobsDetails.JobsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GovermentTest {

    @Test
    public void listsCategoriesAndGovernmentJobsAndACategoryTapShowsItsJobsAndAJobOpensItsPage() {
        TestSupport.servers();
        Goverment jobs = Robolectric.buildActivity(Goverment.class).setup().get();
        RecyclerView categories = (RecyclerView) jobs.findViewById(R.id.jobsCatsList);
        RecyclerView list = (RecyclerView) jobs.findViewById(R.id.jobsList);
        // Row 2 of the category list is the "IT" category tapped below.
        assertEquals(Arrays.asList("IT"), texts(row(categories, 2)));
        assertEquals(Arrays.asList("Job Title: Assistant Director", "Company: Bangladesh Bank", "Location: Dhaka",
                "Deadline: 2027-01-15"), texts(row(list, 0)));
        assertEquals(2, list.getAdapter().getItemCount());

        // Kept so the wait below can tell, by identity, when the tap has set a new adapter.
        RecyclerView.Adapter<?> government = list.getAdapter();
        row(categories, 2).findViewById(R.id.tvJobsCatsName).performClick();
        waitUntil(() -> list.getAdapter() != government);
        assertTrue(texts(row(list, 1)).contains("Job Title: Network Engineer"));

        // This screen passes the link under "url", while the news screens use "Url".
        row(list, 1).findViewById(R.id.cvJobsList).performClick();
        Intent details = nextStarted(JobsDetailsActivity.class);
        assertEquals("https://api.newsportal.example/job/5", details.getStringExtra("url"));

        // The intent the click produced is reused to build the page, so its WebView load shows
        // what the click passed.
        ActivityController<JobsDetailsActivity> page = Robolectric.buildActivity(JobsDetailsActivity.class, details).setup();
        assertEquals("https://api.newsportal.example/job/5",
                shadowOf(find(page.get().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // Back starts the jobs screen again and closes the details page.
        page.get().onBackPressed();
        assertNotNull(nextStarted(Goverment.class));
        assertTrue(page.get().isFinishing());
    }
}

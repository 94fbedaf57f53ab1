/*
 * On create it loads the category row and, at once, the jobs of "Government", each through its own
 * background task that sets an adapter when done. While resumed it listens on the shared bus. A
 * posted Cats retitles the screen and reloads the jobs list for that category's name. A posted
 * Jobs opens JobsDetailsActivity with its url.
 */
package com.welmera.salvin.chorkinews.jobsCatsList;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.appconstants.Constants;
import com.welmera.salvin.chorkinews.googleanalytics.MyApplication;
import com.welmera.salvin.chorkinews.jobsDetails.JobsDetailsActivity;
import com.welmera.salvin.chorkinews.jobsNews.adapter.CustomAdapter;
import com.welmera.salvin.chorkinews.jobsNews.adapter.JobCatDataAdapter;
import com.welmera.salvin.chorkinews.jobsNews.model.Cats;
import com.welmera.salvin.chorkinews.jobsNews.model.Jobs;
import com.welmera.salvin.chorkinews.parser.JobsCategory;
import com.welmera.salvin.chorkinews.parser.JobsList;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs section: the job categories in a row and the jobs of the chosen one, government jobs
 * first. A category tap shows its jobs; a job tap opens its page.
 */
public class Goverment extends AppCompatActivity {
    /**
     * Shown before any tap; it goes through GetJobsUrl like any tapped category's name.
     */
    static final String FIRST_CATEGORY = "Government";
    RecyclerView jobsCatsList;
    RecyclerView jobsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goverment);
        jobsCatsList = (RecyclerView) findViewById(R.id.jobsCatsList);
        jobsCatsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        jobsList = (RecyclerView) findViewById(R.id.jobsList);
        jobsList.setLayoutManager(new LinearLayoutManager(this));
        // Both tasks go to AsyncTask's serial executor, so the default jobs load starts only after
        // the categories arrive.
        new AsyncJobsCategory().execute();
        showJobs(FIRST_CATEGORY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.bus.register(this);
    }

    @Override
    protected void onPause() {
        MyApplication.bus.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onCategoryChosen(Cats cats) {
        // Each tap starts a new load, and a new adapter replaces the list; on the serial executor,
        // the last tapped category's jobs are shown last.
        showJobs(cats.getName());
    }

    @Subscribe
    public void onJobChosen(Jobs jobs) {
        // The key here is lowercase "url", unlike the "Url" extra the news screens use.
        startActivity(new Intent(this, JobsDetailsActivity.class).putExtra("url", jobs.getUrl()));
    }

    private void showJobs(String category) {
        setTitle(category);
        new AsyncJobs().execute(Constants.GetJobsUrl(category));
    }

    private class AsyncJobsCategory extends AsyncTask<Void, Void, List<Cats>> {
        @Override
        protected List<Cats> doInBackground(Void... params) {
            // The copy accepts any collection of Cats or a subtype, giving the List<Cats> the
            // adapter takes.
            return new ArrayList<Cats>(new JobsCategory().getJobs(Constants.JOBS_CATEGORY_URL));
        }

        @Override
        protected void onPostExecute(List<Cats> cats) {
            jobsCatsList.setAdapter(new CustomAdapter(Goverment.this, cats));
        }
    }

    private class AsyncJobs extends AsyncTask<String, Void, List<Jobs>> {
        @Override
        protected List<Jobs> doInBackground(String... urls) {
            return new JobsList().getJobs(urls[0]);
        }

        @Override
        protected void onPostExecute(List<Jobs> jobs) {
            jobsList.setAdapter(new JobCatDataAdapter(Goverment.this, jobs));
        }
    }
}

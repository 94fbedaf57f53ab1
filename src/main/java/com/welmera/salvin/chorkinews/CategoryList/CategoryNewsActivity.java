/*
 * Base screen for one news category. onCreate titles the screen with the subclass's category(),
 * makes a vertical RecyclerView the whole content, and starts a background load of that category's
 * URL. LoadCategoryNews fetches off the main thread and sets the adapter back on it, so the list
 * stays empty until the fetch returns.
 */
package com.welmera.salvin.chorkinews.CategoryList;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welmera.salvin.chorkinews.appconstants.Constants;
import com.welmera.salvin.chorkinews.model.Content;
import com.welmera.salvin.chorkinews.news.RecyclerViewAdapterPotrait;
import com.welmera.salvin.chorkinews.parser.CategoryNews;

import java.util.List;

/**
 * Lists one category's news, fetched in the background; a row opens the article.
 */
public abstract class CategoryNewsActivity extends AppCompatActivity {
    private RecyclerView newsList;

    /** The category's name as the news API knows it. */
    protected abstract String category();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(category());
        newsList = new RecyclerView(this);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        setContentView(newsList);
        // category() is called a second time here, so it must return the same name it gave for the
        // title; "Business" gives API_URL + "category/Business".
        new LoadCategoryNews().execute(Constants.GetCategoryUrl(category()));
    }

    private class LoadCategoryNews extends AsyncTask<String, Void, List<Content>> {
        @Override
        protected List<Content> doInBackground(String... urls) {
            return new CategoryNews().getContents(urls[0]);
        }

        @Override
        protected void onPostExecute(List<Content> contents) {
            newsList.setAdapter(new RecyclerViewAdapterPotrait(contents, CategoryNewsActivity.this));
        }
    }
}

/*
 * Hosts the category screen and opens a category's activity when its name arrives on the shared
 * bus in MyApplication. onCreate sets up the toolbar, whose navigation click goes back, and
 * registers this activity on the bus; onDestroy unregisters it. getMessage is the subscriber. It
 * compares a posted String, such as the card name sent by CategoryAdapter, with eight fixed names
 * and starts the matching activity.
 */
package com.welmera.salvin.chorkinews.categoryItem.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmera.salvin.chorkinews.CategoryList.BangladeshActivity;
import com.welmera.salvin.chorkinews.CategoryList.BusinessActivity;
import com.welmera.salvin.chorkinews.CategoryList.EntertaintmentActivity;
import com.welmera.salvin.chorkinews.CategoryList.HealthActivity;
import com.welmera.salvin.chorkinews.CategoryList.PoliticsActivity;
import com.welmera.salvin.chorkinews.CategoryList.SportsActivity;
import com.welmera.salvin.chorkinews.CategoryList.TechnologyActivity;
import com.welmera.salvin.chorkinews.CategoryList.WorldActivity;
import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.googleanalytics.MyApplication;
import com.squareup.otto.Subscribe;

public class CategoryPreference extends AppCompatActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_preference);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        // Only registered objects receive posts, so this has to happen before any card is tapped;
        // onDestroy undoes it.
        MyApplication.bus.register(this);


        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The last call wins, so the up arrow shows, and its click reaches onClick through the
        // listener set above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Otto calls this for every String posted on the bus while this activity is registered,
     * whatever the source.
     */
    @Subscribe
    public void getMessage(String data) {

        // Matches are exact and case-sensitive. A name outside this chain, for example "health" in
        // lower case, starts nothing.
        if (data.equals("Bangladesh")) {

            Intent intent = new Intent(getApplicationContext(), BangladeshActivity.class);
            startActivity(intent);

        } else if (data.equals("World")) {

            Intent intent = new Intent(getApplicationContext(), WorldActivity.class);
            startActivity(intent);


        } else if (data.equals("Health")) {

            Intent intent = new Intent(getApplicationContext(), HealthActivity.class);
            startActivity(intent);
        } else if (data.equals("Sports")) {

            Intent intent = new Intent(getApplicationContext(), SportsActivity.class);
            startActivity(intent);
        } else if (data.equals("Business")) {

            Intent intent = new Intent(getApplicationContext(), BusinessActivity.class);
            startActivity(intent);
        } else if (data.equals("Entertainment")) {

            Intent intent = new Intent(getApplicationContext(), EntertaintmentActivity.class);
            startActivity(intent);
        } else if (data.equals("Politics")) {

            Intent intent = new Intent(getApplicationContext(), PoliticsActivity.class);
            startActivity(intent);
        } else if (data.equals("Technology")) {

            Intent intent = new Intent(getApplicationContext(), TechnologyActivity.class);
            startActivity(intent);
        }


    }


    @Override
    protected void onDestroy() {
        // A closed screen must not open category screens for cards tapped on a later one.
        MyApplication.bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Acts like the back key, so the up arrow closes this screen.
        onBackPressed();
    }


}

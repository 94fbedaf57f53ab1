/*
 * Builds the category-choice screen: a single-column list backed by CategoryAdapter over the fixed
 * category names, plus a Save button. On creation it reads the stored choice string and the
 * device's ANDROID_ID and hands the string to the adapter. It then sends both through
 * CategoryPrefService in a background AsyncCategoryPreference. The adapter saves each toggle
 * itself, and Save re-reads that stored string and sends it again in a new task.
 */
package com.welmera.salvin.chorkinews.categoryItem.adapter;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.notification.service.CategoryPrefService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryPreferenceFragment extends Fragment implements View.OnClickListener {

    private ActionBar supportActionBar;
    AsyncTask asyncTask;
    AsyncTask asyncPrefUpdate;
    AsyncTask asyncNotifyStatus;
    AsyncTask asyncGCMRegisterIDSender;


    String newspaperPrefString;
    String categoryPrefString;
    SharedPreferences sharedPreferences;
    SharedPreferences registerGCMIDPref;
    String androidID;


    /**
     * Rows appear in this order, and each row's card posts its name from here when tapped.
     */
    public static String[] categoryArray = {"Bangladesh", "Business", "Sports", "Entertainment", "Health", "World", "Politics", "Technology"};


    private RecyclerView mRecyclerView;
    private List<String> mList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Button btnSaveChange;
    private String gcmRegId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_preference, container, false);
        initialization(view);
        return view;
    }

    private void initialization(View view) {
        // recycler view

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        btnSaveChange = (Button) view.findViewById(R.id.btnSaveChange);
        btnSaveChange.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The grid manager set last replaces the linear one, and with one span it lays the rows
        // out as a single column.
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Sent together with the category string in every AsyncCategoryPreference run.
        androidID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.d("Device id", androidID);

        // This is the same "banglaNewsPref" object handed to the adapter, so both read and write
        // one file.
        sharedPreferences = getActivity().getSharedPreferences("banglaNewsPref", Context.MODE_PRIVATE);
        registerGCMIDPref = getActivity().getSharedPreferences("SaveGCMRegisterID", Context.MODE_PRIVATE);

        gcmRegId = registerGCMIDPref.getString("PREF_GCM_REG_ID", "");


        // The default holds every category listed here, so on first run every row starts checked.
        categoryPrefString = sharedPreferences.getString("categoryPrefString", "[Bangladesh, Business, Sports, Entertainment, Health, World, Politics, Technology]");
        // Arrays.asList gives a fixed-size list backed by the static array, so the adapter shares
        // that array instead of a copy.
        mList = Arrays.asList(categoryArray);
        mAdapter = new CategoryAdapter(mList, sharedPreferences, categoryPrefString, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // Sends the stored or default choice as soon as the screen opens, before any toggle.
        asyncTask = new AsyncCategoryPreference().execute();


    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    public void setSupportActionBar(ActionBar supportActionBar) {
        this.supportActionBar = supportActionBar;
    }

    @Override
    public void onClick(View view) {
        // Save sends the choice as the toggles on this screen have stored it.
        categoryPrefString = sharedPreferences.getString("categoryPrefString", categoryPrefString);
        // Each Save starts a new task, and asyncPrefUpdate keeps only the latest one.
        asyncPrefUpdate = new AsyncCategoryPreference().execute();
    }


    private void GCMRegister() {

    }


    public class AsyncCategoryPreference extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... params) {

            CategoryPrefService categoryPrefService = new CategoryPrefService();
            // Runs off the main thread and reads this fragment's field. Toggles reach it when Save
            // re-reads the stored string.
            String status = categoryPrefService.sendCategoryPref(categoryPrefString, androidID);
            // The service's reply is only logged; String.valueOf turns a null reply into the text
            // "null".
            Log.d("send data to service", String.valueOf(status));


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter so the list unbinds its rows when the fragment is destroyed.
        mRecyclerView.setAdapter(null);
    }


}

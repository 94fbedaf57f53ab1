/*
 * Loads newspaper names from NewspaperListService and shows a progress wheel while they load. It
 * then sends the stored choice to NewspaperPrefService. The order is fixed by the tasks:
 * AsyncFetchNewsPaperList fills newsArray and mList in the background, and its onPostExecute
 * builds and attaches the adapter before starting AsyncNewspaperPref. The preference string and
 * registration id are read once in onCreateView and reach both tasks through fields.
 */
package com.welmera.salvin.chorkinews.notification.NewspaperPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.notification.service.NewspaperListService;
import com.welmera.salvin.chorkinews.notification.service.NewspaperPrefService;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the newspaper list from a service and shows it in a grid, marked with the stored
 * newspaper preference.
 */
public class NewspaperPrefFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Static, so all instances share it; each fetch replaces it with whatever the service
     * returned, null included.
     */
    public static String[] newsArray;
    private List<String> mList = new ArrayList<>();
    SharedPreferences sharedPreferences,registerGCMIDPref;
    String gcmID, newspaperPrefString,categoryPrefString;
    AsyncTask asyncTask,asyncNewspaperList;
    private String gcmRegId;
    Integer appStartTime;

    boolean notifyStatus;

    boolean DEFAULT_notifyStatus = false;
    Integer DEFAULT_appStartTime=0;

    ProgressWheel progressWheel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.push_pref_recylerview,container,false);
        mRecyclerView= (RecyclerView) v.findViewById(R.id.recyclerView);
        progressWheel=(ProgressWheel) v.findViewById(R.id.progressBar1);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager=new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        sharedPreferences = this.getActivity().getSharedPreferences("banglaNewsPref", Context.MODE_PRIVATE);
        registerGCMIDPref = this.getActivity().getSharedPreferences("SaveGCMRegisterID",Context.MODE_PRIVATE);
        // Empty when no registration id has been saved; it is passed to the service as is.
        gcmRegId = registerGCMIDPref.getString("PREF_GCM_REG_ID", "");
        // Without a stored value, the five papers in the default count as chosen.
        newspaperPrefString=sharedPreferences.getString("newspaperPrefString","[bangla bdnews24, prothom-alo, thedailystar, dhakatribune, bangla bdcricteam]");
        // The list is fetched off the main thread; its adapter is set once it arrives.
        asyncNewspaperList = new AsyncFetchNewsPaperList().execute(); //Fetch the newspaper list

        return v;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Detaches the adapter from the list when the fragment is destroyed.
        mRecyclerView.setAdapter(null);
    }

    private class AsyncNewspaperPref extends AsyncTask<String,String,Void> {
        @Override
        protected Void doInBackground(String... params) {
            NewspaperPrefService newspaperPrefService =new NewspaperPrefService();
            // Runs on a worker thread with the string read in onCreateView, so it sends the choice
            // as it stood when the view was created.
            newspaperPrefService.sendNewspaperPref(newspaperPrefString,gcmRegId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }


    private class AsyncFetchNewsPaperList extends AsyncTask<String,String,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the wheel is visible
            // for the whole fetch.
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            NewspaperListService newspaperListService =new NewspaperListService();
            // The fetch runs here, off the main thread, and its result replaces the static array
            // for every instance.
            newsArray=newspaperListService.fetchNewspaperList();
            // A failed fetch gives null and leaves the list empty. Otherwise Arrays.asList returns
            // a fixed-size view backed by newsArray.
            if (newsArray != null)
                mList= Arrays.asList(newsArray);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // Hidden whether or not the fetch succeeded; after a failed fetch, mList keeps its
            // earlier value, which is the empty initial list on a first attempt.
            progressWheel.setVisibility(View.GONE);
            Log.d("from news adaptr", newspaperPrefString);

            // The stored choice marks the fetched papers, and is sent to the service.
            mAdapter=new NewspaperPrefAdapter(mList, sharedPreferences, newspaperPrefString);
            mRecyclerView.setAdapter(mAdapter);
            new AsyncNewspaperPref().execute();
        }
    }
}

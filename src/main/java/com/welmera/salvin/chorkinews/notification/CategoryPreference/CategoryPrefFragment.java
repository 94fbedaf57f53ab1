/*
 * Builds the category preference screen: a two-column grid over the fixed category list, with
 * checked state kept in the banglaNewsPref preferences. onCreateView reads the stored string,
 * hands it to a CategoryPrefAdapter and then starts AsyncCategoryPref. That task sends the string
 * and the device's ANDROID_ID to CategoryPrefService off the main thread. It then re-reads the
 * stored string and builds a new adapter from it.
 */
package com.welmera.salvin.chorkinews.notification.CategoryPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.notification.service.CategoryPrefService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryPrefFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * This order is the grid order, and the adapter also derives each row's icon name from these
     * entries.
     */
    public static String[] categoryArray ={"Bangladesh", "Business", "Sports", "Entertainment", "Lifestyle", "World", "Politics", "Technology"};
    private List<String> mList = new ArrayList<>();
    SharedPreferences sharedPreferences,registerGCMIDPref;
    String androidID,categoryPrefString,newspaperPrefString;
    private String gcmRegId;
    AsyncTask asyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.push_pref_recylerview,container,false);
        mRecyclerView= (RecyclerView) v.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager=new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        androidID=Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("Device id", androidID);

        sharedPreferences = this.getActivity().getSharedPreferences("banglaNewsPref", Context.MODE_PRIVATE);
        registerGCMIDPref = this.getActivity().getSharedPreferences("SaveGCMRegisterID",Context.MODE_PRIVATE);

        gcmRegId = registerGCMIDPref.getString("PREF_GCM_REG_ID", "");

        // With no stored value every category counts as chosen, since the default holds all eight
        // names.
        categoryPrefString = sharedPreferences.getString("categoryPrefString","[Bangladesh, Business, Sports, Entertainment, Lifestyle, World, Politics, Technology]");
        // Arrays.asList returns a fixed-size list backed by categoryArray.
        mList= Arrays.asList(categoryArray);
        mAdapter = new CategoryPrefAdapter(mList, sharedPreferences, categoryPrefString, getActivity());
        mRecyclerView.setAdapter(mAdapter); //Initially set the adapter
        // doInBackground reads the field set above, so toggles the adapter writes after this point
        // are not part of what is sent.
        asyncTask = new AsyncCategoryPref().execute(); //Send the category preference to the service

        return v;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Detaches the adapter, which holds a reference to the Activity, from the list when the
        // fragment is destroyed.
        mRecyclerView.setAdapter(null);
    }


    public class AsyncCategoryPref extends AsyncTask<String,String,Void> {
        @Override
        protected Void doInBackground(String... params) {
            CategoryPrefService categoryPrefService = new CategoryPrefService();
            // Runs on a worker thread; the service's return value is only logged.
            String categoryServ = categoryPrefService.sendCategoryPref(categoryPrefString, androidID);
            Log.d("send data to service",String.valueOf(categoryServ));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread after the send, so this read picks up any
            // toggles the adapter has saved in the meantime.
            categoryPrefString = sharedPreferences.getString("categoryPrefString","[Bangladesh, Business, Sports, Entertainment, Lifestyle, World, Politics, Technology]");

            Log.d("from cat adapter", categoryPrefString);

            mAdapter = new CategoryPrefAdapter(mList, sharedPreferences, categoryPrefString, getActivity());//new adapter with the updated string
            Log.d("from cat adapter", categoryPrefString);
        }
    }

}

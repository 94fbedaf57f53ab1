/*
 * Shows search results for the query passed in the fragment's "QUERY" argument, one page at a
 * time. LoadData advances pageIndex, builds the page URL and starts a JSONParseNews task. The task
 * runs ProcessData on a worker thread, which fetches and parses the page into loadedNews and
 * builds a summary text. onPostExecute then swaps that page into news and rebuilds the list
 * adapter. A swipe refresh calls LoadData again, so it replaces the list with the next page rather
 * than reloading the current one. onResume records a search event with Mixpanel.
 */
package com.welmera.salvin.chorkinews.news.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.appconstants.Constants;
import com.welmera.salvin.chorkinews.appconstants.UIConstants;
import com.welmera.salvin.chorkinews.model.News;
import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;
import com.welmera.salvin.chorkinews.parser.SearchNews;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewsFragment extends Fragment
{
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageLoader imageLoader;
    ListView newsListView;
    BaseAdapter adapter;
    ProgressDialog mProgressDialog;
    /** news is the page the list shows; loadedNews the one a load builds off the main thread. */
    News news, loadedNews;
    /**
     * Number of the last page requested; LoadData increments it before building the URL, so
     * starting from 0 the first request is page 1.
     */
    Integer pageIndex;
    Bitmap NO_IMAGE;
    /**
     * Static, so every instance of this fragment shares it, and each onCreateView overwrites it
     * with the latest query's URL.
     */
    private static String NewsUrl;
    private static String NewsType="Search";
    /**
     * DataUrl is written by LoadData and read by ProcessData on the worker thread; SearchOutput is
     * produced there and shown in the list's first row.
     */
    String DataUrl,SearchOutput,SearchQueryText;
    AsyncTask asyncTask;
    String DEATIL_NEWS_TAG="SEARCHNEWS";
    MixpanelAPI mMixpanel;
    String phoneNumber="";
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_view,
                container, false);
        // The fragment must be created with an arguments bundle, since getArguments() returns null
        // without one and this line would then throw.
        NewsUrl = Constants.GetSearchUrl(getArguments().getString("QUERY"));
        SearchQueryText = getArguments().getString("QUERY");
        newsListView = (ListView)view.findViewById(R.id.newslistView);
        // Decoded once per view and handed to every row as its fallback image.
        NO_IMAGE = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
        imageLoader=ImageLoader.getInstance();

        // Each new view restarts the search at page 1.
        pageIndex=0;
        LoadData();

        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Moves forward a page: after page 1 has loaded, a swipe requests page 2 and the
                // list shows only that page.
                LoadData();
            }
        });

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("welmera", Context.MODE_PRIVATE);
        // The stored number is used when present; otherwise the current value is kept, which is
        // empty on first use.
        phoneNumber = pref.getString("phoneNumber", phoneNumber);
        String projectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
        MixpanelAPI mixpanel = mMixpanel = MixpanelAPI.getInstance(getContext(), projectToken);
        try {
            JSONObject props = new JSONObject();
            props.put("Searching", "Searching");
            props.put("phoneNumber", phoneNumber);
            props.put("SearchQueryText",SearchQueryText);

            mixpanel.track("Categories:Search", props);
            // Sends queued events now instead of waiting for the library's own upload.
            mixpanel.flush();
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject",e);
        }
    }
    private void LoadData()
    {
        pageIndex++;
        String i=String.valueOf(pageIndex);
        DataUrl=NewsUrl+"?page="+i;
        // The task takes no arguments and reads DataUrl from the field. Each call replaces
        // asyncTask, so onDestroyView cancels only the most recent load.
        asyncTask=new JSONParseNews().execute();
        Log.d("Index-",String.valueOf(pageIndex));
    }
    /**
     * Runs on the task's worker thread. It builds a fresh News rather than filling news, so the
     * list keeps showing the old page until onPostExecute swaps it in.
     */
    public void ProcessData()
    {
        loadedNews=new News();
        loadedNews.setContents(new SearchNews().getContents(DataUrl));
        SearchOutput= UIConstants.GetSearchResult(SearchQueryText,loadedNews.getContents());
    }
    /**
     * With items, the adapter gives one row per item and puts the search summary above row 0. With
     * no items, it gives a single message row.
     */
    private BaseAdapter BuildAdapter()
    {
        if(news.getContentsSize()!=0)
        {
            adapter = new BaseAdapter() {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @Override
                public View getView(final int position, View view, ViewGroup parent) {
                    if (view == null) {
                        // A recycled row keeps the previous item's state, so every field below is
                        // set again for this position.
                        view = inflater.inflate(R.layout.search_list_custom, null);

                    }
                    TextView textView = (TextView) view.findViewById(R.id.textView_search_result);
                    // Only the first row shows the summary; other rows hide the view so a recycled
                    // first row does not carry it along.
                    if(position==0)
                    {
                        textView.setText(SearchOutput);
                        textView.setVisibility(View.VISIBLE);
                    }
                    else
                        textView.setVisibility(View.GONE);
                    // The constructor fills the row as a side effect, and the object is not kept.
                    SetFragmentContents setFragmentContents = new SetFragmentContents(view, position, news, getActivity(), imageLoader, NO_IMAGE);
                    CardView cv = (CardView) view.findViewById(R.id.card_view);
                    cv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity(), NewsviewActivity.class);
                            i.putExtra("Url", news.getContents().get(position).getUrl());
                            i.putExtra("siteName", news.getContents().get(position).getSiteName());
                            i.putExtra("imageUrl", news.getContents().get(position).getImage());
                            i.putExtra("tag", DEATIL_NEWS_TAG);
                            v.getContext().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    });
                    return view;
                }
                @Override
                public long getItemId(int position) {
                    // Every row reports id 0, so the list has no stable ids.
                    return 0;
                }
                @Override
                public Object getItem(int position) {
                    return news.getContents().get(position);
                }
                @Override
                public int getCount() {
                    return news.getContentsSize();
                }
            };
        }
        else
        {
            adapter = new BaseAdapter() {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @Override
                public View getView(final int position, View view, ViewGroup parent) {
                    if (view == null) {
                        view = inflater.inflate(R.layout.search_result, null);

                    }
                    TextView textView = (TextView) view.findViewById(R.id.textView);
                    // Reaching page 2 or later with an empty page means the results have run out.
                    // An empty first page shows the summary text instead.
                    if(pageIndex>=2)
                        textView.setText("No More result to show");
                    else
                        textView.setText(SearchOutput);

                    // Removes the divider line for the single message row.
                    newsListView.setDividerHeight(0);
                    return view;
                }
                @Override
                public long getItemId(int position) {
                    return 0;
                }
                @Override
                public Object getItem(int position) {
                    return null;
                }
                @Override
                public int getCount() {
                    return 1;
                }
            };
        }
        return adapter;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load runs on while the screen is stopped and shows on return; it is cancelled with
        // the view it fills. With true the worker thread is interrupted, and a cancelled task
        // skips onPostExecute. LoadData in onCreateView has already set asyncTask.
        asyncTask.cancel(true);
    }

    @Override
    public void onDestroy() {
        try
        {
            // mMixpanel is set only in onResume. Any exception from the flush is swallowed so that
            // super.onDestroy still runs.
            mMixpanel.flush();
        }catch (Exception ex){}
        super.onDestroy();
    }

    /**
     * No parameters, progress or result are passed through the task's types; data moves through
     * the fragment's fields instead.
     */
    private class JSONParseNews extends AsyncTask<String, String, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each load and is dismissed in onPostExecute.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(false);
        }
        @Override
        public Void doInBackground(String... args)
        {
            ProcessData();
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            // This runs on the main thread, so news and the adapter are replaced only where the
            // ListView reads them.
            news=loadedNews;
            adapter=BuildAdapter();
            newsListView.setAdapter(adapter);
            // Stops the refresh spinner, whether or not a swipe started this load.
            swipeRefreshLayout.setRefreshing(false);
            mProgressDialog.dismiss();
        }
    }
}

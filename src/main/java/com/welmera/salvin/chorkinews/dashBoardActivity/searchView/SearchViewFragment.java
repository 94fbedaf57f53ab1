/*
 * Loads search results one page at a time and shows them in a list. onCreateView takes the query
 * from the "QUERY" argument, builds the base URL and starts the first load; each swipe-to-refresh
 * starts another. LoadData advances pageIndex and launches JSONParseNews, whose doInBackground
 * calls ProcessData to fill loadedNews and SearchOutput off the main thread, and whose
 * onPostExecute moves loadedNews into news and rebuilds the adapter with BuildAdapter. Each load
 * replaces the shown page rather than appending to it.
 */
package com.welmera.salvin.chorkinews.dashBoardActivity.searchView;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.welmera.salvin.chorkinews.news.search.SetFragmentContents;
import com.welmera.salvin.chorkinews.parser.SearchNews;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchViewFragment extends Fragment {

    /**
     * Static, so it holds the URL built by the most recently created instance and is shared by
     * every instance's later loads.
     */
    private static String NewsUrl;
    private static String NewsType = "Search";
    ListView newsListView;
    AsyncTask asyncTask;
    String DataUrl;
    ProgressDialog mProgressDialog;
    BaseAdapter adapter;
    /** news is the page the list shows; loadedNews the one a load builds off the main thread. */
    News news, loadedNews;
    Bitmap NO_IMAGE;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page requested; it starts at 0 in onCreateView so the first load asks for page 1, and
     * BuildAdapter reads it to tell a first empty page from a later one.
     */
    Integer pageIndex;
    private ImageLoader imageLoader;
    String DEATIL_NEWS_TAG = "SEARCHNEWS";
    String SearchOutput;
    String SearchQueryText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search_view, container, false);
        // getArguments() must hold a bundle with "QUERY"; the same value is kept in
        // SearchQueryText for the summary text.
        NewsUrl = Constants.GetSearchUrl(getArguments().getString("QUERY"));
        SearchQueryText = getArguments().getString("QUERY");
        newsListView = (ListView) rootView.findViewById(R.id.newslistView);
        this.NO_IMAGE = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
        this.imageLoader = ImageLoader.getInstance();
        pageIndex = 0;
        LoadData();

        // Lookup the swipe container view
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });

        return rootView;
    }


    private void LoadData() {
        // Incremented before use: from 0 the first call builds NewsUrl + "?page=1", one swipe then
        // builds "?page=2", and so on.
        pageIndex = pageIndex + 1;
        String index = String.valueOf(pageIndex);
        DataUrl = NewsUrl + "?page=" + index;
        // A new task is made each time because an AsyncTask instance can be executed only once;
        // asyncTask keeps the latest one for onDestroyView to cancel.
        asyncTask = new JSONParseNews();
        asyncTask.execute();
        Log.d("Index-", String.valueOf(pageIndex));
    }

    /**
     * Runs on the background thread. It fills loadedNews and SearchOutput, which onPostExecute
     * hands to BuildAdapter.
     */
    private void ProcessData() {
        loadedNews = new News();
        SearchNews n = new SearchNews();
        loadedNews.setContents(n.getContents(DataUrl));
        SearchOutput = UIConstants.GetSearchResult(SearchQueryText,loadedNews.getContents());
    }

    private BaseAdapter BuildAdapter() {

        // A page with items gets a card list; an empty page gets a single message row.
        if (news.getContentsSize() != 0) {

            adapter = new BaseAdapter() {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.list_item_card_small, null);
                    }

                    TextView res = (TextView) convertView.findViewById(R.id.textView_search_result);
                    // Only the first row shows the summary; the else branch matters because a
                    // recycled view may come from row 0 with the summary still visible.
                    if (position == 0) {
                        res.setText(SearchOutput);
                        res.setVisibility(View.VISIBLE);
                    } else {
                        res.setVisibility(View.GONE);
                    }
                    SetFragmentContents fragmentContents = new SetFragmentContents(convertView, position, news, getActivity(), imageLoader, NO_IMAGE);
                    CardView cv = (CardView) convertView.findViewById(R.id.card_view);
                    // position is final so the listener opens the item bound to this row; setting
                    // a new listener replaces the one a recycled view carried.
                    cv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), NewsviewActivity.class);
                            intent.putExtra("Url", news.getContents().get(position).getUrl());
                            intent.putExtra("siteName", news.getContents().get(position).getSiteName());
                            intent.putExtra("imageUrl", news.getContents().get(position).getImage());
                            intent.putExtra("tag", DEATIL_NEWS_TAG);
                            v.getContext().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    });
                    return convertView;
                }

                @Override
                public long getItemId(int position) {
                    // All rows report id 0, so ids cannot tell items apart.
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
        } else {
            {
                adapter = new BaseAdapter() {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);

                    @Override
                    public View getView(int arg0, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = inflater.inflate(R.layout.search_result, null);
                        }
                        TextView res = (TextView) convertView.findViewById(R.id.textView);
                        // With pageIndex 1 an empty result shows SearchOutput for the query; from
                        // page 2 on, for example after one swipe past the last page, it shows the
                        // end-of-results text instead.
                        if (pageIndex >= 2) {
                            res.setText("No More result to show");
                        } else {
                            res.setText(SearchOutput);
                        }
                        // Hides the ListView's divider under the single message row.
                        newsListView.setDividerHeight(0);
                        return convertView;
                    }

                    @Override
                    public long getItemId(int arg0) {
                        return 0;
                    }

                    @Override
                    public Object getItem(int arg0) {
                        return null;
                    }

                    @Override
                    public int getCount() {
                        // Exactly one row, the message, whatever SearchOutput holds.
                        return 1;
                    }
                };
            }
        }
        return adapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch runs on while the fragment is stopped and shows on return; it is cancelled
        // with the view it fills, and a cancelled task skips onPostExecute.
        // LoadData in onCreateView has already set asyncTask.
        asyncTask.cancel(true);
    }


    /**
     * Takes no input and returns nothing: results pass through the fragment's loadedNews and
     * SearchOutput fields, written in the background and read in onPostExecute on the main thread.
     */
    private class JSONParseNews extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Needs the fragment attached, since getActivity() supplies the dialog's context;
            // onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(getActivity());
            // Set progressdialog indeterminate false
            mProgressDialog.setIndeterminate(false);
        }

        @Override
        public Void doInBackground(String... params) {
            ProcessData();
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // news is swapped in before BuildAdapter because BuildAdapter and its rows read news,
            // not loadedNews.
            news = loadedNews;
            // A new adapter is built and set on the list each time, so the list shows only the
            // page just loaded.
            adapter = BuildAdapter();
            // Binds the Adapter to the ListView
            newsListView.setAdapter(adapter);

            //For Swipe Layout
            swipeRefreshLayout.setRefreshing(false);


            // Close the progressdialog
            mProgressDialog.dismiss();
        }
    }
}

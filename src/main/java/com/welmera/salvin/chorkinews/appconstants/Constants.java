/*
 * Derives every news and jobs endpoint from API_URL. The three builders pass their argument
 * through Uri.encode so it stays a single path segment; for example, "Top Stories" becomes
 * category/Top%20Stories.
 */
package com.welmera.salvin.chorkinews.appconstants;

import android.net.Uri;

/**
 * The news API's URLs.
 */
public class Constants {
    public static final String API_URL = "https://api.newsportal.example/api/bd/v1/";
    public static final String ALL_CATEGORIES_TOP_NEWS_URL = API_URL + "topnews";
    public static final String JOBS_CATEGORY_URL = API_URL + "jobs/categories";

    /** The query goes in the path; the caller appends "?page=N". */
    public static String GetSearchUrl(String query) {
        return API_URL + "search/" + Uri.encode(query);
    }

    public static String GetCategoryUrl(String category) {
        return API_URL + "category/" + Uri.encode(category);
    }

    public static String GetJobsUrl(String jobsCategory) {
        return API_URL + "jobs/" + Uri.encode(jobsCategory);
    }
}

package com.welmera.salvin.chorkinews.appconstants;

import com.welmera.salvin.chorkinews.model.Content;

import java.util.List;

/**
 * Text shown on the screens.
 */
public class UIConstants {

    /** The summary line of a search page; every item of a page carries the hit count and time. */
    public static String GetSearchResult(String query, List<Content> contents) {
        if (contents.isEmpty()) {
            return "No result found for \"" + query + "\"";
        }
        Content first = contents.get(0);
        return first.getNumberFound() + " results for \"" + query + "\" (" + first.getQueryTime() + " ms)";
    }
}

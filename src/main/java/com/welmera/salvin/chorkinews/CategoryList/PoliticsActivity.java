/*
 * Shows "Politics" news; the name serves as title and URL segment.
 */
package com.welmera.salvin.chorkinews.CategoryList;

public class PoliticsActivity extends CategoryNewsActivity {

    @Override
    protected String category() {
        return "Politics";
    }
}

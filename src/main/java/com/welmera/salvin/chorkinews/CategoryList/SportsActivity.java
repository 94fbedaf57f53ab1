/*
 * Shows "Sports" news; the name serves as title and URL segment.
 */
package com.welmera.salvin.chorkinews.CategoryList;

public class SportsActivity extends CategoryNewsActivity {

    @Override
    protected String category() {
        return "Sports";
    }
}

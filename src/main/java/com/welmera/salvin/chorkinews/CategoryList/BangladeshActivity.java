/*
 * Shows "Bangladesh" news; the name serves as title and URL segment.
 */
package com.welmera.salvin.chorkinews.CategoryList;

public class BangladeshActivity extends CategoryNewsActivity {

    @Override
    protected String category() {
        return "Bangladesh";
    }
}

/*
 * Shows "Technology" news; the name serves as title and URL segment.
 */
package com.welmera.salvin.chorkinews.CategoryList;

public class TechnologyActivity extends CategoryNewsActivity {

    @Override
    protected String category() {
        return "Technology";
    }
}

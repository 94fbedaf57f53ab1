/*
 * Shows "Health" news; the name serves as title and URL segment.
 */
package com.welmera.salvin.chorkinews.CategoryList;

public class HealthActivity extends CategoryNewsActivity {

    @Override
    protected String category() {
        return "Health";
    }
}

/*
 * Shows "Business" news; the name serves as title and URL segment.
 */
package com.welmera.salvin.chorkinews.CategoryList;

public class BusinessActivity extends CategoryNewsActivity {

    @Override
    protected String category() {
        return "Business";
    }
}

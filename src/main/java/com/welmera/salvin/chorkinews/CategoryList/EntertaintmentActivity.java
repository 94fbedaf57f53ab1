/*
 * Shows "Entertainment" news; the name serves as title and URL segment.
 */
package com.welmera.salvin.chorkinews.CategoryList;

public class EntertaintmentActivity extends CategoryNewsActivity {

    @Override
    protected String category() {
        return "Entertainment";
    }
}

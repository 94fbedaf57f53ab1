/*
 * Shows "World" news; the name serves as title and URL segment.
 */
package com.welmera.salvin.chorkinews.CategoryList;

public class WorldActivity extends CategoryNewsActivity {

    @Override
    protected String category() {
        return "World";
    }
}

/*
 * Wraps a list of Content; the list starts empty rather than null, so getContentsSize returns 0
 * before any setContents.
 */
package com.welmera.salvin.chorkinews.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of news items.
 */
public class News {
    private List<Content> contents = new ArrayList<>();

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public List<Content> getContents() {
        return contents;
    }

    public int getContentsSize() {
        return contents.size();
    }
}

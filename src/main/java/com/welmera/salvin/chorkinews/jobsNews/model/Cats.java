/*
 * Holds a job category's name, which Goverment uses as title and in the jobs URL.
 */
package com.welmera.salvin.chorkinews.jobsNews.model;

/**
 * A job category.
 */
public class Cats {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

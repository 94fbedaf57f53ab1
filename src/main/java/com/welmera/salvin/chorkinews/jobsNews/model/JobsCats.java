package com.welmera.salvin.chorkinews.jobsNews.model;

/**
 * A job category as the category parser reads it.
 */
public class JobsCats extends Cats {
}

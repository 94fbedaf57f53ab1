/*
 * Plain holder for one posting's five text fields, filled by JobsList from the JSON keys of the
 * same names.
 */
package com.welmera.salvin.chorkinews.jobsNews.model;

/**
 * One job posting; url is its page.
 */
public class Jobs {
    private String title;
    private String company;
    private String location;
    private String deadline;
    /**
     * Passed as the "url" extra to JobsDetailsActivity when this job is tapped.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

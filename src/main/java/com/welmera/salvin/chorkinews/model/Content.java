/*
 * Plain holder for one news or search result item, filled through setters and read by the news
 * adapters. Those adapters show the title, description, categories, image, large logo and
 * timestamp, and pass the url and site name on when an item is opened.
 */
package com.welmera.salvin.chorkinews.model;

public class Content {
    private String categories;
    public String getCategories()
    {return categories; }
    public void setCategories(String s)
    {categories = s;}

    /**
     * Starts null; the portrait adapter passes it on as the siteName extra when an item is opened.
     */
    private String sitename = null;
    public String getSiteName()
    { return sitename;    }
    public String getTitle()
    {  return title;
    }
    public String getDescription()
    {
        return description;
    }
    public String getUrl()
    {
        return url;
    }
    public String getImage()
    {
        return image;
    }
    public String getTStamp()
    {
        return tstamp;
    }
    public double getBoost()
    {
        return boost;
    }
    public String getQueryTime()
    {
        return queryTime;
    }
    public int getNumberFound()
    {
        return numberFound;
    }


    public void setSiteName(String siteName)
    {
        this.sitename = siteName;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
    public void setUrl(String url)
    {
        this.url = url;
    }
    public void setImage(String Image)
    {
        this.image = Image;
    }
    public void setSitelogolarge(String siteLogolarge)
    {
        this.sitelogolarge = siteLogolarge;
    }
    public void setSitelogoSmall(String siteLogoSmall)
    {
        this.sitelogoSmall = siteLogoSmall;
    }
    public void setTStamp(String tstamp)
    {
        this.tstamp = tstamp;
    }
    public void setBoost(double boost)
    {
        this.boost = boost;
    }
    public void setQueryTime(String qtime)
    {
        this.queryTime = qtime;
    }
    public void setNumberFound(int NF)
    {
        this.numberFound = NF;
    }


    /**
     * Returns the large logo; the portrait adapter shows it as the site logo and hides the logo
     * view when it is null.
     */
    public String getLogo()
    {
        return sitelogolarge;
    }
    public String getSmallLogo()
    {
        return sitelogoSmall;
    }

    /**
     * The adapters call length() on title, description and categories without a null check. They
     * test only image and the large logo for null. So those three text fields must be set before
     * an item is bound.
     */
    private String title = null;
    private String description = null;
    private String url = null;
    private String image = null;
    private String sitelogolarge = null;
    private String sitelogoSmall = null;
    private String tstamp = null;
    /**
     * boost and numberFound default to 0 and queryTime to null until their setters run.
     */
    private double boost = 0;
    private String queryTime;
    private int numberFound = 0;
    private int code = 0;
    private String longDescription = null;

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }
}

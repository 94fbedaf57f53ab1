/*
 * Holds one notification entry: its title, a timestamp string, a link and two site-name strings,
 * all set once through the constructor; only the title can be read back.
 */
package com.welmera.salvin.chorkinews.notification.SlidingTab;

public class notificationStack {
    String title;
    String tstamp;
    String url;
    String siteName;
    String siteUglyName;
    public notificationStack(String title, String time_stamp, String url,String sitename,String siteugly){
        this.title = title;
        this.tstamp = time_stamp;
        this.url = url;
        this.siteName = sitename;
        this.siteUglyName = siteugly;
    }
    public String getTitle(){
        return title;
    }

}

/*
 * A Serializable holder that wraps a single AppsTrackerDTO behind a getter and setter, and prints
 * it under the label ClassPojo.
 */
package com.jalvovan.fonepasssdk.utility;

import java.io.Serializable;

public class MyPojo implements Serializable
{
    private AppsTrackerDTO appsTrackerDTO;

    public AppsTrackerDTO getAppsTrackerDTO ()
    {
        return appsTrackerDTO;
    }

    public void setAppsTrackerDTO (AppsTrackerDTO appsTrackerDTO)
    {
        this.appsTrackerDTO = appsTrackerDTO;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [appsTrackerDTO = "+appsTrackerDTO+"]";
    }
}

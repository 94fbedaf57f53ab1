/*
 * At process start it records itself for getInstance, sets up the image loader with defaults, and
 * starts the install confirmation only when READ_PHONE_STATE is already granted. Screen views go
 * to one Analytics tracker, built on first use.
 */
package com.welmera.salvin.chorkinews.googleanalytics;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalvovan.fonepasssdk.utility.ConnectionService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.otto.Bus;
import com.welmera.salvin.chorkinews.dashBoardActivity.AccountKitDemoApplication;
import com.welmera.salvin.chorkinews.dashBoardActivity.BusStation;

/**
 * The application: sets up the image loader, confirms the install once READ_PHONE_STATE is held,
 * and sends screen views to Google Analytics.
 */
public class MyApplication extends AccountKitDemoApplication {
    private static final String GA_PROPERTY_ID = "UA-XXXX-Y";
    /**
     * One bus for the whole process; DashBoardActivity and Goverment register on it while resumed.
     */
    public static Bus bus = BusStation.getBus();
    private static MyApplication mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Checked once per process start, so a permission granted later starts the confirmation
        // only on a later launch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            new ConnectionService(this).start();
        }
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * synchronized so that two threads cannot both see null and build two trackers.
     */
    public synchronized void trackScreenView(String screenName) {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(GA_PROPERTY_ID);
        }
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}

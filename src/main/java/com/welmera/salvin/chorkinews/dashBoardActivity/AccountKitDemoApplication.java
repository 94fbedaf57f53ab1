package com.welmera.salvin.chorkinews.dashBoardActivity;

import android.app.Application;

import com.facebook.accountkit.AccountKit;

/**
 * Initializes the Account Kit library with the application context each time this Application
 * object is created.
 */
public class AccountKitDemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // initialize Account Kit
        AccountKit.initialize(getApplicationContext());

    }

}

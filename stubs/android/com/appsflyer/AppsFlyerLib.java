// Stand-in for the AppsFlyer attribution SDK (not served): the members the app calls. It logs what
// it would report; no attribution data ever arrives here, so the listener is never called.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + application.getPackageName());
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        Log.i(TAG, "conversion listener registered");
    }

    private AppsFlyerLib() {
    }
}

/*
 * Turns each incoming Google Cloud Messaging data message into its own system notification, and a
 * tap on it opens NewsviewActivity on the article's URL. onHandleIntent asks GoogleCloudMessaging
 * for the message type. Only for ordinary messages does it copy five extras into fields and pass
 * them to sendNotification. That method reads a notification ID kept in the "banglaNewsPref"
 * preferences, posts under it, then stores the next value. So setNotificationID has to run before
 * updateNotificationID, which uses the preferences handle the former assigns.
 */
package com.welmera.salvin.chorkinews.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GCMIntentService extends IntentService
{
    NotificationManager mNotificationManager;
    private SharedPreferences sharedPreferences;
    String DEATIL_NEWS_TAG = "NOTIFICATION";
    public static int DEFAULT_NOTIFICATION_ID = 1;
    /**
     * Static, so every instance in the process shares it, but it is reloaded from preferences
     * before each post, so the stored value is what carries across messages.
     */
    public static int currentNotificationID;
    String siteName,title,tstamp,url,siteUglyName;
    String TAG = "value";

    public GCMIntentService()
    {
        super(GCMIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Log.i(TAG, "GCM Intent Service Inside GCMIntentService class." );
        Bundle extras = intent.getExtras();
        Log.i(TAG, "GCM Intent Service extras.toString() : " + extras.toString());
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // An intent with no extras is ignored, and send-error and deleted-message types fall
        // through the empty branches below without posting anything.
        if (!extras.isEmpty())
        {
            Log.i(TAG, "GCM Intent Service Message recieved.");

            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
            {
            }

            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                // A missing key gives null, which is passed on unchanged.
                title = intent.getExtras().getString("title");
                tstamp = intent.getExtras().getString("tstamp");
                url = intent.getExtras().getString("url");
                siteName = intent.getExtras().getString("siteName");
                siteUglyName = intent.getExtras().getString("uglyName");
                sendNotification(title,tstamp,url,siteName,siteUglyName);
            }
        }
    }

    private void sendNotification(String title, String tstamp, String url, String siteName, String siteUglyName)
    {

        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // For example, title "Foo" gives "Foo\n\nby Welmera News". A null title becomes "null\n\nby
        // Welmera News".
        String notifyString = title + "\n\nby Welmera News";
        Log.d("URL", url);
        // created new instance every time so that app clicked from different notification shows in
        // new activity provided the source is different.


        int dummyuniqueInt = new Random().nextInt(543254);
        // The random request code and the millisecond action make each Intent differ under
        // Intent.filterEquals, so FLAG_UPDATE_CURRENT creates a fresh PendingIntent instead of
        // overwriting the extras of an earlier one. The "imageUrl" extra carries the tstamp value.
        PendingIntent contentIntent = PendingIntent.getActivity(this, dummyuniqueInt,
                new Intent(this, NewsviewActivity.class).putExtra("Url", url).putExtra("siteName", siteUglyName).putExtra("imageUrl",tstamp).putExtra("tag",DEATIL_NEWS_TAG).setAction(Long.toString(System.currentTimeMillis())),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notify)
                        .setLargeIcon(bm)
                        .setAutoCancel(true)
                        .setContentTitle(siteName)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(notifyString))
                        .setContentText(notifyString);

        mBuilder.setContentIntent(contentIntent);

        // Loads the ID first. A distinct ID per post makes messages stack as separate
        // notifications; for example, a stored 5 posts as ID 5 and saves 6.
        setNotificationID();
        mNotificationManager.notify(currentNotificationID, mBuilder.build());
        updateNotificationID();


    }

    private void updateNotificationID()
    {

        // apply writes asynchronously, while the static field already holds the new value for this
        // process.
        currentNotificationID++;
        SharedPreferences.Editor notifyED = sharedPreferences.edit();
        notifyED.putInt("notificationID",currentNotificationID);
        notifyED.apply();

    }

    /**
     * Defaults to 1 when nothing is stored and wraps large values, so a stored 10001 becomes 0,
     * the post uses ID 0, and 1 is saved next.
     */
    private void setNotificationID()
    {
        sharedPreferences = getSharedPreferences("banglaNewsPref", Context.MODE_PRIVATE);
        currentNotificationID = sharedPreferences.getInt("notificationID",DEFAULT_NOTIFICATION_ID);
        if(currentNotificationID >10000)
        {
            currentNotificationID =0;
        }

        Log.d("current number", String.valueOf(currentNotificationID));

    }
}

/*
 * Collects incoming Google Cloud Messaging messages and shows them as one combined notification
 * listing every title gathered so far. onHandleIntent keeps only ordinary messages, stores five
 * extras in fields and hands them to addDataInStack. That method appends a notificationStack entry
 * to the static list and bumps a message counter kept in the "banglaNewsPref" preferences. Once
 * that counter passes 1, buildGroupNotification reposts a single notification under ID 111; its
 * text joins all titles and its tap opens the latest message's URL. sendNotification, with
 * setNotificationID and updateNotificationID, posts one notification per message under a rotating
 * persisted ID instead.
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
import com.welmera.salvin.chorkinews.notification.SlidingTab.notificationStack;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.Random;

public class GCMIntentServiceEXP extends IntentService
{
    NotificationManager mNotificationManager;
    private SharedPreferences sharedPreferences;
    public static int DEFAULT_NOTIFICATION_ID = 1;
    public static int currentNotificationID;
    String siteName,title,tstamp,url,siteUglyName;
    /**
     * Titles for the combined notification. Static, so messages handled by earlier instances of
     * this service stay in it; the count is persisted separately in preferences.
     */
    static ArrayList<notificationStack> list = new ArrayList<>();
    /**
     * Loaded from preferences in addDataInStack; the field is only a working copy of the stored
     * count.
     */
    int incomingNotificationNumber;
    int DEFAULT_incomingNotificationNumber =0;
    String TAG = "value";

    public GCMIntentServiceEXP()
    {
        super(GCMIntentServiceEXP.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Log.i(TAG, "GCM Intent Service Inside GCMIntentService class." );
        Bundle extras = intent.getExtras();
        Log.i(TAG, "GCM Intent Service extras.toString() : " + extras.toString());
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Empty extras, send errors and deleted-message notices add nothing to the list.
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
                title = intent.getExtras().getString("title");
                tstamp = intent.getExtras().getString("tstamp");
                url = intent.getExtras().getString("url");
                siteName = intent.getExtras().getString("siteName");
                siteUglyName = intent.getExtras().getString("uglyName");
                Log.d("Full Data",String.valueOf(intent.getExtras()));
                addDataInStack(title,tstamp,url,siteName,siteUglyName);
            }
        }
    }

    private void addDataInStack(String title,String tstamp,String url,String siteName,String siteUglyName)
    {
        sharedPreferences = getSharedPreferences("banglaNewsPref", Context.MODE_PRIVATE);
        // The counter survives process restarts while the static list does not. After a restart
        // the count can exceed the list's size, and the combined text then holds only titles
        // received since.
        incomingNotificationNumber = sharedPreferences.getInt("incomingNotificationNumber",DEFAULT_incomingNotificationNumber);

        list.add(new notificationStack(title,tstamp,url,siteName,siteUglyName));
        incomingNotificationNumber++;
        SharedPreferences.Editor notifyED = sharedPreferences.edit();
        notifyED.putInt("incomingNotificationNumber",incomingNotificationNumber);
        notifyED.apply();
        Log.d("incoming notification", String.valueOf(incomingNotificationNumber));

        // The first message counted (stored 0, now 1) posts nothing, and from the second on each
        // message reposts the combined notification. For example, titles "A" then "B" give no
        // notification, then one reading "AB".
        if(incomingNotificationNumber >1)
        {
            buildGroupNotification(list);
        }

    }

    private void buildGroupNotification(ArrayList<notificationStack> list)
    {
        String notifytitle="";
        // Titles are joined with no separator, and a null title adds the text "null".
        for(int i=0;i<list.size();i++)
        {
            notifytitle = notifytitle + list.get(i).getTitle();

        }

        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Log.d("Title", notifytitle);

        // A tap opens the newest message's article.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 111,
                new Intent(this, NewsviewActivity.class).putExtra("Url", url).putExtra("siteName", siteUglyName),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notify)
                        .setLargeIcon(bm)
                        .setAutoCancel(true)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentIntent(contentIntent)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(notifytitle))
                        .setContentText(notifytitle);

        // The fixed ID 111 makes each call replace the previous combined notification rather than
        // add another. The fixed request code 111 with FLAG_UPDATE_CURRENT likewise keeps one
        // PendingIntent, whose URL and site extras are overwritten by the latest message.
        mNotificationManager.notify(111, mBuilder.build());
    }

    /**
     * Posts one notification per message and loads the ID before building, so setNumber can show
     * it. The random request code plus the millisecond action keep each PendingIntent separate
     * under Intent.filterEquals.
     */
    private void sendNotification(String title, String tstamp, String url, String siteName, String siteUglyName)
    {

        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        String notifyString = title + "\n\nby Welmera News";
        Log.d("URL", url);
        // created new instance every time so that app clicked from different notification shows in
        // new activity provided the source is different.


        int dummyuniqueInt = new Random().nextInt(543254);
        PendingIntent contentIntent = PendingIntent.getActivity(this, dummyuniqueInt,
                new Intent(this, NewsviewActivity.class).putExtra("Url", url).putExtra("siteName", siteUglyName).putExtra("imageUrl",tstamp).setAction(Long.toString(System.currentTimeMillis())),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Must come before updateNotificationID, which uses the preferences handle assigned here.
        setNotificationID();

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notify)
                        .setNumber(currentNotificationID)
                        .setLargeIcon(bm)
                        .setAutoCancel(true)
                        .setContentTitle(siteName)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(notifyString))
                        .setContentText(notifyString);

        mBuilder.setContentIntent(contentIntent);


        mNotificationManager.notify(currentNotificationID, mBuilder.build());
        updateNotificationID();
    }

    private void updateNotificationID()
    {
        // Saved asynchronously with apply, while the static field already holds the incremented
        // value.
        currentNotificationID++;
        SharedPreferences.Editor notifyED = sharedPreferences.edit();
        notifyED.putInt("notificationID",currentNotificationID);
        notifyED.apply();
    }

    /**
     * Reads the persisted counter (1 if absent) and wraps values above 10000 to 0, so a stored
     * 10001 posts as ID 0 and saves 1.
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

/*
 * Exercises the app's push handling under Robolectric. Each simulated GCM message is sent as a
 * RECEIVE broadcast, the main looper is idled so the receiver runs, and then the two intent
 * services it starts are run in the order they were started. The assertions read what those
 * services posted through the shadow NotificationManager: one notification per article under ids 1
 * and 2, a combined one under id 111 once a second message has arrived, and nothing for a
 * deleted-messages notice.
 */
package com.welmera.salvin.chorkinews.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

@RunWith(RobolectricTestRunner.class)
public class GCMBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same manager the services post to, so its shadow lists every notification shown during a
     * test.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void eachMessageGetsANotificationThatOpensItsArticleAndTheSecondAlsoACombinedOne() {
        push("Padma bridge rail link opens", "https://api.newsportal.example/article/1", null);
        // Exactly one notification after the first push, and the next line finds it under id 1.
        assertEquals(1, shadowOf(notifications).size());
        Notification first = shadowOf(notifications).getNotification(1);
        // The title comes from the push's siteName extra, "prothom-alo", not from its uglyName.
        assertEquals("prothom-alo", shadowOf(first).getContentTitle().toString());
        // Built from the title, a blank line and "by Welmera News": "Padma bridge rail link opens"
        // + "\n\n" + "by Welmera News".
        assertEquals("Padma bridge rail link opens\n\nby Welmera News", shadowOf(first).getContentText().toString());
        // getSavedIntent gives the intent the PendingIntent wraps, which shows that a tap opens
        // NewsviewActivity with the article's url in the "Url" extra.
        Intent opened = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(NewsviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://api.newsportal.example/article/1", opened.getStringExtra("Url"));

        push("Tigers win the series decider", "https://api.newsportal.example/article/5", null);
        // Three now: the second article's own notification under id 2, plus the combined one under
        // id 111.
        assertEquals(3, shadowOf(notifications).size());
        assertEquals("Tigers win the series decider\n\nby Welmera News", shadowOf(shadowOf(notifications).getNotification(2)).getContentText().toString());
        // Each message is handled by a service started for it alone, as GCM's broadcasts come.
        Notification combined = shadowOf(notifications).getNotification(111);
        // The combined text names both pushed titles.
        assertTrue(shadowOf(combined).getContentText().toString().contains("Padma bridge rail link opens"));
        assertTrue(shadowOf(combined).getContentText().toString().contains("Tigers win"));
        // Unlike the per-article notifications, the combined one has a fixed title rather than the
        // site name.
        assertEquals("Welmera News", shadowOf(combined).getContentTitle().toString());
        // A tap on the combined notification opens the newest article, article/5, not the first.
        assertEquals("https://api.newsportal.example/article/5", shadowOf(combined.contentIntent).getSavedIntent().getStringExtra("Url"));
    }

    @Test
    public void aDeletedMessagesNoticeGivesNoNotification() {
        push(null, null, "deleted_messages");
        assertNull(shadowOf(notifications).getNotification(1));
        // Both services still ran, since push checks each start, yet neither posted anything.
        assertEquals(0, shadowOf(notifications).size());
    }

    /** GCM delivers a message: the broadcast reaches the receiver, which starts both services. */
    private void push(String title, String url, String messageType) {
        // The action and the package category are those of a GCM receive broadcast. A null title
        // or url is still put as an extra, and every push carries the same site and timestamp.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("title", title).putExtra("url", url).putExtra("siteName", "prothom-alo")
                .putExtra("uglyName", "Prothom Alo").putExtra("tstamp", "2026-12-17T08:10:00Z");
        // Without a message_type extra, the GoogleCloudMessaging stub reports an ordinary "gcm"
        // message.
        if (messageType != null) {
            message.putExtra("message_type", messageType);
        }
        app.sendBroadcast(message);
        // Robolectric delivers the broadcast only when the main looper runs, so without this idle
        // no service would have been started yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The order matters because getNextStartedService takes the oldest start first, and
        // GCMIntentService is expected before GCMIntentServiceEXP.
        handle(GCMIntentService.class);
        handle(GCMIntentServiceEXP.class);
    }

    private <T extends android.app.IntentService> void handle(Class<T> service) {
        // Removes the oldest pending service start from the shadow's queue, so each call checks
        // the next service in turn.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // create, handleIntent and destroy follow one IntentService's life for one intent, and
        // onHandleIntent runs on the test thread, so its notifications exist when push returns.
        IntentServiceController<T> controller = Robolectric.buildIntentService(service, started).create();
        controller.handleIntent();
        controller.destroy();
    }
}

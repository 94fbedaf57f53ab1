/*
 * Robolectric tests of the portrait news adapter and the article screen. One Content item is bound
 * through the adapter's create and bind calls directly, with no screen around it. The tests read
 * the row's text views to check how the age text is worded, how long titles and descriptions are
 * cut, and that NewsviewActivity takes its title from "siteName" and loads "Url".
 */
package com.welmera.salvin.chorkinews.news;

import static com.welmera.salvin.chorkinews.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.model.Content;
import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterPotraitTest {
    /**
     * A plain activity, used only as the context for the adapter and the parent list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void ageIsCountedInMinutesThenHoursThenDays() {
        // Thirty seconds still reads "a minute ago". By the same wording, 90 minutes reads "an
        // hour ago" and 30 hours reads "a day ago".
        assertEquals("a minute ago", age(TimeUnit.SECONDS.toMillis(30)));
        assertEquals("45 minutes ago", age(TimeUnit.MINUTES.toMillis(45)));
        assertEquals("an hour ago", age(TimeUnit.MINUTES.toMillis(90)));
        assertEquals("5 hours ago", age(TimeUnit.HOURS.toMillis(5)));
        assertEquals("a day ago", age(TimeUnit.HOURS.toMillis(30)));
        assertEquals("3 days ago", age(TimeUnit.DAYS.toMillis(3)));
    }

    @Test
    public void longTitlesAndDescriptionsAreCut() {
        String title = repeat('t', 80);
        String description = repeat('d', 350);
        RecyclerView.ViewHolder row = bind(item(title, description, "2016-05-10T08:30:00Z"));
        // An 80-character title keeps its first 65 characters plus "...". A 350-character
        // description keeps its first 300, with no ellipsis.
        assertEquals(repeat('t', 65) + "...", text(row, R.id.headlines));
        assertEquals(repeat('d', 300), text(row, R.id.description));

        row = bind(item(repeat('t', 65), "short", "2016-05-10T08:30:00Z"));
        // A title of exactly 65 characters is kept whole, with no ellipsis.
        assertEquals(repeat('t', 65), text(row, R.id.headlines));
    }

    @Test
    public void articleLoadsItsUrlTitledWithItsSite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsviewActivity.class)
                .putExtra("Url", "https://api.newsportal.example/article/3").putExtra("siteName", "thedailystar");
        NewsviewActivity article = Robolectric.buildActivity(NewsviewActivity.class, intent).setup().get();
        // The site name becomes the screen title.
        assertEquals("thedailystar", article.getTitle().toString());
        assertEquals("https://api.newsportal.example/article/3",
                shadowOf(find(article.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** The age text of an item stamped the given time before now, in the feed's clock (UTC+6 written as Z). */
    private String age(long before) {
        // The literal 'Z' is only text. Formatting in UTC after adding six hours writes UTC+6
        // local time under a Z suffix.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For before = 5 hours, the stamp reads one hour ahead of UTC, and the adapter is expected
        // to show "5 hours ago".
        String stamp = iso.format(new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(6) - before));
        return text(bind(item("title", "description", stamp)), R.id.tstamp);
    }

    private static Content item(String title, String description, String tstamp) {
        Content content = new Content();
        content.setTitle(title);
        content.setDescription(description);
        content.setTStamp(tstamp);
        content.setUrl("https://api.newsportal.example/article/1");
        return content;
    }

    private RecyclerView.ViewHolder bind(Content content) {
        RecyclerViewAdapterPotrait adapter = new RecyclerViewAdapterPotrait(Collections.singletonList(content), activity);
        RecyclerView parent = new RecyclerView(activity);
        // A layout manager is set, although the holder is created and bound directly, with no
        // layout pass.
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerViewAdapterPotrait.NewsViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static String repeat(char c, int times) {
        // A new char array is all '\0', so replacing that character gives the char repeated the
        // given number of times.
        return new String(new char[times]).replace('\0', c);
    }
}

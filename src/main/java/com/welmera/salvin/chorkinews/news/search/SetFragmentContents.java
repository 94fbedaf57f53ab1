/*
 * Fills one search-result row for the item at a given position in a News, and does all the work
 * inside the constructor. The constructor first stores the view, item, activity, image loader and
 * placeholder, and only then calls the Set* methods, because each of them reads those fields. It
 * sets, in order, the article image, a shortened title, a shortened description in a Bengali font,
 * the site logo and a relative age text. Images are requested through ImageLoader, which places
 * them into their views when they arrive.
 */
package com.welmera.salvin.chorkinews.news.search;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.model.News;
import com.welmera.salvin.chorkinews.utilities.ISO8601DateFormat;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SetFragmentContents
{
    private View view;
    void setView(View view)
    {
        this.view=view;
    }

    private ImageLoader imagloader;
    void setImagloader(ImageLoader imagloader)
    {
        this.imagloader=imagloader;
    }

    private News news;
    void setNews(News news)
    {
        this.news=news;
    }
    private int position;
    void setPosition(int position)
    {
        this.position=position;
    }

    private Bitmap noImage;
    void setNoImage(Bitmap noImage)
    {
        this.noImage=noImage;
    }

    private Activity activity;
    void setActivity(Activity activity)
    {
        this.activity=activity;
    }

    public SetFragmentContents(View view,int position,News news,Activity activity,ImageLoader imagloader,Bitmap NoImage)
    {
        setView(view);
        setPosition(position);
        setNews(news);
        setActivity(activity);
        setImagloader(imagloader);
        setNoImage(NoImage);
        SetImage();
        SetTitle();
        SetDescription();
        SetSiteLogo();
        SetTimeStamp();
    }

    /**
     * Clears the old drawable first so a recycled row never shows the previous item's picture. If
     * the item has no image URL, the view is hidden. Returns true only when a load was started.
     */
    private boolean SetImage()
    {
        boolean isimageset=false;
        ImageView img=(ImageView)view.findViewById(R.id.news_image);
        img.setImageDrawable(null);
        if(news.getContents().get(position).getImage()!=null)
        {
        	img.setVisibility(View.VISIBLE);
            imagloader.displayImage(news.getContents().get(position).getImage(),img);
            isimageset=true;
        }
        else
        	img.setVisibility(View.GONE);
        return isimageset;
    }
    private void SetSiteLogo()
    {
        ImageView imageView=(ImageView)view.findViewById(R.id.sitelogo);
        // The placeholder shows until the logo is loaded, which may be at once from the cache.
        imageView.setImageDrawable(activity.getResources()
                .getDrawable(R.drawable.no_image));
        imagloader.displayImage(news.getContents().get(position).getLogo(), imageView);
    }
    private void SetTitle()
    {
        TextView ListItemTextView= (TextView)view.findViewById(R.id.headlines);
        ListItemTextView.setMovementMethod(LinkMovementMethod.getInstance());
        String title = news.getContents().get(position).getTitle();
        // Titles over 65 characters are cut to their first 65 and given "...", so an 80-character
        // title shows as 68 characters.
        if(title.length()>65)
        	title = title.substring(0, 65)+"...";
        ListItemTextView.setText(title);
    }
    private void SetDescription()
    {
        TextView Description=(TextView)view.findViewById(R.id.description);
        // The font is loaded from the app's assets each time a row is bound.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSansBengali-Regular.ttf");
        Description.setTypeface(font);
        String des= news.getContents().get(position).getDescription();
        // Cut to 300 characters with no ellipsis, unlike the title.
        if(des.length()>300)
        	des = des.substring(0, 300);
        Description.setText(des);
        Description.setVisibility(View.VISIBLE);
    }

    private void SetTimeStamp()
    {
        TextView timestamp=(TextView)view.findViewById(R.id.tstamp);
        try
        {
            // Any exception clears the text, so a recycled row shows no earlier item's age.
            Date d=new ISO8601DateFormat().parse(news.getContents().get(position).getTStamp());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date curDate = new Date();
            // The current time is moved six hours ahead before it is compared with the item's
            // parsed timestamp.
            curDate=(new ISO8601DateFormat().addHours(curDate,6));
            long diff=new ISO8601DateFormat().getDateDiff(curDate,d,TimeUnit.MINUTES);
            String ans="";
            // Under an hour the age is shown in minutes: 0 or 1 gives "a minute ago", and 45 gives
            // "45 minutes ago". An hour or more falls through to the day count.
            if(diff<60)
            {
                if(diff==0||diff==1)
                    ans="a minute ago";
                else
                    ans=String.valueOf(diff)+" minutes ago";
            }
            else
            {
                diff=new ISO8601DateFormat().getDateDiff(curDate,d,TimeUnit.DAYS);
                // Zero whole days means the item is under a day old, so the age is shown in hours,
                // with 1 worded as "an hour ago". One day gives "a day ago", and more gives "N
                // days ago".
                if(diff==0)
                {
                    diff=new ISO8601DateFormat().getDateDiff(curDate,d,TimeUnit.HOURS);
                    if(diff==1)
                        ans="an hour ago";
                    else
                        ans=String.valueOf(diff)+" hours ago";
                }
                else if(diff==1)
                {
                    ans="a day ago";
                }
                else
                {
                    ans=String.valueOf(diff)+" days ago";
                }
            }
            timestamp.setText(ans);
        }
        catch (Exception ex){
            timestamp.setText("");
        }
    }

}

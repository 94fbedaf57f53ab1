/*
 * Binds a list of Content items to small cards from list_item_card_small, each with an optional
 * image, an optional site logo, a coloured shortened title, a description in a Bengali font and a
 * relative time. Clicking a card starts NewsviewActivity with the item's url, site name and image
 * URL as extras, then plays a slide transition on the hosting activity. Each bind runs SetImage,
 * SetTitle, SetSiteLogo, SetTimeStamp and SetDescription, and each helper resets or overwrites its
 * own view so recycled holders show only the current item. Images and logos are fetched through
 * the shared ImageLoader instance.
 */
package com.welmera.salvin.chorkinews.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.model.Content;
import com.welmera.salvin.chorkinews.news.detailnews.NewsviewActivity;
import com.welmera.salvin.chorkinews.utilities.ISO8601DateFormat;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecyclerViewAdapterPotrait extends RecyclerView.Adapter<RecyclerViewAdapterPotrait.NewsViewHolder> {

    List<Content> contents;
    Activity activity;
    /**
     * Sent as the "tag" extra to NewsviewActivity on every click.
     */
    String DEATIL_NEWS_TAG = "MAINACTIVTY";
    ImageLoader imageLoader;
    static final int TYPE_CELL = 1;

    public RecyclerViewAdapterPotrait(List<Content> contents, Activity activity) {
        this.contents = contents;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Every row uses the same type, so all holders share one recycle pool.
     */
    @Override
    public int getItemViewType(int position) {
       return TYPE_CELL;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_item_card_small, viewGroup, false);

        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {

        // When the item has no image URL, SetDescription runs here and again further down.
        if(!SetImage(holder, position))
            SetDescription(holder,position);
        SetTitle(holder, position);
        SetSiteLogo(holder, position);
        SetTimeStamp(holder,position);
        SetDescription(holder, position);
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from contents by the position captured at bind time; a null
                // url, site name or image is put into the intent as null.
                Intent i = new Intent(activity, NewsviewActivity.class);
                i.putExtra("Url", contents.get(position).getUrl())
                        .putExtra("siteName", contents.get(position).getSiteName())
                        .putExtra("imageUrl", contents.get(position).getImage())
                        .putExtra("tag", DEATIL_NEWS_TAG);
                v.getContext().startActivity(i);
                // The transition has to be set right after startActivity for Android to apply it
                // to this launch.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {

        protected TextView sitename;
        protected ImageView imageView;
        protected TextView ListItemTextView;
        protected CardView cv;
        protected ImageView sitelogo;
        protected TextView Description;
        protected TextView timestamp;

        public NewsViewHolder(View view) {
            super(view);

            cv = (CardView) view.findViewById(R.id.card_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            }
            imageView = (ImageView) view.findViewById(R.id.news_image);
            ListItemTextView = (TextView) view.findViewById(R.id.headlines);
            Description = (TextView) view.findViewById(R.id.description);
            sitelogo = (ImageView) view.findViewById(R.id.sitelogo);
            timestamp = (TextView) view.findViewById(R.id.tstamp);
        }
    }
    /**
     * Starting at -1 lets position 0 animate; because lastPosition only increases, a card animates
     * only when a new highest position is reached.
     */
    private int lastPosition = -1;
    private void setAnimation(CardView viewToAnimate, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Clearing the drawable first keeps a recycled row from showing the previous picture during
     * loading. It returns true only when an image URL is set, and hides the view otherwise.
     */
    private boolean SetImage(NewsViewHolder holder, int POSITION) {
        holder.imageView.setImageDrawable(null);
        boolean hasImage ;
        if (contents.get(POSITION).getImage() != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(contents.get(POSITION).getImage(), holder.imageView);
            hasImage = true;
        } else {
            holder.imageView.setVisibility(View.GONE);
            hasImage = false;
        }

        return hasImage;
    }

    /**
     * Uses the large logo from getLogo; the view is cleared first, then either loaded and shown or
     * hidden when no logo URL is set.
     */
    private void SetSiteLogo(NewsViewHolder holder, int POSITION) {
        holder.sitelogo.setImageDrawable(null);
        if (contents.get(POSITION).getLogo() != null) {
            holder.sitelogo.setVisibility(View.VISIBLE);
            imageLoader.displayImage(contents.get(POSITION).getLogo(), holder.sitelogo);
        } else {
            holder.sitelogo.setVisibility(View.GONE);
        }
    }

    /**
     * A title longer than 65 characters is cut to 65 and given "..." (80 characters become 68). It
     * is then wrapped in a font tag so Html.fromHtml renders it in colour #e95609.
     */
    private void SetTitle(NewsViewHolder holder, int POSITION) {
        String title = contents.get(POSITION).getTitle();
        if (title.length() > 65 )
            title = title.substring(0 ,65) + "...";
        String title_with_link = "<font color=\"#e95609\">" + title + "</font></a>";
        Spannable s = (Spannable) Html.fromHtml(title_with_link);
        holder.ListItemTextView.setText(s);
    }

    private void SetDescription(NewsViewHolder holder, int POSITION) {

        // The typeface is created from assets on every bind; createFromAsset fails if
        // fonts/NotoSansBengali-Regular.ttf is not packaged.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSansBengali-Regular.ttf");
        holder.Description.setTypeface(font);

        // The description is cut to at most 300 characters with no ellipsis, then the view is made
        // visible.
        String des = contents.get(POSITION).getDescription();
        if (des.length() > 300)
            des = des.substring(0, 300);
        holder.Description.setText(des);
        holder.Description.setVisibility(View.VISIBLE);
    }

    private void SetTimeStamp(NewsViewHolder holder, int POSITION) {


        // If the timestamp fails to parse, the text is cleared, so a recycled row does not keep
        // its earlier value.
        try {
            Date d = new ISO8601DateFormat().parse(contents.get(POSITION).getTStamp());
            Date curDate = new Date();
            curDate = new ISO8601DateFormat().addHours(curDate, 6);
            // get difference
            String ans = "";
            // Worked example: 0 or 1 minute gives "a minute ago", 30 gives "30 minutes ago", and
            // 60 or more moves on to days.
            long diff = new ISO8601DateFormat().getDateDiff(curDate, d, TimeUnit.MINUTES);
            if (diff < 60) {
                if (diff == 0 || diff == 1) {
                    ans = "a minute ago";
                } else {
                    ans = String.valueOf(diff) + " minutes ago";
                }
            } else {
                // With 60 minutes or more, a day count of 0 switches to hours (1 gives "an hour
                // ago", 4 gives "4 hours ago"). Otherwise the days are used, so 1 gives "a day
                // ago" and 2 gives "2 days ago".
                diff = new ISO8601DateFormat().getDateDiff(curDate, d, TimeUnit.DAYS);
                if (diff == 0) {
                    diff = new ISO8601DateFormat().getDateDiff(curDate, d, TimeUnit.HOURS);
                    if (diff == 1) {
                        ans = "an hour ago";
                    } else {
                        ans = String.valueOf(diff) + " hours ago";
                    }
                } else {
                    if (diff == 1) {
                        ans = "a day ago";
                    } else {
                        ans = String.valueOf(diff) + " days ago";
                    }
                }
            }
            holder.timestamp.setText(ans);
        } catch (Exception e) {
            holder.timestamp.setText("");
        }
    }

}

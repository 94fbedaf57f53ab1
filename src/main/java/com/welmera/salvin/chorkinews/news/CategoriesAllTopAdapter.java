/*
 * Binds a list of Content items to cards from category_all_top_list, each showing an optional
 * image, a shortened title, the categories text and a relative time such as "5 minutes ago".
 * Clicking a card posts that Content item to MyApplication.bus, so opening the item is left to the
 * bus subscriber. Per bind, SetImage, SetTitle, SetTimeStamp and SetDescription each fill one part
 * of the recycled holder. Each one resets or overwrites its view, so values from a previously
 * bound item do not carry over. Images load through the shared ImageLoader instance fetched in the
 * constructor.
 */
package com.welmera.salvin.chorkinews.news;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.googleanalytics.MyApplication;
import com.welmera.salvin.chorkinews.model.Content;
import com.welmera.salvin.chorkinews.utilities.ISO8601DateFormat;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CategoriesAllTopAdapter extends RecyclerView.Adapter<CategoriesAllTopAdapter.NewsViewHolder> {

    List<Content> contents;
    Activity activity;
    String DEATIL_NEWS_TAG = "MAINACTIVTY";
    ImageLoader imageLoader;
    static final int TYPE_CELL = 1;
    static final int TYPE_DIGEST = 2;

    public CategoriesAllTopAdapter(List<Content> contents, Activity activity) {
        this.contents = contents;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Positions 1 to 6 report TYPE_DIGEST and all others TYPE_CELL; for example, position 0 is a
     * cell and position 3 a digest. onCreateViewHolder inflates the same layout for both.
     * RecyclerView still keeps recycled holders in a separate pool per type, so digest rows are
     * reused only for other digest rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 1 && position <= 6)
            return TYPE_DIGEST;
        else
            return TYPE_CELL;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the XML layout params without
        // attaching the view; RecyclerView attaches it itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.category_all_top_list, viewGroup, false);

        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        // SetImage returns false when the item has no image URL, and in that case SetDescription
        // runs here before the unconditional call below.
        if(!SetImage(holder, position))
            SetDescription(holder,position);

        SetTitle(holder, position);
        SetTimeStamp(holder,position);
        SetDescription(holder, position);
        // The click reads contents by the position captured at bind time and hands that item to
        // the bus.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content welmeraNews=contents.get(position);
                MyApplication.bus.post(welmeraNews);
            }
        });
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {

        protected TextView sitename;
        protected ImageView imageView;
        protected TextView ListItemTextView;
        protected TextView categoryName;
        protected TextView timestamp;
        protected CardView cv;

        public NewsViewHolder(View view) {
            super(view);

            cv = (CardView) view.findViewById(R.id.card_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            }
            imageView = (ImageView) view.findViewById(R.id.news_image);
            ListItemTextView = (TextView) view.findViewById(R.id.headlines);
            categoryName = (TextView) view.findViewById(R.id.description);
            timestamp = (TextView) view.findViewById(R.id.tstamp);
        }
    }

    /**
     * Starting at -1 lets position 0 pass the check; lastPosition only grows, so a card animates
     * only the first time a higher position than any before is reached.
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
     * Clears the drawable first so a recycled row does not show the previous item's picture while
     * the new one loads. It returns whether an image URL was present and hides the ImageView when
     * there is none.
     */
    private boolean SetImage(NewsViewHolder holder, int POSITION) {
        holder.imageView.setImageDrawable(null);
        boolean hasImage;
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
     * Titles over 65 characters keep the first 65 plus "..."; an 80-character title becomes 68
     * characters.
     */
    private void SetTitle(NewsViewHolder holder, int POSITION) {
        String title = contents.get(POSITION).getTitle();
        if (title.length() > 65)
            title = title.substring(0, 65) + "...";
        holder.ListItemTextView.setText(title);
    }

    /**
     * Shows the item's categories string, not its description, in the view with id description,
     * cut to 300 characters with no ellipsis.
     */
    private void SetDescription(NewsViewHolder holder, int POSITION) {


        String des = contents.get(POSITION).getCategories();
        if (des.length() > 300)
            des = des.substring(0, 300);
        holder.categoryName.setText(des);

        holder.categoryName.setVisibility(View.VISIBLE);

    }

    private void SetTimeStamp(NewsViewHolder holder, int POSITION) {


        // If the timestamp fails to parse, the text is cleared, so a recycled row does not keep
        // its earlier value.
        try {
            Date d = new ISO8601DateFormat().parse(contents.get(POSITION).getTStamp());
            Date curDate = new Date();
            curDate = new ISO8601DateFormat().addHours(curDate, 6);
            String ans = "";
            // Worked example: a minute difference of 0 or 1 gives "a minute ago", 45 gives "45
            // minutes ago", and 60 or more falls through to the day check.
            long diff = new ISO8601DateFormat().getDateDiff(curDate, d, TimeUnit.MINUTES);
            if (diff < 60) {
                if (diff == 0 || diff == 1) {
                    ans = "a minute ago";
                } else {
                    ans = String.valueOf(diff) + " minutes ago";
                }
            } else {
                // For 60 minutes or more, a day count of 0 switches to hours (1 gives "an hour
                // ago", 5 gives "5 hours ago"). Otherwise the days are used, so 1 gives "a day
                // ago" and 3 gives "3 days ago".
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

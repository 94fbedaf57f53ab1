/*
 * Shows job categories (Cats) in a RecyclerView, one list_item row per entry with the category
 * name. Tapping a name does not navigate; it posts that Cats object to MyApplication.bus, and
 * whatever listens there reacts. The first constructor stores the caller's list itself, and that
 * list is read at bind, count and click time. So any change to it has to be followed by the usual
 * RecyclerView notify calls.
 */
package com.welmera.salvin.chorkinews.jobsNews.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.googleanalytics.MyApplication;
import com.welmera.salvin.chorkinews.jobsNews.model.Cats;
import com.welmera.salvin.chorkinews.jobsNews.model.Jobs;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.RecyclerViewHolders> {

    private List<Cats> itemList;
    private Context context;

    public CustomAdapter(Context context, List<Cats> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    public CustomAdapter(FragmentActivity activity, List<Jobs> posts) {

    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the XML root's layout_ attributes are not applied, so
        // the RecyclerView's layout manager supplies the row's layout params.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        final Cats jobNewsCat = itemList.get(position);
        holder.tvJobsCatsName.setText(jobNewsCat.getName());
        holder.tvJobsCatsName.setTag(itemList.get(position));

        // The position is captured when the row is bound, and the click looks the item up again in
        // itemList by that position before posting it.
        holder.tvJobsCatsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cats cats=itemList.get(position);
                MyApplication.bus.post(cats);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Finds the row's views once per inflated row, so binding only sets text and listeners.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder  {
        public TextView tvJobsCatsName;
        private CardView cardView;

        public RecyclerViewHolders(View view) {
            super(view);
            tvJobsCatsName =  (TextView)view.findViewById(R.id.tvJobsCatsName);
            cardView = (CardView) view.findViewById(R.id.cardViewList);
        }


    }


}

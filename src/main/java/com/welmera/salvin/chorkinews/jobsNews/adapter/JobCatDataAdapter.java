/*
 * Shows a list of Jobs as cards inflated from custom_list_jobs, with labelled lines for title,
 * company, location and deadline. Clicking either the card or the title line posts the bound Jobs
 * object to MyApplication.bus rather than opening a screen from here. The adapter keeps the list
 * it was given and reads it by position when binding, counting and handling clicks. Changes to
 * that list therefore need a matching notify call on the adapter.
 */
package com.welmera.salvin.chorkinews.jobsNews.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.googleanalytics.MyApplication;
import com.welmera.salvin.chorkinews.jobsNews.model.Jobs;

import java.util.List;

public class JobCatDataAdapter extends RecyclerView.Adapter<JobCatDataAdapter.RecyclerViewHolders> {

    private List<Jobs> itemList;
    private Context context;

    public JobCatDataAdapter(Context context, List<Jobs> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_jobs, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        final Jobs job = itemList.get(position);
        // Each line is a fixed label plus the getter's value. A null getter result is concatenated
        // as the text "null", so a job with no company shows "Company: null".
        holder.tvJobsCatsName.setText("Job Title: "+job.getTitle());
        holder.tvComanyName.setText("Company: "+job.getCompany());
        holder.tvLocation.setText("Location: "+job.getLocation());
        holder.tvDeadline.setText("Deadline: "+job.getDeadline());
        holder.tvJobsCatsName.setTag(itemList.get(position));


        // post the selected job on the event bus
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jobs jobs=itemList.get(position);
                MyApplication.bus.post(jobs);

            }
        });

        // post the selected job on the event bus
        holder.tvJobsCatsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jobs jobs=itemList.get(position);
                MyApplication.bus.post(jobs);
            }
        });


    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder  {
        public TextView tvJobsCatsName;
        public TextView tvComanyName;
        public TextView tvLocation;
        public TextView tvDeadline;
        private CardView cardView;

        /**
         * The field tvComanyName is bound to the id tvComapnyName, and the card to cvJobsList;
         * both ids must match the custom_list_jobs layout or findViewById returns null and binding
         * fails.
         */
        public RecyclerViewHolders(View view) {
            super(view);
            tvJobsCatsName =  (TextView)view.findViewById(R.id.tvJobsCatsName);
            tvComanyName=(TextView)view.findViewById(R.id.tvComapnyName);
            tvLocation=(TextView)view.findViewById(R.id.tvLocation);
            tvDeadline=(TextView)view.findViewById(R.id.tvDeadline);
            cardView = (CardView) view.findViewById(R.id.cvJobsList);
        }


    }


}

/*
 * Shows newspaper names as checkable rows and mirrors the checked set to SharedPreferences under
 * newspaperPrefString. Checked rows get the checked mark, white text and one background colour,
 * while unchecked rows get the unchecked mark, black text and another; toggleView and
 * onBindViewHolder apply the same two styles. Clicks go from the ViewHolder to toggleView, which
 * flips the name in the set and then calls updatePref.
 */
package com.welmera.salvin.chorkinews.notification.NewspaperPreference;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.welmera.salvin.chorkinews.R;

import java.util.HashSet;
import java.util.List;

public class NewspaperPrefAdapter extends RecyclerView.Adapter<NewspaperPrefAdapter.ViewHolder> {

    private List<String> mDataSet;
    String newspaperPrefString;
    private SharedPreferences sharedPreferences;
    /**
     * Static, so one set is shared by every instance of this adapter; constructors only add to it,
     * so names checked through an earlier instance stay in it.
     */
    private static HashSet<String> preferenceList=new HashSet<>();

    public NewspaperPrefAdapter(List<String> dataset, SharedPreferences sharedPref, String prefString){
        mDataSet=dataset;
        sharedPreferences=sharedPref;
        newspaperPrefString =prefString;

        // Substring match against the stored text: "[prothom-alo]" checks the row prothom-alo, and
        // only names present in mDataSet are added here.
        for (int i=0; i<mDataSet.size(); i++){
            if(prefString.contains(mDataSet.get(i))){
                preferenceList.add(mDataSet.get(i));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CheckedTextView ct;

        public ViewHolder(View itemView) {
            super(itemView);
            ct=(CheckedTextView) itemView.findViewById(R.id.checkedTextView);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            toggleView(v);
        }
    }

    /**
     * The displayed text is the key, so it must match the data set entry exactly.
     */
    private void toggleView(View v){
        CheckedTextView ct = (CheckedTextView) v.findViewById(R.id.checkedTextView);
        String str = ct.getText().toString();
        if(!preferenceList.contains(str)){
            ct.setCheckMarkDrawable(R.drawable.ic_checked);
            ct.setTextColor(Color.WHITE);
            ct.setBackgroundColor((Color.parseColor("#929372")));

            preferenceList.add(str);
        }else {
            ct.setBackgroundColor((Color.parseColor("#FFCFD8DC")));
            ct.setTextColor(Color.BLACK);
            ct.setCheckMarkDrawable(R.drawable.ic_unchecked);
            preferenceList.remove(str);
        }
        updatePref();
    }

    private void updatePref(){
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // The saved form is the set's toString, such as "[thedailystar, prothom-alo]", in hash
        // order.
        mEditor.putString("newspaperPrefString", preferenceList.toString());
        // commit writes synchronously on the calling thread, which here is the main thread, before
        // the read below.
        mEditor.commit();
        newspaperPrefString = sharedPreferences.getString("newspaperPrefString","[bangla bdnews24, prothom-alo, thedailystar, dhakatribune, bangla bdcricteam]");
        Log.d("from news adaptr", newspaperPrefString);
    }


    @Override
    public NewspaperPrefAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.push_news_pref_row,viewGroup,false);
        ViewHolder vh=new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final NewspaperPrefAdapter.ViewHolder holder, int position) {

        holder.ct.setText(mDataSet.get(position));

        // Both branches set all three properties because a recycled row would otherwise keep
        // another paper's colours and mark.
        if(preferenceList.contains(mDataSet.get(position))){
            holder.ct.setCheckMarkDrawable(R.drawable.ic_checked);
            holder.ct.setTextColor(Color.WHITE);
            holder.ct.setBackgroundColor((Color.parseColor("#929372")));
        }else {
            holder.ct.setBackgroundColor((Color.parseColor("#FFCFD8DC")));
            holder.ct.setTextColor(Color.BLACK);
            holder.ct.setCheckMarkDrawable(R.drawable.ic_unchecked);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }



}

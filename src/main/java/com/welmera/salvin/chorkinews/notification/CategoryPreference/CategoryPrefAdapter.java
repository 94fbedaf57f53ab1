/*
 * Shows each category name as a checkable row and keeps the set of checked names in
 * SharedPreferences. The constructor seeds the set from a stored string, and onBindViewHolder
 * draws each row's mark from it. A row click goes through toggleView, which flips the name in the
 * set and then calls updatePref to write the whole set back.
 */
package com.welmera.salvin.chorkinews.notification.CategoryPreference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.welmera.salvin.chorkinews.R;

import java.util.HashSet;
import java.util.List;

public class CategoryPrefAdapter extends RecyclerView.Adapter<CategoryPrefAdapter.ViewHolder> {

    private List<String> mDataSet;

    /**
     * Static, so every instance of this adapter shares it; each constructor call and each
     * updatePref overwrites it.
     */
    static String categoryPrefString;
    Context mContext;
    private SharedPreferences sharedPreferences;
    private HashSet<String> preferenceList = new HashSet<>();
    private Activity activity;

    public CategoryPrefAdapter(List<String> dataset, SharedPreferences sharedPref, String prefString, Activity act){
        mDataSet=dataset;
        sharedPreferences=sharedPref;
        categoryPrefString=prefString;
        activity = act;

        // A name starts checked when it occurs anywhere in prefString as a plain substring: with
        // "[Sports, World]", Sports and World are checked and the other names are not.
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
            ct=(CheckedTextView)itemView.findViewById(R.id.checkedTextView);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            toggleView(v);
        }
    }

    /**
     * The row is identified by its displayed text, so the label must equal the name in the data
     * set for this and onBindViewHolder to agree.
     */
    private void toggleView(View v){
        CheckedTextView ct = (CheckedTextView) v.findViewById(R.id.checkedTextView);
        String str = ct.getText().toString();
        if(!preferenceList.contains(str)){
            ct.setCheckMarkDrawable(R.drawable.ic_checked);
            preferenceList.add(str);
        }else {
            ct.setCheckMarkDrawable(R.drawable.ic_unchecked);
            preferenceList.remove(str);
        }
        updatePref();
    }

    private void updatePref(){
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // Saved as the set's toString, such as "[World, Sports]", in hash order rather than list
        // order; this is the form the constructor's substring check reads back.
        mEditor.putString("categoryPrefString", preferenceList.toString());
        // apply updates the in-memory values at once, so the read on the next line already sees
        // the new string.
        mEditor.apply();
        categoryPrefString = sharedPreferences.getString("categoryPrefString","[Bangladesh, Business, Sports, Entertainment, Lifestyle, World, Politics, Technology]");
    }

    @Override
    public CategoryPrefAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.push_cat_pref_row,viewGroup,false);
        ViewHolder vh=new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CategoryPrefAdapter.ViewHolder holder, int position) {
        holder.ct.setText(mDataSet.get(position));

        setIcon(holder,position); //setIcon according to the category of the row

        // Rows are recycled, so both branches set a drawable; otherwise a reused row could keep
        // the previous name's mark.
        if(preferenceList.contains(mDataSet.get(position))){
            holder.ct.setCheckMarkDrawable(R.drawable.ic_checked);
        }else {
            holder.ct.setCheckMarkDrawable(R.drawable.ic_unchecked);
        }
    }

    private void setIcon(ViewHolder holder, int position) {
        // The drawable name is the lowercased category plus "icon", so Sports gives sportsicon;
        // getIdentifier returns 0 when no such drawable exists.
        String iconVar = mDataSet.get(position).toLowerCase() + "icon";
        int resourceId = activity.getResources().getIdentifier(iconVar,"drawable",activity.getPackageName());
        holder.ct.setBackgroundResource(resourceId);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

}

/*
 * Shows category names as cards, each with a checkbox, and keeps the checked names in a set that
 * is saved to SharedPreferences on every toggle. The constructor seeds the set from a stored
 * preference string, and each bind reads the set to set that row's checkbox. Tapping a card posts
 * its name on the shared bus in MyApplication. Tapping a checkbox flips the name in the set and
 * rewrites the stored string through updatePref.
 */
package com.welmera.salvin.chorkinews.categoryItem.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.googleanalytics.MyApplication;

import java.util.HashSet;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private List<String> mDataSet;
    private SharedPreferences sharedPreferences;
    private HashSet<String> preferenceList = new HashSet<>();
    private Activity activity;
    Context mContext;
    static String categoryPrefString;

    public CategoryAdapter(List<String> list, SharedPreferences sharedPreferences, String categoryPrefString, Activity activity) {
        mDataSet = list;
        this.sharedPreferences = sharedPreferences;
        CategoryAdapter.categoryPrefString = categoryPrefString;
        this.activity = activity;

        for (int i = 0; i < mDataSet.size(); i++) {

            // This is a substring test on the whole string. With the default "[Bangladesh,
            // Business, ...]" the name "Business" is found, so its row starts checked; an empty
            // string matches no name.
            if (categoryPrefString.contains(mDataSet.get(i))) {

                preferenceList.add(mDataSet.get(i));
            }
        }
    }

    // ViewHolder Class

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCategory_name;
        public CheckBox chkSelected;
        public CardView cardView;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            tvCategory_name = (TextView) itemLayoutView.findViewById(R.id.tvCategory_name);
            cardView = (CardView) itemLayoutView.findViewById(R.id.cardViewList);
            chkSelected = (CheckBox) itemLayoutView.findViewById(R.id.chkBtn);


        }
    }


    // Create new views (invoked by the layout manager)

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_category_list, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    // Replace the contents of a view (invoked by the layout manager)

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        viewHolder.tvCategory_name.setText(mDataSet.get(position));


        viewHolder.chkSelected.setTag(mDataSet.get(position));
        // Rows are recycled, so each bind sets the checked state from the set instead of leaving
        // the previous row's state.
        viewHolder.chkSelected.setChecked(preferenceList.contains(mDataSet.get(position)));


        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardList = mDataSet.get(position);
                // Posts the plain name string, which reaches every registered subscriber taking a
                // String, such as CategoryPreference.getMessage.
                MyApplication.bus.post(cardList);
            }
        });


        viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                // The toggle is keyed by the category name in the checkbox's tag.
                String text = (String) cb.getTag();
                // The set decides the flip, not the checkbox's own state: a name already in the
                // set is removed, and any other name is added.
                if (!preferenceList.contains(text)) {

                    preferenceList.add(text);
                } else {

                    preferenceList.remove(text);
                }
                updatePref();
                Toast.makeText(v.getContext(), "Clicked on Checkbox: " + text +
                        " is " + cb.isChecked(), Toast.LENGTH_LONG).show();


            }
        });

    }

    /**
     * Stores the whole set as one string in HashSet.toString's bracketed form, for example
     * "[Sports, World]" with the order set by hashing, then reads it back into the static field.
     */
    private void updatePref() {

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("categoryPrefString", preferenceList.toString());
        // apply updates the in-memory preferences at once and writes to disk later, so the read on
        // the next line already sees the new value.
        editor.apply();

        categoryPrefString = sharedPreferences.getString("categoryPrefString", "[Bangladesh, Business, Sports, Entertainment, Lifestyle, World, Politics, Technology]");
    }


    //Returns the size of the list
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


}

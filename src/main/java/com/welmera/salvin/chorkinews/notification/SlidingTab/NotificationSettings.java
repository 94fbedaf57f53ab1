/*
 * Binds a switch to the "notifyStatus" flag in "banglaNewsPref", saving each change locally and
 * sending it, with the stored push id, to the server in a background task. A two-page pager holds
 * the category preferences on the first page and the newspaper preferences on the second, titled
 * from string resources.
 */
package com.welmera.salvin.chorkinews.notification.SlidingTab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.notification.CategoryPreference.CategoryPrefFragment;
import com.welmera.salvin.chorkinews.notification.NewspaperPreference.NewspaperPrefFragment;
import com.welmera.salvin.chorkinews.notification.service.NotificationStatusChangeService;

/**
 * Push notification settings: an on/off switch, and the categories and newspapers to be notified
 * of, each in its own tab.
 */
public class NotificationSettings extends AppCompatActivity {
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        sharedPreferences = getSharedPreferences("banglaNewsPref", Context.MODE_PRIVATE);

        SwitchCompat notificationSwitch = (SwitchCompat) findViewById(R.id.notificationSwitch);
        // Defaults to false, so notifications show as off until the user turns them on.
        notificationSwitch.setChecked(sharedPreferences.getBoolean("notifyStatus", false));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved locally first with apply, which writes in the background; the local value
                // changes whatever the server send returns.
                sharedPreferences.edit().putBoolean("notifyStatus", isChecked).apply();
                new AsyncNotifyStatus().execute(isChecked);
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the newspapers page; getCount of 2 keeps
                // positions at 0 and 1.
                return position == 0 ? new CategoryPrefFragment() : new NewspaperPrefFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.categories : R.string.newspapers);
            }
        });
    }

    private class AsyncNotifyStatus extends AsyncTask<Boolean, Void, String> {
        @Override
        protected String doInBackground(Boolean... checked) {
            // The id stored by DashBoardActivity's registration, or empty when none is saved yet;
            // the status is sent with whatever this holds.
            String gcmRegId = getSharedPreferences("SaveGCMRegisterID", Context.MODE_PRIVATE).getString("PREF_GCM_REG_ID", "");
            return new NotificationStatusChangeService().sendCurrentStatus(checked[0], gcmRegId);
        }
    }
}

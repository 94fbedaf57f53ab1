/*
 * Decides at launch whether the user must log in by phone. A phone number saved under "welmera"
 * sends the user to DashBoardActivity, and an empty one starts the Account Kit SMS flow. The login
 * result returns in onActivityResult. On success, getAccount fetches the account, saves its
 * number, opens the dashboard and closes this screen. Alongside this, it starts AppsFlyer tracking
 * in onCreate, checks runtime permissions and logs a Mixpanel event and a screen view on each
 * resume, and closes itself whenever it is restarted.
 */
package com.welmera.salvin.chorkinews.dashBoardActivity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.jalvovan.fonepasssdk.utility.ConnectionService;
import com.welmera.salvin.chorkinews.R;
import com.welmera.salvin.chorkinews.googleanalytics.MyApplication;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.facebook.accountkit.ui.UIManager;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneActvity extends AppCompatActivity {
    //Account related variable
    private static final int APP_REQUEST_CODE = 100;//AccountKit
    AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder;//AccountKit
    UIManager uiManager;
    SharedPreferences sharedPreferences;
    //tracker with google analytics
    Tracker mTracker;
    private static final String GA_PROPERTY_ID = "UA-XXXX-Y";//tracker with google analytics

    private Object skin;

    //instance for mixpanel
    MixpanelAPI mMixpanel;

    //AppsFlyer Key
    private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";//appsflyer
    private static final String SCREEN_LABEL = "Home Screen";
    private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";
    /**
     * The request code that onRequestPermissionsResult matches.
     */
    private static final int REQUEST_PERMISSION = 15000;
    /**
     * Filled from preferences in onCreate and sent with the Mixpanel event in onResume; it stays
     * empty for a user who has never logged in.
     */
    String phoneNumber = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Runs on every launch before the login check, so tracking starts whether or not a number
        // is saved.
        callCampaignMethod();

        try {
            // The same "welmera" file and "phoneNumber" key that getAccount writes. An empty value
            // means no login yet.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("welmera", MODE_PRIVATE);
            phoneNumber = pref.getString("phoneNumber", phoneNumber);


            if (phoneNumber.equals("")) {

                initAccountKitSmsFlow();//call for login

            } else {


                // This branch opens the dashboard without finishing this activity; onRestart
                // finishes it if the user comes back to it.
                Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                startActivity(intent);
            }
        } catch (Exception ex) {

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    private void callCampaignMethod() {
        //Start campaign metod
        try {

            // Starts AppsFlyer tracking for the whole application. The listener below has empty
            // handlers, so conversion and attribution data arrive but go unused.
            AppsFlyerLib.getInstance().startTracking(this.getApplication(), DEV_KEY);// Appsflyer method
            AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                }
            });
        } catch (Exception e) {

            // A failure while setting up tracking only shows a toast, and the login check still
            // runs.
            Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }





    //AccountKit Setup

    public void initAccountKitSmsFlow() {
        Intent intent = new Intent(this, AccountKitActivity.class);
        // Phone login with the TOKEN response type, so a successful result carries an access
        // token, which is the case onActivityResult checks first.
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                LoginType.PHONE,
                AccountKitActivity.ResponseType.TOKEN);

        // Translucent skin with the given primary color, the splash drawable as background, a
        // white tint and a tint intensity of 0.1.
        uiManager = new SkinManager(
                SkinManager.Skin.TRANSLUCENT,
                Color.parseColor("#029aff"),
                R.drawable.splash_screen_log,
                SkinManager.Tint.WHITE,
                0.1);
        configurationBuilder.setUIManager(uiManager);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        // The login screen's outcome returns to onActivityResult with request code 100.
        startActivityForResult(intent, APP_REQUEST_CODE);
    }


    // get the final auth code or the access token
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // An error is shown and the user stays. On cancel nothing happens. Token and auth-code
            // success both go to getAccount.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
            } else if (!loginResult.wasCancelled()) {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken();
                    getAccount();
                } else {
                    getAccount();
                }
            }


        }else {
            Log.e("", "");
        }

    }

    /**
     * Get Account Kit Account object
     */
    private void getAccount() {
        // This call is asynchronous: the callback runs later, and onActivityResult does not wait
        // for the account.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {

                // get Account Kit ID
                String accountKitId = account.getId();
                //get Phone Number
                PhoneNumber phoneNumber = account.getPhoneNumber();
                // This string form of the number is the value that onCreate later tests for
                // emptiness.
                String phoneNumberString = phoneNumber.toString();

                sharedPreferences = getSharedPreferences("welmera", MODE_PRIVATE);
                SharedPreferences.Editor phoneNum = sharedPreferences.edit();
                phoneNum.putString("phoneNumber", phoneNumberString);
                // commit writes synchronously, so the number is stored before the dashboard opens
                // and this screen finishes.
                phoneNum.commit();

                Log.e("phoneNumber", "" + phoneNumberString);
                Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                startActivity(intent);
                finish();

            }

            // On error nothing is saved, so the next launch starts the login flow again.
            @Override
            public void onError(final AccountKitError error) {
                // Handle Error
                Log.e("AccountKit", error.toString());
            }
        });

    }


    public void checkRuntimePermission() {

        //Runtime permission checking only working in API LEVEL 23 or higher....

        int permissionCheck = ContextCompat.checkSelfPermission(LoginPhoneActvity.this, Manifest.permission.READ_PHONE_STATE);

        // Only READ_PHONE_STATE is checked. When it is missing, all four permissions are requested
        // together; otherwise nothing is asked.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            String[] runtimePermissionList = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NOTIFICATION_POLICY};

            ActivityCompat.requestPermissions(LoginPhoneActvity.this, runtimePermissionList, REQUEST_PERMISSION);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result, which is for READ_PHONE_STATE, decides. An empty result, as
            // on an interrupted request, or a denial closes the screen, and a grant starts
            // ConnectionService.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                finish();
            } else {
                new ConnectionService(getApplicationContext()).start();
            }
        }
    }

    // App Life Cycle method
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        // Any return to this stopped activity, for example back from the dashboard, closes it
        // instead of showing it again.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the request repeats until READ_PHONE_STATE is granted or a
        // denial closes the screen.
        checkRuntimePermission();
        //tracker with google analytics
        MyApplication.getInstance().trackScreenView("Login Phone");

        String projectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
        // Keeps the instance in mMixpanel so onDestroy can flush it.
        MixpanelAPI mixpanel = mMixpanel = MixpanelAPI.getInstance(this, projectToken);//tracker with mixpanel

        try {

            JSONObject props = new JSONObject();
            props.put("Logged in", false);
            // This is the value read in onCreate, which is empty for a user not yet logged in.
            props.put("phoneNumber", phoneNumber);


            mixpanel.track("LoginPhone", props);

            // flush sends the queued events now instead of waiting for the library's own schedule.
            mixpanel.flush();

        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
        Log.e("onResume", "onResume");

    }

    @Override
    protected void onDestroy() {
        try {
            // mMixpanel is set only in onResume. The catch absorbs the failure if the screen is
            // destroyed before that, or if flush throws.
            mMixpanel.flush();
        } catch (Exception ek) {

        }

        super.onDestroy();
        finish();
    }
}

/*
 * Robolectric tests of the phone login screen and the install tracker it starts. With a number
 * already stored, the screen goes straight to the dashboard. Otherwise it starts Account Kit for a
 * result. The tests drive that screen's form and hand its result back through receiveResult, so
 * the login's own result handling runs as it would on a device. Other tests cover three further
 * parts: the phone-state permission request made during setup, the confirmation that writes a
 * success flag and response code to preferences, and the launch logs. Utility.compareDates is
 * tested on dates formatted in its expected pattern.
 */
package com.welmera.salvin.chorkinews.dashBoardActivity;

import static com.welmera.salvin.chorkinews.TestSupport.nextStarted;
import static com.welmera.salvin.chorkinews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.jalvovan.fonepasssdk.utility.ConnectionService;
import com.jalvovan.fonepasssdk.utility.Constant;
import com.jalvovan.fonepasssdk.utility.Utility;
import com.welmera.salvin.chorkinews.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActvityTest {
    /**
     * The application context, whose preference files the screen and the tracker write to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only needed so network calls made during the tests reach the stub servers; the returned
        // handle is not used.
        TestSupport.servers();
    }

    @Test
    public void storedNumberOpensTheDashboard() {
        // Any non-empty stored number is expected to skip Account Kit.
        app.getSharedPreferences("welmera", Context.MODE_PRIVATE).edit().putString("phoneNumber", "8801711000000").commit();
        Robolectric.buildActivity(LoginPhoneActvity.class).setup();
        assertNotNull(nextStarted(DashBoardActivity.class));
    }

    @Test
    public void numberEnteredOnAccountKitIsStoredAndOpensTheDashboard() {
        ActivityController<LoginPhoneActvity> login = Robolectric.buildActivity(LoginPhoneActvity.class).setup();
        Intent toAccountKit = nextStarted(AccountKitActivity.class);
        // The intent that started Account Kit is passed back, so the result matches the request
        // the screen made.
        shadowOf(login.get()).receiveResult(toAccountKit, Activity.RESULT_OK, answerOfAccountKit(toAccountKit, "+8801711222333"));

        assertEquals("+8801711222333", app.getSharedPreferences("welmera", Context.MODE_PRIVATE).getString("phoneNumber", ""));
        assertNotNull(nextStarted(DashBoardActivity.class));
        // The login screen closes itself after handing over to the dashboard.
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void emptyNumberIsAnErrorAndTheUserStays() {
        ActivityController<LoginPhoneActvity> login = Robolectric.buildActivity(LoginPhoneActvity.class).setup();
        Intent toAccountKit = nextStarted(AccountKitActivity.class);
        shadowOf(login.get()).receiveResult(toAccountKit, Activity.RESULT_OK, answerOfAccountKit(toAccountKit, ""));

        // An empty entry stores nothing, shows a toast and keeps the screen open.
        assertEquals("", app.getSharedPreferences("welmera", Context.MODE_PRIVATE).getString("phoneNumber", ""));
        assertFalse(login.get().isFinishing());
        assertEquals("No phone number was entered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledLoginDoesNothing() {
        ActivityController<LoginPhoneActvity> login = Robolectric.buildActivity(LoginPhoneActvity.class).setup();
        Intent toAccountKit = nextStarted(AccountKitActivity.class);
        // Pressing back on a real Account Kit screen produces its own cancel result code and
        // intent, which are passed back unchanged.
        ActivityController<AccountKitActivity> accountKit = Robolectric.buildActivity(AccountKitActivity.class, toAccountKit).setup();
        accountKit.get().onBackPressed();

        shadowOf(login.get()).receiveResult(toAccountKit, shadowOf(accountKit.get()).getResultCode(), shadowOf(accountKit.get()).getResultIntent());

        assertNull(nextStarted(DashBoardActivity.class));
        assertFalse(login.get().isFinishing());
    }

    /** Account Kit's screen is started for a result; the user types the number and taps the button. */
    private Intent answerOfAccountKit(Intent toAccountKit, String number) {
        // The intent from the login is reused, so Account Kit builds the form that login asked
        // for.
        AccountKitActivity accountKit = Robolectric.buildActivity(AccountKitActivity.class, toAccountKit).setup().get();
        // The form is read by position: child 0 of the first content child is taken as the text
        // field and child 1 as the button. A change in that view order breaks this helper.
        LinearLayout form = (LinearLayout) ((ViewGroup) accountKit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(number);
        form.getChildAt(1).performClick();
        // Finishing shows that the button set a result before the result intent is read.
        assertTrue(accountKit.isFinishing());
        return shadowOf(accountKit).getResultIntent();
    }

    @Test
    public void permissionIsAskedOnResumeAndADenialClosesLogin() {
        ActivityController<LoginPhoneActvity> login = Robolectric.buildActivity(LoginPhoneActvity.class).setup();
        // Setup runs onResume, where the request is expected to have been made.
        String[] asked = shadowOf(login.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        login.get().onRequestPermissionsResult(shadowOf(login.get()).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void launchStartsAttributionAndSendsTheScreenView() {
        Robolectric.buildActivity(LoginPhoneActvity.class).setup();
        // The app's own analytics and attribution calls are checked only through the log lines
        // they write.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(log -> log.msg.startsWith("startTracking")));
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("&cd=Login Phone")));
    }

    @Test
    public void grantedPermissionConfirmsTheInstall() {
        // Unlike the next test, which sets no device id and expects a refused confirmation, this
        // one sets an id before the screen starts.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        ActivityController<LoginPhoneActvity> login = Robolectric.buildActivity(LoginPhoneActvity.class).setup();
        // The grant has to be in place before onRequestPermissionsResult, or a permission check
        // made there would still fail.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login.get().onRequestPermissionsResult(shadowOf(login.get()).getLastRequestedPermission().requestCode,
                shadowOf(login.get()).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0, 0});

        SharedPreferences success = app.getSharedPreferences(Constant.IS_SUCCESS_PREFERENCE, Context.MODE_PRIVATE);
        // Waits for the flag to exist, since the confirmation finishes after this call returns; it
        // is written together with the response code.
        waitUntil(() -> success.contains(Constant.IS_SUCCESS));
        assertTrue(success.getBoolean(Constant.IS_SUCCESS, false));
        assertEquals("200", app.getSharedPreferences(Constant.RESPONSE_CODE_PREFERENCE, Context.MODE_PRIVATE).getString(Constant.RESPONSE_CODE, null));
    }

    @Test
    public void confirmationRefusedByTheTrackerIsStoredAsFailed() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Starts the tracker directly, without the login screen or any device id set.
        new ConnectionService(app).start();

        SharedPreferences success = app.getSharedPreferences(Constant.IS_SUCCESS_PREFERENCE, Context.MODE_PRIVATE);
        waitUntil(() -> success.contains(Constant.IS_SUCCESS));
        assertFalse(success.getBoolean(Constant.IS_SUCCESS, true));
        assertEquals("400", app.getSharedPreferences(Constant.RESPONSE_CODE_PREFERENCE, Context.MODE_PRIVATE).getString(Constant.RESPONSE_CODE, null));
    }

    @Test
    public void compareDatesIsTrueOnlyForADayBeforeToday() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        long day = 24L * 60 * 60 * 1000;
        // One day ago in the "dd-MMM-yyyy" pattern is true; today and tomorrow are false.
        assertTrue(Utility.compareDates(format.format(new Date(System.currentTimeMillis() - day))));
        assertFalse(Utility.compareDates(format.format(new Date())));
        assertFalse(Utility.compareDates(format.format(new Date(System.currentTimeMillis() + day))));
        // Text that does not parse gives false rather than an exception.
        assertFalse(Utility.compareDates("not a date"));
    }
}

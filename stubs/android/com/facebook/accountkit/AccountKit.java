// Stand-in for Facebook Account Kit (a sign-in service that can't be had here): the members the
// app calls. The number entered on AccountKitActivity's screen is the current account.
package com.facebook.accountkit;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccountKit {
    private static final String PREFS = "accountkit_standin";
    public static final String KEY_PHONE = "phone";
    private static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    /** Calls back at once with the signed-in account, or with an error when nobody signed in. */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (context == null) {
            throw new IllegalStateException("AccountKit.initialize must be called first");
        }
        String phone = preferences(context).getString(KEY_PHONE, null);
        if (phone == null) {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        } else {
            callback.onSuccess(new Account(phone));
        }
    }

    /** The stand-in's own store, shared with its login screen. */
    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private AccountKit() {
    }
}

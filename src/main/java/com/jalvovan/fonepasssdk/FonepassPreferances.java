package com.jalvovan.fonepasssdk;

import android.content.Context;

import com.jalvovan.fonepasssdk.utility.Constant;

/**
 * Keeps the install confirmation's outcome, each value in its own preference file under the names
 * in Constant.
 */
public class FonepassPreferances {

    public static void setResponseCode(Context context, String responseCode) {
        context.getSharedPreferences(Constant.RESPONSE_CODE_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(Constant.RESPONSE_CODE, responseCode).commit();
    }

    public static void setSuccess(Context context, boolean success) {
        context.getSharedPreferences(Constant.IS_SUCCESS_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.IS_SUCCESS, success).commit();
    }
}

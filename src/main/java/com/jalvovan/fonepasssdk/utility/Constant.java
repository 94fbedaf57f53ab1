/*
 * Holds the SDK's shared strings: the install-confirm, heartbeat and status endpoint URLs on the
 * tracker host, short field names such as deviceId and txId, and a parallel set of keys carrying a
 * Preference suffix.
 */
package com.jalvovan.fonepasssdk.utility;

public class Constant {

    /**
     * ConnectionService.start posts the install confirmation to this endpoint.
     */
    public static final String URI = "https://tracker.example/rest/v1/apps/confirm";
    /**
     * Unlike the other two endpoints, this one ends with a slash.
     */
    public static final String ALIVE_URI = "https://tracker.example/rest/vendor/app/heartbeat/";
    public static final String STATUS_URI = "https://tracker.example/rest/vendor/app/status";
    public static final String ANDROID_ID = "androidId";
    /**
     * DEVIC_ID and DEVICE_ID hold different values, so the two keys are not interchangeable, and
     * the same holds for their Preference variants.
     */
    public static final String DEVIC_ID = "devicId";
    public static final String DEVICE_ID = "deviceId";
    public static final String PACKAGE_NAME = "packageName";
    public static final String TX_ID = "txId";
    public static final String UTM_CODE = "utmCode";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String IS_SUCCESS = "isSuccess";
    public static final String DEVIC_ID_PREFERENCE = "devicIdPreference";
    public static final String DEVICE_ID_PREFERENCE = "deviceIdPreference";
    public static final String PACKAGE_NAME_PREFERENCE = "packageNamePreference";
    public static final String UTM_CODE_PREFERENCE = "utmCodePreference";
    public static final String LATITUDE_PREFERENCE = "latitudePreference";
    public static final String LONGITUDE_PREFERENCE = "longitudePreference";
    public static final String IS_SUCCESS_PREFERENCE = "isSuccessPreference";
    /**
     * Its value equals the key ConnectionService reads from the response headers, although that
     * code spells the literal out itself.
     */
    public static final String RESPONSE_CODE = "responseCode";
    public static final String RESPONSE_CODE_PREFERENCE = "responseCodePreference";
    public static final String REFERRER = "REF";
    public static final String TX_ID_PREFERENCE = "txIdPreference";
    public static final String TRANXID_PREFERENCE = "tranxIdFlag";
    public static final String HEARTBEAT_SUCCESS_PREFERENCE = "heartbeatSent";
    public static final String HEARTBEAT_SENT_DATE = "heartbeat_date";

}

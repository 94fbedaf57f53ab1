/*
 * Collects the device and transaction identifiers for the install confirmation; each field has
 * only a setter, so the fields reach the JSON body through whatever serializer reads them, and any
 * field left unset stays null.
 */
package com.jalvovan.fonepasssdk.utility;

/**
 * The install confirmation's body, sent as JSON.
 */
public class TrackingPojo {
    private String androidId;
    private String deviceId;
    private String deviceToken;
    private String packageName;
    private String txId;

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }
}

// Stand-in for Facebook Account Kit (not served): how the user logs in.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}

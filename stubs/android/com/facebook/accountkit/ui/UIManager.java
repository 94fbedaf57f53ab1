// Stand-in for Facebook Account Kit (not served): the look of the login screen.
package com.facebook.accountkit.ui;

public interface UIManager {
}

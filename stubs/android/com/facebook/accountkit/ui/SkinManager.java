// Stand-in for Facebook Account Kit (not served): a skinned look for the login screen, which the
// stand-in's plain screen does not apply.
package com.facebook.accountkit.ui;

public class SkinManager implements UIManager {
    public enum Skin {
        TRANSLUCENT
    }

    public enum Tint {
        WHITE
    }

    public SkinManager(Skin skin, int primaryColor, int backgroundImage, Tint tint, double tintIntensity) {
    }
}

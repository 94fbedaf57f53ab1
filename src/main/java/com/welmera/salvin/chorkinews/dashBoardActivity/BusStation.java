/*
 * Gives every caller the same Otto Bus, created once at class load.
 */
package com.welmera.salvin.chorkinews.dashBoardActivity;

import com.squareup.otto.Bus;

public class BusStation {
    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}

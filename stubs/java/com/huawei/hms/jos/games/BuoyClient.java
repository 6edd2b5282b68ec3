package com.huawei.hms.jos.games;

/**
 * Stand-in for Huawei's floating buoy: it keeps whether the buoy shows.
 */
public class BuoyClient {
    static final BuoyClient INSTANCE = new BuoyClient();

    private volatile boolean showing = false;

    public static boolean isShowing() {
        return INSTANCE.showing;
    }

    public void showFloatWindow() {
        // Draws nothing, unlike Huawei's, which shows a floating buoy.
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }
}

/*
 * Passes two drawable names to the one-image splash, so it stays up 3000 ms before closing.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;

/**
 * Two full-screen splash images, one after the other.
 */
public class SDKTwoSplashDialog extends SDKOneSplashDialog {

    public SDKTwoSplashDialog(Activity activity) {
        super(activity, "gm_splash_one", "gm_splash_two");
    }
}

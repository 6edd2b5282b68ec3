/*
 * Keeps static references to the current splash activity and game activity so other code can reach
 * them without an instance at hand. Each setter simply overwrites its field; OverSeaFaceActivity
 * sets itself in onCreate and clears itself in onDestroy.
 */
package com.gm.xmj.huawei;

import android.app.Activity;

public class BaseActivity extends Activity {
    private static OverSeaFaceActivity faceActivity;
    /**
     * Holds whatever was last set; nothing in this class clears it.
     */
    private static OverSeaGameActivity gameActivity;

    public BaseActivity() {

    }

    private static void doFinish(Activity activity) {
        activity.finish();
    }

    /**
     * Null until OverSeaFaceActivity.onCreate registers itself, and again once it is destroyed.
     */
    public static OverSeaFaceActivity getFaceActivity() {
        return faceActivity;
    }

    public static void setFaceActivity(OverSeaFaceActivity faceActivity) {
        BaseActivity.faceActivity = faceActivity;
    }

    public static OverSeaGameActivity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(OverSeaGameActivity gameActivity) {
        BaseActivity.gameActivity = gameActivity;
    }
}

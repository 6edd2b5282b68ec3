package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for Huawei's game services entry point.
 */
public class Games {

    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId account) {
        return new PlayersClient(account);
    }

    /**
     * Ignores the activity and returns one shared client, unlike HMS.
     */
    public static BuoyClient getBuoyClient(Activity activity) {
        return BuoyClient.INSTANCE;
    }
}

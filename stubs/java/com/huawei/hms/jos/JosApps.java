package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for Huawei's game app services entry point.
 */
public class JosApps {

    /**
     * Ignores both arguments and returns one shared client, unlike HMS's per-activity clients.
     */
    public static JosAppsClient getJosAppsClient(Activity activity, AuthHuaweiId account) {
        return JosAppsClient.INSTANCE;
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return AppUpdateClient.INSTANCE;
    }
}

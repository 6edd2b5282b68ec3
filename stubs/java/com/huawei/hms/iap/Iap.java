package com.huawei.hms.iap;

import android.app.Activity;

/**
 * Stand-in for the in-app purchase service's entry point.
 */
public class Iap {

    public static IapClient getIapClient(Activity activity) {
        // The activity is ignored and one client is shared, unlike Huawei's, which builds a client
        // per call.
        return IapClient.INSTANCE;
    }
}

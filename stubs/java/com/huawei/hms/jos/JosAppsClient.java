package com.huawei.hms.jos;

/**
 * Stand-in for Huawei's game app services client: it keeps whether it was initialised, since the
 * game services answer no player before that.
 */
public class JosAppsClient {
    static final JosAppsClient INSTANCE = new JosAppsClient();

    private volatile boolean initialized = false;

    public static boolean isInitialized() {
        return INSTANCE.initialized;
    }

    public void init() {
        initialized = true;
    }
}

package com.huawei.hms.jos;

/**
 * Stand-in for Huawei's game app services client; its init has nothing to set up here.
 */
public class JosAppsClient {
    static final JosAppsClient INSTANCE = new JosAppsClient();

    public void init() {
    }
}

package com.huawei.hms.support.hwid.service;

import android.content.Intent;

/**
 * Stand-in for Huawei's sign-in service: the intent of the sign-in screen, which the host shows.
 */
public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.support.hwid.stub.SIGN_IN";

    public Intent getSignInIntent() {
        // A bare action, unlike Huawei's intent, which opens the HMS sign-in screen.
        return new Intent(ACTION_SIGN_IN);
    }
}

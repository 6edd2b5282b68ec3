package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stand-in for Huawei sign-in (not rebuilt). The sign-in screen's result carries the account's
 * open id as the extra EXTRA_OPEN_ID; a result without one is a cancelled sign-in.
 */
public class HuaweiIdAuthManager {
    public static final String EXTRA_OPEN_ID = "openId";
    public static final int SIGN_IN_CANCELLED = 2012;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        // Only an open id extra is read; Huawei's parser unpacks the full account the sign-in
        // screen returns.
        String openId = data.getStringExtra(EXTRA_OPEN_ID);
        if (openId == null) {
            return Task.failed(new ApiException(new Status(SIGN_IN_CANCELLED, null)));
        }
        return Task.succeeded(new AuthHuaweiId(openId));
    }
}

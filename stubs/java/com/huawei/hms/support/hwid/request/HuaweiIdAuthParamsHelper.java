package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for Huawei's sign-in parameter builder.
 */
public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    /**
     * Returns the same wrapped object, where HMS builds a new one.
     */
    public HuaweiIdAuthParams createParams() {
        return params;
    }
}

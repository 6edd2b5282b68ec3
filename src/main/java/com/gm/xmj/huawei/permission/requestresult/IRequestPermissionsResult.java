/*
 * Declares how the outcome of a runtime permission request is handled, given the name and result
 * arrays that Android passes back.
 */
package com.gm.xmj.huawei.permission.requestresult;

import android.app.Activity;

public interface IRequestPermissionsResult {
    /**
     * True when every permission was granted.
     */
    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
}

/*
 * Contract for asking an activity for runtime permissions under a request code.
 */
package com.gm.xmj.huawei.permission.request;

import android.app.Activity;

public interface IRequestPermissions {
    public boolean requestPermissions(Activity activity ,String[] permission, int requestCode);
}

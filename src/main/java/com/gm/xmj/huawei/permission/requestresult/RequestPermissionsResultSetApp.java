/*
 * Checks the grant results of a permission request and, if any permission was refused, shows a
 * PermissionDialog that lists them. getInstance hands out one shared instance, created on first
 * use.
 */
package com.gm.xmj.huawei.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.gm.xmj.huawei.permission.PermissionDialog;

/**
 * When a permission is still missing, PermissionDialog names it and sends the user to this app's
 * settings page.
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

    private static RequestPermissionsResultSetApp requestPermissionsResult;

    public static RequestPermissionsResultSetApp getInstance() {
        if (requestPermissionsResult == null) {
            requestPermissionsResult = new RequestPermissionsResultSetApp();
        }
        return requestPermissionsResult;
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        StringBuilder denied = new StringBuilder();
        // permissions and grantResults are read by the same index, so grantResults must be at
        // least as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Each refused permission goes on its own line, so two refusals A and B add
                // "\nA\nB" after the prompt text.
                denied.append("\n").append(permissions[i]);
            }
        }
        // An empty builder means nothing was refused, and that includes an empty permissions
        // array, so no dialog is shown.
        if (denied.length() == 0) {
            return true;
        }
        new PermissionDialog(activity, "请在设置中开启以下权限：" + denied).show();
        return false;
    }
}

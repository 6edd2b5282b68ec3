/*
 * Singleton that asks for runtime permissions on Android 6.0 and above. requestPermissions returns
 * true when nothing needs asking; otherwise it shows the system prompt for only the missing
 * permissions and returns false, leaving the outcome to the activity's result callback for
 * requestCode.
 */
package com.gm.xmj.huawei.permission.request;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public class RequestPermissions implements IRequestPermissions {

    private static RequestPermissions requestPermissions;

    public static RequestPermissions getInstance() {
        if(requestPermissions == null) {
            requestPermissions = new RequestPermissions();
        }
        return requestPermissions;
    }

    public boolean requestPermissions(Activity activity, String[] permission, int requestCode) {
        // Below API 23 permissions are granted at install time, so there is nothing to ask.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        return requestNeedPermission(activity,permission, requestCode);
    }

    /**
     * 请求所有所需权限
     * */
    private boolean requestAllPermission(Activity activity,String[] permissions, int requestCode) {
        if (CheckPermission.checkPermissionAllGranted(activity, permissions)) {
            return true;
        }else {
            // Unlike requestNeedPermission, this asks for the whole array, including already
            // granted entries.
            ActivityCompat.requestPermissions(activity,permissions,requestCode);
            return false;
        }
    }

    /**
     * 请求未获取权限
     * */
    private boolean requestNeedPermission(Activity activity,String[] permissions, int requestCode) {
        List<String> needPermission = CheckPermission.checkPermissionDenied(activity,permissions);
        if(needPermission.size() == 0){
            return true;
        }else{
            // With three permissions of which one is denied, the prompt lists only that one.
            ActivityCompat.requestPermissions(activity,needPermission.toArray(new String[needPermission.size()]),requestCode);
            return false;
        }
    }
}

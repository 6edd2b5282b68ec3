/*
 * Static helpers that test runtime permissions one by one with ContextCompat.checkSelfPermission,
 * either as a single all-granted answer or as a list of those still missing.
 */
package com.gm.xmj.huawei.permission.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckPermission {

    //检查是否获取所有权限
    public static boolean checkPermissionAllGranted(Context context, String[] permissions){
        // Stops at the first missing permission; an empty array returns true.
        for(String permission : permissions){
            if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    //检查未获取的权限
    public static List<String> checkPermissionDenied(Context context, String[] permissions){
        // Keeps input order and repeats duplicates, e.g. {A, B, A} with A denied gives [A, A].
        List<String> needRequestPermissionList = new ArrayList<>();
        for(String permission : permissions){
            if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }
}

/*
 * Holds constants for the permission flow: one request code and three Chinese texts (a heading and
 * two button labels) for the permission prompt.
 */
package com.gm.xmj.huawei.permission;

public class PermissionUtils {
    /**
     * Request code of the splash screen's permission request.
     */
    public static final int ResultCode1 = 100;

    public static final String PermissionTipitle = "权限申请";
    public static final String PermissionDialogPositiveButton = "去设置";
    public static final String PermissionDialogNegativeButton = "取消";
}

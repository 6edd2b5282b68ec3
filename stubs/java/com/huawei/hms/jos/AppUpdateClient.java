package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for the app store's update check. The store holds no newer version, so the answer is
 * 'no update' (an answer without a status), unless a test's own call to publish() has put one
 * there: then the answer carries it.
 */
public class AppUpdateClient {
    static final AppUpdateClient INSTANCE = new AppUpdateClient();
    public static final int STATUS_UPDATE = 7;

    private ApkUpgradeInfo newer;

    public static synchronized void publish(ApkUpgradeInfo info) {
        INSTANCE.newer = info;
    }

    public synchronized void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent intent = new Intent();
        if (newer == null) {
            intent.putExtra("failreason", "no update");
        } else {
            intent.putExtra("status", STATUS_UPDATE);
            intent.putExtra("failcause", 0);
            intent.putExtra("updatesdk_update_info", newer);
        }
        // Answers at once, unlike Huawei's check, which calls back later.
        callback.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustUpdate) {
        // Only shows the version; Huawei's dialog also offers the update.
        new AlertDialog.Builder(context).setMessage("发现新版本 " + info.getVersion()).setCancelable(!mustUpdate).show();
    }
}

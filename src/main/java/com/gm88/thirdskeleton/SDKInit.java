/*
 * Runs the channel SDK start-up. init() takes the current activity from SDKCentral and reports
 * code 101 if there is none. Otherwise it may show a one- or two-screen splash dialog, picked by
 * the "appSplash" config value. It then, on the UI thread, initializes the HMS JosApps client,
 * reports code 100 and starts the periodic retry of failed payment notifications. initApplication
 * hands the Application to HMS, and initMiliModels calls init(Context) on every class named in
 * config.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;

import java.lang.reflect.Method;
import java.util.List;

public class SDKInit {

    private static final String TAG = SDKInit.class.toString();

    /**
     * The splash dialogs are started before the UI-thread work is posted, so they are already
     * running when the success callback fires.
     */
    protected static void init() {

        final Activity activity = SDKCentral.getActivity();

        if (activity == null) {
            SDKLog.e(TAG, "init failed, context is null !!!");
            SDKCentral.makeCallBack(101, "init failed, context is null !!!");
            return;
        }

        // A value of "2" picks the two-screen dialog and "1" the one-screen dialog; any other
        // value shows no splash.
        if (SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("2")) {
            new SDKTwoSplashDialog(activity).start();
        } else if (SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("1")) {
            new SDKOneSplashDialog(activity).start();
        }

        // runOnUiThread runs the task at once when already on the UI thread, otherwise it posts it
        // to the main looper.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                JosAppsClient appsClient = JosApps.getJosAppsClient(activity, null);
                //Instantiate JosAppsClient, and call its init method.
                appsClient.init();

                // Success is reported right after appsClient.init() returns, without waiting for
                // any asynchronous HMS result.
                SDKCentral.makeCallBack(100, "INIT_SUCCESS");
                SDKLog.i(TAG, "初始化成功 | init success");

                //查询有没有支付失败:
                SDKPay.getInstance().payFailedNotify();
            }


        });

    }

    protected static void initApplication(Context context) {

        // The caller must pass the Application itself; an Activity or other Context here ends in a
        // ClassCastException.
        HuaweiMobileServicesUtil.setApplication((Application) context);

    }

    protected static void initApp(Context context) {


    }

    /**
     * Loads each class listed by readMiliModels and calls its declared init(Context) by
     * reflection.
     */
    private static void initMiliModels(Context context) {

        List<String> modleNameList = SDKConfigManager.getInstance(context).readMiliModels();
        // A null list means no modules are configured, so this returns quietly.
        if (modleNameList == null) {
            return;
        }

        for (String modleName : modleNameList) {

            // Each class has its own try, so a missing class or method is logged and the remaining
            // names are still initialized.
            try {
                Class<?> classType = Class.forName(modleName);
                Method method = classType.getDeclaredMethod("init", Context.class);
                // The Class object is the receiver, which reflection ignores when init is static.
                method.invoke(classType, context);
            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error， model name:" + modleName, e);
            }
        }

    }

}

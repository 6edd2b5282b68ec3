/*
 * Initializes the GM SDK with the application context when the process's Application is created,
 * before any activity starts.
 */
package com.gm.xmj.huawei;

import android.app.Application;

import com.gm88.gmcore.GM;

public class OverSeaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GM.initApplication(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }



}

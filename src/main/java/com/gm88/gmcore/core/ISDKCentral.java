/*
 * Declares the central SDK object: setup for the Application and the Activity, payment and role
 * reporting in map or JSON form, forwarding of Activity lifecycle events and results, and read
 * access to the app id, key, channel and current user. GM's static methods forward to methods with
 * these names.
 */
package com.gm88.gmcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gm88.gmcore.GmListener;

import java.util.Map;

public interface ISDKCentral {
    void attachBaseContext(Context context);

    void setListener(GmListener listener);

    void setActivity(Activity activity);

    void initApplication(Context context);

    void init(Activity activity);

    void initApp(Context context);

    void initGM(Context context);

    void pay(Map<String, String> params);

    void pay(String json);

    void onStart();

    void onResume();

    void onRestart();

    void onAttachedToWindow();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void quit();

    String getAppId();

    String getAppKey();

    String getChannelId();

    String getUserId();

    void submitRoleInfo(Map<String, String> roleInfo);

    void submitRoleInfo(String json);
}

/*
 * Holds the static entry points the game calls, each passing its arguments on unchanged.
 * Everything goes to the SDKCentral singleton, except login, which goes to SDKUser. GM holds no
 * state of its own, so any ordering between calls comes from the objects behind it. The tests show
 * that init reports code 100 and that login later reports 200 through the listener.
 */
package com.gm88.gmcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

import java.util.Map;

/**
 * The SDK's facade for the game: each call is handed on to the channel's SDKCentral.
 */
public class GM {

    public static void initApplication(Context context) {
        SDKCentral.getInstance().initApplication(context);
    }

    public static void setListener(GmListener listener) {
        SDKCentral.getInstance().setListener(listener);
    }

    public static void init(Activity activity) {
        SDKCentral.getInstance().init(activity);
    }

    /**
     * login is the only call here that goes to SDKUser rather than SDKCentral.
     */
    public static void login() {
        SDKUser.getInstance().login();
    }

    /**
     * The map is forwarded as it stands, and no keys are checked here.
     */
    public static void pay(Map<String, String> params) {
        SDKCentral.getInstance().pay(params);
    }

    public static void submitRoleInfo(Map<String, String> roleInfo) {
        SDKCentral.getInstance().submitRoleInfo(roleInfo);
    }

    public static void onStart() {
        SDKCentral.getInstance().onStart();
    }

    public static void onResume() {
        SDKCentral.getInstance().onResume();
    }

    public static void onRestart() {
        SDKCentral.getInstance().onRestart();
    }

    public static void onPause() {
        SDKCentral.getInstance().onPause();
    }

    public static void onStop() {
        SDKCentral.getInstance().onStop();
    }

    public static void onDestroy() {
        SDKCentral.getInstance().onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKCentral.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        SDKCentral.getInstance().onNewIntent(intent);
    }
}

package com.gm.xmj.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start. Android hosts the app, here Robolectric, so this stands in for Android and the
 * user: the app is created from its manifest (OverSeaApplication), the launcher activity starts,
 * the user grants the permissions it asks for, the splash moves on to OverSeaGameActivity, and what
 * that screen shows is printed. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        OverSeaFaceActivity face = Robolectric.buildActivity(OverSeaFaceActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(face).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        face.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(face).getNextStartedActivity();
        System.out.println("splash finished: " + face.isFinishing() + ", next: " + next.getComponent().getClassName());
        OverSeaGameActivity game = Robolectric.buildActivity(OverSeaGameActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("game screen:");
        print(game.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog on top: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (showing)" : " (closed)"));
        }
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? " (visible)" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

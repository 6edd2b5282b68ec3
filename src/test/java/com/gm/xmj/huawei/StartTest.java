/*
 * Checks app start. The application hands itself to HMS. The splash activity requests only the
 * permissions not yet granted, and once all are granted it opens the game 1.5 s later and
 * finishes. A denial shows a toast and a PermissionDialog naming what was denied, and tapping the
 * splash image asks again. Delays are tested by idling the main looper for exact durations.
 */
package com.gm.xmj.huawei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.gm.xmj.huawei.permission.PermissionDialog;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.utils.SerializeUtils;
import com.huawei.hms.api.HuaweiMobileServicesUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
    /**
     * The three permissions the splash needs before it opens the game.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void theApplicationHandsItselfToHuaweiServices() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OverSeaApplication);
        assertSame(RuntimeEnvironment.getApplication(), HuaweiMobileServicesUtil.getApplication());
    }

    @Test
    public void withPermissionsTheSplashOpensTheGameAfterOneAndAHalfSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        OverSeaFaceActivity face = Robolectric.buildActivity(OverSeaFaceActivity.class).setup().get();

        // While it runs, the splash is BaseActivity's face activity.
        assertSame(face, BaseActivity.getFaceActivity());
        // At 1400 ms nothing has started; 100 ms more reaches the 1500 ms delay and the game
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(face).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(OverSeaGameActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertTrue(face.isFinishing());
    }

    @Test
    public void theSplashAsksOnlyForMissingPermissionsAndAGrantOpensTheGame() {
        // With storage read already granted, only the other two are requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OverSeaFaceActivity face = Robolectric.buildActivity(OverSeaFaceActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(face).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        // new int[2] holds two zeros, which is PERMISSION_GRANTED for both.
        face.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(OverSeaGameActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDenialExplainsWhatIsMissingAndTheImageAsksAgain() {
        // Nothing is granted here, so all three permissions were requested.
        OverSeaFaceActivity face = Robolectric.buildActivity(OverSeaFaceActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(face).getLastRequestedPermission();
        // The answer comes back as the platform's permission-result intent, with both storage
        // permissions granted and phone state denied.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ALL)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(face).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);

        assertEquals("请给APP授权，否则功能无法正常使用！", ShadowToast.getTextOfLatestToast());
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(R.id.gm_permission_msg)).getText().toString();
        // The dialog names only the denied permission.
        assertTrue(msg, msg.contains(Manifest.permission.READ_PHONE_STATE));
        assertFalse(msg, msg.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // While a permission is missing, the game never opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(face.isFinishing());

        // A tap on the image issues a new request; it is still unanswered, so nothing opens.
        face.findViewById(R.id.img_main).performClick();
        assertNotSame(request, shadowOf(face).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(face.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL); // granted in the system settings
        // With all three granted, the tap takes the path that opens the game.
        face.findViewById(R.id.img_main).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(face.isFinishing());
    }

    @Test
    public void permissionDialogOpensThisAppsSettingsOrIsCancelled() {
        OverSeaFaceActivity face = Robolectric.buildActivity(OverSeaFaceActivity.class).setup().get();
        PermissionDialog dialog = new PermissionDialog(face, "READ_PHONE_STATE");
        dialog.show();

        // Commit opens this package's details page in system settings and keeps the dialog up;
        // cancel dismisses it.
        dialog.findViewById(R.id.gm_permission_commit).performClick();
        Intent settings = shadowOf(face).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.gm.xmj.huawei", settings.getDataString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.gm_permission_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void isGrantExternalRWAsksForStorageWhenItIsMissing() {
        OverSeaFaceActivity face = Robolectric.buildActivity(OverSeaFaceActivity.class).setup().get();

        // When storage is missing, isGrantExternalRW requests it with code 1 and returns false.
        assertFalse(SerializeUtils.getInstance().isGrantExternalRW(face));
        assertEquals(1, shadowOf(face).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        assertTrue(SerializeUtils.getInstance().isGrantExternalRW(face));
    }

    @Test
    public void configQueriesAnswerTheConfigsValues() {
        assertEquals("10001", SDKCentral.getInstance().getAppId());
        assertEquals("xmj-huawei-app-key", SDKCentral.getInstance().getAppKey());
        assertEquals("huawei", SDKCentral.getInstance().getChannelId());
    }
}

/*
 * Drives the game activity through HMS sign-in using the test base's helpers. It checks the
 * outcome against three things: the requests ApiServer recorded, the callback codes the SDK
 * reported, and whether the login image is present and visible. Most tests start the game, record
 * callbacks, sign in or fail to, then wait for 200 or 201. SDKCentral and SDKUser are shared
 * instances, so their state carries from one step of a test to the next.
 */
package com.gm.xmj.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gm88.gmcore.SDKUserInfo;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void loginLoadsTheGameUrlAndKnowsTheUser() throws Exception {
        OverSeaGameActivity game = loggedInGame();

        String url = player(game).getUrl();
        // The prefix is the down_url from the server's game.info answer, which is only given for a
        // token the login issued. The trailing logo flag is not in that answer, so the app appends
        // it.
        assertTrue(url, url.startsWith("https://www.sdk-api.example/game/index.html?accessToken="));
        assertTrue(url.endsWith("&logo=false"));
        assertEquals(1, sent("action", "user.login_by_third_token"));
        assertEquals(1, sent("action", "game.info"));
        // The server's uid is the player id prefixed with hw_, so this shows the login answer was
        // stored.
        assertEquals("hw_p1", SDKCentral.getInstance().getUserId());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After login the image is gone from the layout, not just hidden.
        assertNull(game.findViewById(R.id.iv_game_login));
    }

    @Test
    public void cancelledSignInShowsTheLoginButtonAndATapSignsInAgain() throws Exception {
        OverSeaGameActivity game = startGame();
        recordCallbacks();
        // With null as the player id the sign-in must end in 201, not a login.
        signIn(game, null);
        await(() -> codes.contains(201));

        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_game_login).getVisibility());
        Thread.sleep(3000); // the login button takes one tap in 3 s
        signIn(game, "p1");
        await(() -> codes.contains(200));
    }

    @Test
    public void failedPlayerLookupFailsTheLoginAndLetsALoginStartAgain() throws Exception {
        OverSeaGameActivity game = startGame();
        recordCallbacks();
        // Clearing the initialized flag of JosAppsClient's INSTANCE makes the player lookup after
        // sign-in fail.
        setField(JosAppsClient.class, field(JosAppsClient.class, null, "INSTANCE"), "initialized", false);
        signIn(game, "p1");
        await(() -> codes.contains(201));

        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_game_login).getVisibility());
        // A new login() must start the sign-in activity again, so the failed attempt left no login
        // in progress.
        SDKUser.getInstance().login();
        assertNotNull(nextForResult(game));
    }

    @Test
    public void loginRefusedByTheServerLetsTheUserLogInAgain() throws Exception {
        OverSeaGameActivity game = startGame();
        recordCallbacks();
        // The hand-built user info goes straight to loginVerify with a token HMS never signed, so
        // the server refuses the login.
        SDKUserInfo forged = new SDKUserInfo();
        forged.setBiliUid("p1");
        forged.setBiliUsernick("1");
        forged.setBiliUsername("1700000000000");
        forged.setAccessToken("not-signed-by-huawei");
        SDKUser.getInstance().setDoLogin(true);
        SDKUser.getInstance().setUserInfo(forged);
        SDKUser.getInstance().loginVerify();
        await(() -> codes.contains(201));

        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_game_login).getVisibility());
        // A refused login leaves the user id empty rather than the earlier value.
        assertEquals("", SDKCentral.getInstance().getUserId());
        signIn(game, "p1");
        await(() -> codes.contains(200));
    }

    @Test
    public void accountSwitchShowsTheLaunchViewAndANewLoginBuildsAFreshPlayer() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        EgretNativeAndroid first = player(game);

        // Logout reports 300 before returning and puts the login image back.
        SDKUser.getInstance().logout();
        assertTrue(codes.contains(300));
        assertNotNull(game.findViewById(R.id.iv_game_login));
        // Clearing the codes makes the wait below see only the new login's 200.
        codes.clear();
        // The pending sign-in activity is answered with a second player id, as a successful
        // sign-in would.
        shadowOf(game).receiveResult(nextForResult(game).intent, Activity.RESULT_OK, new Intent().putExtra("openId", "p2"));
        await(() -> codes.contains(200));
        // The player is rebuilt off this thread, so the test waits until a new instance exists and
        // has a URL.
        await(() -> player(game) != first && player(game).getUrl() != null);
        assertNotSame(first, player(game));
        assertEquals("hw_p2", SDKCentral.getInstance().getUserId());
    }

    @Test
    public void aNewerVersionInTheStoreShowsTheUpdateDialogInsteadOfSignIn() throws Exception {
        // Publishing version 2.0.0 makes the update check see a newer version than the installed
        // one.
        AppUpdateClient.publish(new ApkUpgradeInfo("2.0.0"));
        OverSeaGameActivity game = startGame();
        game.findViewById(R.id.iv_game_login).performClick();

        // No sign-in activity starts; the dialog showing is the update dialog.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

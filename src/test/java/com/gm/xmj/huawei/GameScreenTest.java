/*
 * Tests the game screen as a user meets it: startup with the splash and the buoy, the loading
 * dialog's progress and restart, calls coming from the web page, role reporting, logging of page
 * events, and the exit prompt. Each test starts from AppTestBase's reset state and uses its
 * helpers. Results are read through Robolectric shadows and private fields reached by reflection.
 */
package com.gm.xmj.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.thirdskeleton.SDKOneSplashDialog;
import com.gm88.thirdskeleton.SDKPay;
import com.gm88.thirdskeleton.SDKTwoSplashDialog;
import com.huawei.hms.jos.games.BuoyClient;

import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameScreenTest extends AppTestBase {

    @Test
    public void gameScreenStartsTheSdkAndShowsTheBuoyWhileResumed() throws Exception {
        // setup runs the activity to resumed, so the buoy should already show before any pause.
        ActivityController<OverSeaGameActivity> controller = Robolectric.buildActivity(OverSeaGameActivity.class).setup();
        OverSeaGameActivity game = controller.get();

        assertSame(game, BaseActivity.getGameActivity());
        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_game_login).getVisibility());
        // With appSplash at "1", the value the next test restores, the startup splash is the
        // one-image kind.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof SDKOneSplashDialog);
        assertTrue(BuoyClient.isShowing());
        controller.pause();
        assertFalse(BuoyClient.isShowing());
        controller.resume();
        assertTrue(BuoyClient.isShowing());

        // Recording starts after setup, so only callbacks from the init call below are seen.
        recordCallbacks();
        GM.init(game);
        assertTrue(codes.contains(100));
        // Setup shut down any earlier executor, so a running one here was created during this
        // test.
        assertFalse(((ScheduledExecutorService) field(SDKPay.class, null, "payFailedExecutor")).isShutdown());
    }

    @Test
    public void appSplashTwoShowsTwoImagesThenCloses() throws Exception {
        // Writing straight into the loaded map changes the setting without touching the ini file.
        @SuppressWarnings("unchecked")
        Map<String, String> values = (Map<String, String>) field(SDKConfigManager.class,
                SDKConfigManager.getInstance(RuntimeEnvironment.getApplication()), "mValues");
        values.put("gameinfo.appSplash", "2");
        try {
            startGame();
        } finally {
            // Restored in finally because SDKConfigManager is never reset between tests, and a
            // left-over "2" would change later tests' splash.
            values.put("gameinfo.appSplash", "1");
        }
        SDKTwoSplashDialog splash = (SDKTwoSplashDialog) ShadowDialog.getShownDialogs().get(0);
        // After 1500 ms the second image shows and the dialog is still up; after another 1500 ms
        // the list is done and it dismisses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(splash.isShowing());
    }

    @Test
    public void loadingCountsToNinetyNineRestartsFromZeroAndThePageClosesIt() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        // After login, the most recent dialog is the loading dialog.
        CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        ProgressBar bar = dialog.findViewById(R.id.progress_bar);
        await(() -> bar.getProgress() == 99);
        // The real sleep lets any background ticker run, and the idle then flushes what it posted;
        // progress must still read 99, not wrap past it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, bar.getProgress());
        assertEquals("99%", ((TextView) dialog.findViewById(R.id.loadingTv)).getText().toString());

        EgretNativeAndroid first = player(game);
        // Restart sets progress back to 0 and replaces the player with a new one on the same URL,
        // stopping the old one.
        dialog.findViewById(R.id.progress_dialog_restart).performClick();
        assertEquals(0, bar.getProgress());
        assertNotSame(first, player(game));
        assertEquals(first.getUrl(), player(game).getUrl());
        assertFalse(first.isRunning());

        // doCancelLoading closes the dialog after 1000 ms: it is still open at 999 ms and closed
        // at 1000 ms.
        player(game).callFromPage("doCancelLoading", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void restartBeforeAnyUrlAsksToReenter() throws Exception {
        OverSeaGameActivity game = startGame();
        // showLoading is private, so reflection opens the loading dialog before any login has set
        // a URL.
        Method showLoading = OverSeaGameActivity.class.getDeclaredMethod("showLoading");
        showLoading.setAccessible(true);
        showLoading.invoke(game);

        ShadowDialog.getLatestDialog().findViewById(R.id.progress_dialog_restart).performClick();
        // With no URL to reload, restart only shows this toast asking the user to close the game
        // and enter again.
        assertEquals("请关闭游戏重新进入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageGetsItsTokenFromTheGameUrl() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        player(game).callFromPage("doGetToken", "");

        // The expected token is the accessToken query parameter of the page's URL, as parsed by
        // UrlUtils.
        String token = UrlUtils.URLRequest(player(game).getUrl()).get("accessToken");
        assertEquals("doGetTokenDone:" + token, player(game).getSentToPage().get(0));
    }

    @Test
    public void doSpotSubmitsRoleInfoForTypesOneThreeAndFourOnly() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        for (String type : new String[]{"1", "2", "3", "4"}) {
            // extra is a JSON string nested inside the JSON, hence the double escaping. Each
            // roleId carries its type, so type 3 sends role3.
            player(game).callFromPage("doSpot", "{\"spotType\":\"" + type + "\",\"extra\":\"{\\\"roleName\\\":\\\"n\\\","
                    + "\\\"roleServer\\\":\\\"s1\\\",\\\"roleLevel\\\":\\\"9\\\",\\\"roleId\\\":\\\"role" + type + "\\\"}\"}");
        }

        // Role submissions are looked up in the log lines recorded under this exact tag.
        String logs = logsOf("class com.gm88.thirdskeleton.SDKCentral");
        assertTrue(logs.contains("submitRoleInfo roleId role1") && logs.contains("submitRoleInfo roleId role3")
                && logs.contains("submitRoleInfo roleId role4"));
        // Type 2 must leave no log line that mentions its role at all.
        assertFalse(logs.contains("role2"));
    }

    @Test
    public void pageErrorsStatesAndLogOnlyCallsAreLogged() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        EgretNativeAndroid page = player(game);
        page.callFromPage("@onError", "{\"error\":\"script failed\"}");
        page.callFromPage("@onState", "{\"state\":\"start\"}");
        // A state that is not JSON must be logged as a parse failure, not thrown.
        page.callFromPage("@onState", "not json");
        for (String name : new String[]{"share", "doBind", "doQuery", "doLanguage", "doEventInfo", "doAdShow"}) {
            page.callFromPage(name, "{}");
        }
        page.callFromPage("openURL", "https://www.sdk-api.example/notice");

        String logs = logsOf("_OverSeaGameActivity");
        for (String line : new String[]{"script failed", "Native get onError message", "stateEngineStarted",
                "onState message failed to analyze", "查询绑定", "doLanguage", "doEventInfo", "doAdShow",
                "openURL ---> https://www.sdk-api.example/notice"}) {
            // The expected line doubles as the failure message, so a failure names the missing log
            // text.
            assertTrue(line, logs.contains(line));
        }
    }

    @Test
    public void backAsksBeforeExitingAndConfirmEndsTheProcess() throws Exception {
        OverSeaGameActivity game = startGame();
        // Back is consumed (onKeyDown returns true) and opens the exit dialog instead of finishing
        // the activity.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        GameExitDialog dialog = (GameExitDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出游戏吗？", ((TextView) dialog.findViewById(R.id.gm_toast_test_info_tips)).getText().toString());
        // Cancel only closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.tv_id_card_info_tips_cancel_gm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This SecurityManager turns System.exit into a SecurityException that carries the status.
        // Its checkPermission is empty so that installing and later removing it are allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Confirm must call System.exit(0); reaching fail means the click returned without
            // trying to exit.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_id_card_info_tips_confirm_gm).performClick();
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so that later tests run without the exit check.
            System.setSecurityManager(null);
        }
        // Shows that finish was called before the exit attempt.
        assertTrue(game.isFinishing());
    }

    private static String logsOf(String tag) {
        StringBuilder sb = new StringBuilder();
        // getLogsForTag matches the tag exactly. The messages are joined one per line so that
        // contains can search them all.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}

/*
 * Serves as the base for Robolectric tests of the game screen. Before each test it stops the pay
 * executor, clears static singletons and the stored game activity by reflection, resets IapClient,
 * clears AppUpdateClient's published value and starts ApiServer with an empty request log. The
 * helpers drive the app as a user would: startGame builds the activity, signIn taps login and
 * answers the sign-in screen, and loggedInGame chains these until code 200 arrives and the page
 * has a URL. All asynchronous work is waited on through await, which pumps the main looper.
 */
package com.gm.xmj.huawei;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKPay;
import com.gm88.thirdskeleton.SDKUser;
import com.gm88.thirdskeleton.utils.SerializeUtils;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;

import apiserver.ApiServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the API server stand-in, and resets the singletons that carry state from test to test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started anew in each test's setup.
     */
    protected ApiServer server;
    /**
     * Written from whichever thread delivers a callback while await reads it, so a concurrent list
     * is used.
     */
    protected final List<Integer> codes = new CopyOnWriteArrayList<>();

    @Before
    public void resetAndStartServer() throws Exception {
        // as in the app, the config is read before SerializeUtils is first used
        SDKConfigManager.getInstance(RuntimeEnvironment.getApplication());
        // payFailedExecutor is static, so the previous test's executor must be stopped here;
        // clearing the singletons alone would leave its threads running.
        ScheduledExecutorService scanner = (ScheduledExecutorService) field(SDKPay.class, null, "payFailedExecutor");
        if (scanner != null) {
            scanner.shutdownNow();
        }
        // Clearing each static mInstance makes the next use build a fresh object. SDKConfigManager
        // is not cleared, so its values carry over between tests.
        for (Class<?> type : new Class<?>[]{SDKCentral.class, SDKUser.class, SDKPay.class, SerializeUtils.class}) {
            setField(type, null, "mInstance", null);
        }
        setField(BaseActivity.class, null, "gameActivity", null);
        IapClient.reset();
        AppUpdateClient.publish(null);
        server = ApiServer.start();
        // Empties the log so that sent() counts only this test's requests.
        server.received().clear();
    }

    /**
     * A null target reads a static field. Only fields declared on type itself are found, not
     * inherited ones.
     */
    protected static Object field(Class<?> type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    protected static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in nanoseconds: 10_000_000_000 ns is 10 s.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling first runs the work posted to the main thread before each check, and
            // background threads move on during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds just at the
            // deadline still passes.
            if (System.nanoTime() > end) {
                fail("condition not reached");
            }
            Thread.sleep(10);
        }
    }

    /**
     * The game screen as the splash opens it.
     */
    protected OverSeaGameActivity startGame() {
        // setup takes the activity through create, start, postCreate, resume and visible, and the
        // idle after it runs what those steps posted.
        OverSeaGameActivity game = Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /**
     * Records the callback codes the game gets, still handing each to the game's own listener.
     */
    protected void recordCallbacks() throws Exception {
        // Read before the listener is replaced, so the game's own handler keeps getting messages.
        // This must run after the game screen has set its listener.
        final GmListener game = (GmListener) field(SDKCentral.class, SDKCentral.getInstance(), "mListener");
        SDKCentral.getInstance().setListener(msg -> {
            codes.add(msg.what);
            if (game != null) {
                game.onCallBack(msg);
            }
        });
    }

    /**
     * The next activity started for result, waiting for it.
     */
    protected static ShadowActivity.IntentForResult nextForResult(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes the entry it returns, so each call yields the
        // next one.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    /**
     * The user taps login and the Huawei sign-in screen answers with that account, or with none.
     */
    protected static void signIn(OverSeaGameActivity game, String openId) throws InterruptedException {
        game.findViewById(R.id.iv_game_login).performClick();
        ShadowActivity.IntentForResult signIn = nextForResult(game);
        Intent data = new Intent();
        // A null openId sends an answer with no openId extra.
        if (openId != null) {
            data.putExtra("openId", openId);
        }
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, data);
    }

    protected static EgretNativeAndroid player(OverSeaGameActivity game) {
        try {
            return (EgretNativeAndroid) field(OverSeaGameActivity.class, game, "nativeAndroid");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The game screen after a login through the server, with the page loaded.
     */
    protected OverSeaGameActivity loggedInGame() throws Exception {
        OverSeaGameActivity game = startGame();
        recordCallbacks();
        signIn(game, "p1");
        await(() -> codes.contains(200));
        // player is checked for null because the field may not be set yet right after login.
        await(() -> player(game) != null && player(game).getUrl() != null);
        return game;
    }

    /**
     * How many requests the server was sent with that parameter value ("path" for the path).
     */
    protected long sent(String key, String value) {
        // received() is locked so that requests the server adds meanwhile cannot disturb the
        // stream.
        synchronized (server.received()) {
            return server.received().stream().filter(r -> value.equals(r.get(key))).count();
        }
    }
}

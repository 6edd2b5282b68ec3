/*
 * Checks the pay path from the game page through the HMS cashier to the notify URL, and the stored
 * records of paid purchases whose notify is not yet accepted. A paid purchase is recorded as a
 * PayNotifyBean and posted to its notify URL. Only when the server accepts the notify is the
 * record removed and the product consumed. Refused records stay and are retried by the
 * failed-notify scanner, which drops one after repeated refusals. Records persist through
 * SerializeUtils, so the tests reset its instance to force a reload from storage.
 */
package com.gm.xmj.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKPay;
import com.gm88.thirdskeleton.SDKUser;
import com.gm88.thirdskeleton.utils.PayInfoOrder;
import com.gm88.thirdskeleton.utils.PayNotifyBean;
import com.gm88.thirdskeleton.utils.SerializeUtils;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {
    /**
     * Tests count notifies by this URL's path, and the server treats any path other than the API
     * as a notify URL.
     */
    private static final String NOTIFY_URL = "https://m.pay.example/paynotify-notify-0.html";

    /**
     * Only the notify URL varies, so a test can point notifies at an address where they fail.
     */
    private static String payJson(String notifyUrl) {
        return "{\"productId\":\"gem60\",\"productName\":\"60灵玉\",\"price\":\"6.00\",\"roleId\":\"r1\",\"roleName\":\"n\","
                + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"extra\":\"cp-order-1\",\"notifyUrl\":\"" + notifyUrl + "\"}";
    }

    private static List<PayNotifyBean> records() {
        // Returns the stored records whose notify has not been accepted yet.
        return PayInfoOrder.doGetNotifyFailed();
    }

    private static int ownedCount() {
        // The one-element array lets the listener write the count. It is read as soon as
        // obtainOwnedPurchases returns, so the listener must have run by then, or 0 is returned.
        int[] count = new int[1];
        Iap.getIapClient(null).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(result -> count[0] = result.getInAppPurchaseDataList().size());
        return count[0];
    }

    /**
     * The page pays; the cashier, started for result 6666, answers.
     */
    private ShadowActivity.IntentForResult payThroughCashier(OverSeaGameActivity game, String notifyUrl, boolean paid) throws Exception {
        player(game).callFromPage("doPay", payJson(notifyUrl));
        ShadowActivity.IntentForResult cashier = nextForResult(game);
        assertEquals(6666, cashier.requestCode);
        if (paid) {
            // Without a paid purchase queued, the cashier result carries none and the app treats
            // it as unpaid.
            IapClient.payNextPurchase();
        }
        // The cashier's own intent comes back as the result data.
        shadowOf(game).receiveResult(cashier.intent, Activity.RESULT_OK, cashier.intent);
        return cashier;
    }

    @Test
    public void paidPurchaseIsRecordedNotifiedThenConsumedAndRemoved() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        payThroughCashier(game, NOTIFY_URL, true);

        assertEquals(1, sent("action", "order.create"));
        await(() -> sent("path", "/paynotify-notify-0.html") == 1);
        // Removing the record and consuming the product both follow the accepted notify off this
        // thread.
        await(() -> records().isEmpty() && ownedCount() == 0);
        // Buying gem60 again must reach the cashier, which needs the product consumed.
        payThroughCashier(game, NOTIFY_URL, false);
    }

    @Test
    public void unacceptedNotifyKeepsTheRecordAndTheProductStaysOwned() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        // Nothing answers on port 1 of localhost, so this notify fails.
        payThroughCashier(game, "https://localhost:1/notify", true);

        // The test waits for this log line so that the checks below see the outcome of the notify
        // attempt.
        await(() -> ShadowLog.getLogsForTag("class com.gm88.thirdskeleton.SDKCentral").stream()
                .anyMatch(l -> l.msg.startsWith("doPostPaySucc:")));
        assertEquals(1, records().size());
        assertEquals("gem60", records().get(0).getPurchaseId());
        assertEquals(1, ownedCount());

        // After saving and dropping the SerializeUtils instance, the next read comes from storage,
        // so the record and its notify URL must survive a reload.
        SerializeUtils.getInstance().savePayNotifyListToFile(records());
        setField(SerializeUtils.class, null, "mInstance", null);
        assertEquals("https://localhost:1/notify", records().get(0).getNotifyUrl());

        // gem60 is still owned, so this purchase stops before the cashier and SDKPay logs 60051.
        player(game).callFromPage("doPay", payJson(NOTIFY_URL));
        await(() -> ShadowLog.getLogsForTag("SDKPay").stream().anyMatch(l -> l.msg.equals("60051")));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void unpaidPurchaseRecordsNothing() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        payThroughCashier(game, NOTIFY_URL, false);

        // There is nothing to wait for here, so a short pause gives any notify time to show up
        // before the checks.
        Thread.sleep(200);
        assertTrue(records().isEmpty());
        assertEquals(0, sent("path", "/paynotify-notify-0.html"));
    }

    @Test
    public void payAsksForLoginFirstAndAnOrderRefusalCalls401() throws Exception {
        OverSeaGameActivity game = startGame();
        recordCallbacks();
        // Paying before login only shows a toast and creates no order.
        SDKCentral.getInstance().pay(payJson(NOTIFY_URL));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("action", "order.create"));

        game = loggedInGame();
        // The server never issued this token, so order.create answers session invalid and the game
        // receives 401.
        SDKUser.getInstance().getUserInfo().setToken("not-issued");
        player(game).callFromPage("doPay", payJson(NOTIFY_URL));
        await(() -> codes.contains(401));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void payWithJsonTakesTheSamePath() throws Exception {
        OverSeaGameActivity game = loggedInGame();
        // The other field names reach the same cashier: productPrice, gameReceipts, and ext
        // carrying the notify URL.
        SDKCentral.getInstance().pay("{\"productId\":\"gem60\",\"productName\":\"60灵玉\",\"productPrice\":\"6.00\","
                + "\"gameReceipts\":\"cp-order-2\",\"ext\":\"" + NOTIFY_URL + "\"}");

        assertEquals("gem60", nextForResult(game).intent.getStringExtra("productId"));
    }

    @Test
    public void ownedPurchasesAreReportedAndConsumedAtLogin() throws Exception {
        // Parsing a paid cashier result before any login leaves gem60 owned but unrecorded.
        IapClient.payNextPurchase();
        Intent cashier = new Intent().putExtra("productId", "gem60").putExtra("developerPayload", "GM-earlier");
        Iap.getIapClient(null).parsePurchaseResultInfoFromIntent(cashier);

        // Login alone must report the owned purchase to the notify URL and then consume it.
        loggedInGame();
        await(() -> sent("path", "/paynotify-notify-0.html") == 1);
        await(() -> ownedCount() == 0);
    }

    @Test
    public void scannerRemovesAnAcceptedRecordAndDropsOneRefusedFourTimes() throws Exception {
        // Only an activity is set; the records and the scanner run without a login.
        SDKCentral.getInstance().setActivity(Robolectric.buildActivity(Activity.class).create().get());
        String good = "{\"productId\":\"gem6\",\"purchaseToken\":\"t1\"}";
        // Signing the data with HuaweiMobileServicesUtil.sign is what makes the server's notify
        // check pass.
        PayInfoOrder.doPaySucc(0, good, HuaweiMobileServicesUtil.sign(good), "gem6", NOTIFY_URL);
        SDKPay.getInstance().payFailedNotify();
        await(() -> records().isEmpty());

        // The forged signature makes every notify of this record refused.
        PayInfoOrder.doPaySucc(0, "{\"productId\":\"gem30\"}", "forged", "gem30", NOTIFY_URL);
        // Each refused scan raises notify_code by one, and the fourth drops the record. The server
        // therefore sees 1 notify for gem6 and 4 for gem30, 5 in all.
        for (int refusal = 1; refusal <= 3; refusal++) {
            final int count = refusal;
            SDKPay.getInstance().payFailedNotify();
            await(() -> records().get(0).getNotify_code() == count);
        }
        SDKPay.getInstance().payFailedNotify();
        await(() -> records().isEmpty());
        assertEquals(5, sent("path", "/paynotify-notify-0.html"));
    }

    @Test
    public void recordsAreClearedAllOrByPurchaseId() throws Exception {
        SDKCentral.getInstance().setActivity(Robolectric.buildActivity(Activity.class).create().get());
        PayInfoOrder.doPaySucc(0, "d1", "s1", "gem6", NOTIFY_URL);
        PayInfoOrder.doPaySucc(0, "d2", "s2", "gem30", NOTIFY_URL);
        PayInfoOrder.doPaySucc(0, "d3", "s3", "gem60", NOTIFY_URL);

        // doNotifySucc removes records by purchase id, so only gem30 remains, in memory and after
        // the reload.
        PayInfoOrder.doNotifySucc(Arrays.asList("gem6", "gem60"));
        assertEquals(1, records().size());
        setField(SerializeUtils.class, null, "mInstance", null);
        assertEquals("gem30", records().get(0).getPurchaseId());

        // doDeleteAll clears storage as well, as the reload after it shows.
        PayInfoOrder.doDeleteAll();
        assertTrue(records().isEmpty());
        setField(SerializeUtils.class, null, "mInstance", null);
        assertTrue(records().isEmpty());
    }
}

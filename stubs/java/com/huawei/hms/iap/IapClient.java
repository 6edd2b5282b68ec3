package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the in-app purchase service (billing is not rebuilt). The cashier answers unpaid;
 * only a test's own call to payNextPurchase() makes the next purchase paid. A paid purchase stays
 * owned, and its product can't be bought again, until it is consumed.
 */
public class IapClient {
    public static final String ACTION_CASHIER = "com.huawei.hms.iap.stub.CASHIER";
    public static final int ORDER_PRODUCT_OWNED = 60051;
    public static final int ORDER_STATE_CANCEL = 60000;

    static final IapClient INSTANCE = new IapClient();

    /**
     * Owned purchases by product id: purchase data, its signature and its token.
     */
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private boolean payNext = false;

    public static synchronized void payNextPurchase() {
        INSTANCE.payNext = true;
    }

    public static synchronized void reset() {
        INSTANCE.owned.clear();
        INSTANCE.payNext = false;
    }

    public synchronized Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        if (owned.containsKey(req.getProductId())) {
            return Task.failed(new IapApiException(new Status(ORDER_PRODUCT_OWNED, null)));
        }
        Intent cashier = new Intent(ACTION_CASHIER)
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.succeeded(new PurchaseIntentResult(new Status(0, cashier)));
    }

    /**
     * The cashier's result: data is the cashier intent as it was started.
     */
    public synchronized PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String productId = data.getStringExtra("productId");
        // Huawei's client reads the cashier's real outcome from the intent; this one answers
        // cancelled unless payNextPurchase() was called, and nothing is charged.
        if (!payNext || productId == null) {
            return new PurchaseResultInfo(ORDER_STATE_CANCEL, null, null);
        }
        payNext = false;
        try {
            String purchaseToken = UUID.randomUUID().toString();
            // The purchase data holds only these three fields, far fewer than Huawei's purchase
            // JSON carries.
            String purchaseData = new JSONObject()
                    .put("productId", productId)
                    .put("developerPayload", data.getStringExtra("developerPayload"))
                    .put("purchaseToken", purchaseToken)
                    .toString();
            String signature = HuaweiMobileServicesUtil.sign(purchaseData);
            owned.put(productId, new String[]{purchaseData, signature, purchaseToken});
            return new PurchaseResultInfo(0, purchaseData, signature);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The request's price type is ignored and every owned purchase is listed, whereas Huawei's
     * query returns only purchases of the asked type.
     */
    public synchronized Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> dataList = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            dataList.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        return Task.succeeded(new OwnedPurchasesResult(dataList, signatures));
    }

    /**
     * Ends the ownership of the purchase with that token.
     */
    public synchronized Task<Void> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (Map.Entry<String, String[]> entry : owned.entrySet()) {
            if (entry.getValue()[2].equals(req.getPurchaseToken())) {
                owned.remove(entry.getKey());
                return Task.succeeded(null);
            }
        }
        return Task.failed(new IapApiException(new Status(1, null)));
    }
}

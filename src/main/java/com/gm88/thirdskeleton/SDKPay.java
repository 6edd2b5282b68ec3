/*
 * Drives payment for this channel. pay() checks login, then getOrderID posts an order.create
 * request to the create-order URL. The response's channel_order_info object goes to startPay,
 * which builds an HMS IAP price-based purchase request and opens the payment screen.
 * payFailedNotify runs a single-thread task every 30 seconds that resends the first stored failed
 * notification through SDKCentral.doPostPaySucc; on status "true" it commits the purchase and
 * marks it notified. checkOwnedPurchase asks IAP for owned consumables and sends each one to the
 * server the same way.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.IntentSender;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.gm88.thirdskeleton.utils.NotifyFaiedCallback;
import com.gm88.thirdskeleton.utils.PayInfoOrder;
import com.gm88.thirdskeleton.utils.PayNotifyBean;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.support.api.client.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPay implements ISDKPay {

    /**
     * Set by startPay from the server's channel order info, so it holds the product of the latest
     * order that reached startPay.
     */
    private String productId;
    /**
     * Also set by startPay, from channel_order_info's "notify_url" rather than from the game's pay
     * info.
     */
    private String notifyUrl;

    private static final String TAG = "SDKPay";
    private static final String URL_PAY_CALLBACK = "/gss/payment/callback";

    /**
     * Created on the first getInstance call and shared by every caller, so productId and notifyUrl
     * are shared too.
     */
    private static SDKPay mInstance;

    /**
     * Kept static so a later payFailedNotify call can stop the scan started by an earlier one.
     */
    private static ScheduledExecutorService payFailedExecutor;

    private static final int RATIO = 10;

    private SDKPay() {
    }

    public static SDKPay getInstance() {

        if (mInstance == null) {
            mInstance = new SDKPay();
        }

        return mInstance;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @Override
    public void pay(SDKPayInfoBean payInfo) {

        if (!SDKUser.getInstance().isLogin()) {

            ToastHelper.toast(SDKCentral.getActivity(), "请先登录");

            SDKLog.w(TAG, "user is not login ...");

            return;
        }
        SDKLog.i(TAG, "do pay huawei ");

        //调取支付服务，返回数据
        getOrderID(payInfo);

    }

    //调取支付服务
    private void getOrderID(final SDKPayInfoBean payInfo) {

        // The session id and token come from the login result, so pay() must have passed its login
        // check first.
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.create");
        params.put("sid", SDKUser.getInstance().getUserInfo().getSeesionId());
        params.put("token", SDKUser.getInstance().getUserInfo().getToken());//此token是登陆的时候返回的

        params.put("coins", payInfo.getProductPrice());  // 商品钻石数
        params.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId()); //游戏的appId
        params.put("item_name", payInfo.getProductName()); //商品名称
        params.put("item_id", payInfo.getProductId()); //商品的产品id
        params.put("developerinfo", payInfo.getGameReceipts());  //游戏扩展
        params.put("notify_url", payInfo.getEXT()); // 支付结束回调地址
        params.put("payment_code", "huawei_hms");

        UCommUtil.testMapInfo(params);
        //获取创建订单接口地址
        String creatOrderApiUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getCreatOrderApiUrl();

        SDKLog.d(TAG, "getOrderID   url  : " + creatOrderApiUrl);

        // The response is handled in the listener. Any parse error, or a missing "order_id" or
        // "channel_order_info", lands in the catch and reports code 401.
        new HttpInvoker().postAsync(creatOrderApiUrl, params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String json) {
                try {
                    SDKLog.d(TAG, "get huawei order info:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // fails when the response carries no order id
                    jsonObject.getString("order_id");
                    // This object must hold the keys developerPayload, productName, amount,
                    // productId and notify_url, which startPay reads.
                    JSONObject channelOrderInfo = jsonObject.getJSONObject("channel_order_info");
                    startPay(channelOrderInfo);
                } catch (Exception e) {
                    SDKLog.e(TAG, "get orderId error", e);
                    SDKCentral.makeCallBack(401, "get orderId error");
                }

            }
        });
    }


    /**
     * Builds the IAP request from the server's order data. Keys are read in order, so a missing
     * one aborts partway. For example, if "notify_url" is absent, productId has already been
     * updated at that point but notifyUrl keeps its previous value. The JSONException is then only
     * printed: no purchase starts and no callback is sent.
     */
    private void startPay(JSONObject js) {

        try {
            final PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
            // Currency and country are fixed to CNY and CN, so the server's "amount" string must
            // already be a CNY price.
            req.setCurrency("CNY");
            req.setDeveloperPayload(js.getString("developerPayload"));
            // 设置商品类型 0:消耗品 1:非消耗品 2:订阅
            req.setPriceType(0);
            req.setSdkChannel("1");
            req.setProductName(js.getString("productName"));
            req.setAmount(js.getString("amount"));
            // 在华为 IAP 中创建的商品 ID
            req.setProductId(js.getString("productId"));
            setProductId(js.getString("productId"));
            req.setServiceCatalog("X5");
            req.setCountry("CN");
            setNotifyUrl(js.getString("notify_url"));
            final Activity activity = SDKCentral.getActivity();

            // The returned Task completes asynchronously; only one of the two listeners below runs
            // for it.
            Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntentWithPrice(req);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    result.getPaymentData();
                    result.getPaymentSignature();
                    Status status = result.getStatus();
                    // With a resolution, the payment screen is launched and its result returns to
                    // the activity's onActivityResult under request code 6666. Without one,
                    // nothing further happens here.
                    if (status.hasResolution()) {
                        try {
                            // 6666为开发者定义的请求码
                            status.startResolutionForResult(activity, 6666);
                        } catch (IntentSender.SendIntentException exp) {
                        }
                    }
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Only IapApiException failures are examined; other exception types get no
                    // handling in this listener.
                    if (e instanceof IapApiException) {
                        IapApiException apiException = ((IapApiException) e);
                        Status status = apiException.getStatus();
                        int returnCode = apiException.getStatusCode();
                        switch (returnCode) {
                            // 商品已拥有
                            case 60051:
                                SDKLog.d(TAG, "" + apiException.getStatusCode());
                                SDKLog.d(TAG, "" + apiException.getMessage());
                                return;
                            // 未登录华为帐号 / 未同意协议
                            case 60050:
                            case 60055:
                                if (status.hasResolution()) {
                                    try {
                                        // The resolution (sign-in or agreement) uses request code
                                        // 8888, separate from the payment's 6666, so the activity
                                        // can tell the two results apart.
                                        status.startResolutionForResult(activity, 8888);
                                    } catch (IntentSender.SendIntentException exp) {
                                    }
                                }
                                break;

                            // Any other status code is dropped without a log or callback.
                            default:

                                break;
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Stops any earlier scan first, so only one retry task runs. The new task fires at once (delay
     * 0), then every 30 seconds.
     */
    public void payFailedNotify() {

        // shutdownNow also interrupts a tick of the old executor that is still running.
        endExecutorScan(payFailedExecutor);
        payFailedExecutor = Executors.newScheduledThreadPool(1);
        payFailedExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                try {
                    // Only the entry at index 0 is sent on each tick. For example, with three
                    // stored entries, if each send succeeds and doNotifySucc removes it from this
                    // list, the third is sent on the third tick, about 60 seconds after the first.
                    final List<PayNotifyBean> payNotifyList = PayInfoOrder.doGetNotifyFailed();
                    if (payNotifyList.size() > 0) {
                        SDKLog.d(SDKPay.TAG, "[payNotifyList.size()] ...." + payNotifyList.size());
                        SDKCentral.getInstance().doPostPaySucc(payNotifyList.get(0).getNotifyUrl(), payNotifyList.get(0).getResponseCode(), payNotifyList.get(0).getPurchaseData(), payNotifyList.get(0).getDataSignature(), new HttpInvoker.OnResponsetListener() {
                            @Override
                            public void OnResponse(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // The server's "status" field is compared as the string
                                    // "true"; a missing field throws and is only printed.
                                    if (jsonObject.getString("status").equals("true")) {
                                        SDKCentral.getInstance().commitPurchase(payNotifyList.get(0).getPurchaseData());
                                        PayInfoOrder.doNotifySucc(payNotifyList.get(0).getPurchaseData(), payNotifyList.get(0).getDataSignature());
                                        // The size comes from the snapshot read at the start of
                                        // this tick, so the scan stops after the last entry that
                                        // existed then.
                                        if (payNotifyList.size() == 1) {

                                            // shutdown (not shutdownNow) lets the current callback
                                            // finish but schedules no further ticks.
                                            payFailedExecutor.shutdown();
                                        }
                                    } else {
                                        if (payNotifyList != null && payNotifyList.size() > 0) {
                                            // When PayInfoOrder calls enough(), the entry is
                                            // marked with doNotifySucc, so from then on it is
                                            // handled like a delivered one.
                                            PayInfoOrder.doNotifyFailed(payNotifyList.get(0).getPurchaseData(), payNotifyList.get(0).getDataSignature(), new NotifyFaiedCallback() {
                                                @Override
                                                public void enough() {
                                                    PayInfoOrder.doNotifySucc(payNotifyList.get(0).getPurchaseData(), payNotifyList.get(0).getDataSignature());
                                                }
                                            });


                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, 0, 30, TimeUnit.SECONDS);
    }

    /**
     * Null-safe, so the first payFailedNotify call, made before any executor exists, passes
     * through.
     */
    private static void endExecutorScan(ScheduledExecutorService scanExecutor) {
        if (scanExecutor != null) {
            scanExecutor.shutdownNow();
        }
    }

    /**
     * Queries owned consumable purchases (price type 0) and sends each purchase's data and
     * signature to the server so it can be committed.
     */
    public void checkOwnedPurchase() {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
// priceType: 0：消耗型商品 1：非消耗型商品 2：订阅型商品
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(SDKCentral.getActivity()).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // The data list and the signature list are read in parallel: the signature at
                    // index i belongs to the purchase data at index i.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        final String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        SDKLog.d(SDKPay.TAG, "[payNotifyList.size()] ...." + inAppPurchaseData);
                        final String inAppSignature = result.getInAppSignature().get(i);
                        SDKLog.d(SDKPay.TAG, "[payNotifyList.size()] ...." + inAppSignature);
                        // The stored failed list is re-read for each purchase and used only to
                        // pick the notify URL.
                        final List<PayNotifyBean> payNotifyList = PayInfoOrder.doGetNotifyFailed();
                        if (payNotifyList.size() > 0) {
                            SDKLog.d(SDKPay.TAG, "[payNotifyList.size()] ...." + payNotifyList.size());
                            // The first stored entry's notify URL is used for every owned
                            // purchase, whatever order that entry came from, and the response code
                            // is fixed to 0.
                            SDKCentral.getInstance().doPostPaySucc(payNotifyList.get(0).getNotifyUrl(), 0, inAppPurchaseData, inAppSignature, new HttpInvoker.OnResponsetListener() {
                                @Override
                                public void OnResponse(String json) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.getString("status").equals("true")) {
                                            SDKCentral.getInstance().commitPurchase(inAppPurchaseData);
                                            PayInfoOrder.doNotifySucc(inAppPurchaseData, inAppSignature);
                                        } else {
                                            if (payNotifyList != null && payNotifyList.size() > 0) {
                                                PayInfoOrder.doNotifyFailed(inAppPurchaseData, inAppSignature, new NotifyFaiedCallback() {
                                                    @Override
                                                    public void enough() {
                                                        PayInfoOrder.doNotifySucc(inAppPurchaseData, inAppSignature);
                                                    }
                                                });
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // With no stored failed notification, the purchase is sent to a fixed
                            // notify URL instead.
                            SDKCentral.getInstance().doPostPaySucc("https://m.pay.example/paynotify-notify-0.html", 0, inAppPurchaseData, inAppSignature, new HttpInvoker.OnResponsetListener() {
                                @Override
                                public void OnResponse(String json) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.getString("status").equals("true")) {
                                            SDKCentral.getInstance().commitPurchase(inAppPurchaseData);
                                            PayInfoOrder.doNotifySucc(inAppPurchaseData, inAppSignature);
                                        } else {
                                            if (payNotifyList != null && payNotifyList.size() > 0) {
                                                PayInfoOrder.doNotifyFailed(inAppPurchaseData, inAppSignature, new NotifyFaiedCallback() {
                                                    @Override
                                                    public void enough() {
                                                        PayInfoOrder.doNotifySucc(inAppPurchaseData, inAppSignature);
                                                    }
                                                });
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if ( e instanceof IapApiException ) {
                    IapApiException apiException = ( IapApiException ) e;
                    apiException.getStatus();
                    apiException.getStatusCode();
                }
            }
        });
    }

}

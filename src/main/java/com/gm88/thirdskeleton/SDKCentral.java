/*
 * Singleton that connects the game to the HMS account, game and in-app purchase services and
 * reports results back through a single GmListener. The game sets a listener and an activity (init
 * refuses to run without the listener), and every HMS client call afterwards uses the stored
 * activity. onActivityResult routes sign-in results to a chain that parses the HUAWEI ID, fetches
 * the player, stores the user, verifies the login and checks owned purchases. Purchase results are
 * recorded through PayInfoOrder and posted to the pay notify URL, and the purchase is consumed
 * only after the server answers with result 0. All outcomes reach the game as Message objects
 * through makeCallBack.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.http.HttpInvoker;
import com.gm88.thirdskeleton.utils.PayInfoOrder;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCentral implements ISDKCentral {
    private static final String TAG = SDKCentral.class.toString();
    /**
     * Created lazily by the first getInstance call; all static helpers here go through it, so they
     * all share one activity and one listener.
     */
    private static SDKCentral mInstance;
    private Activity mActivity;
    private GmListener mListener;

    private SDKCentral() {
    }

    public static SDKCentral getInstance() {
        if(mInstance == null) {
            mInstance = new SDKCentral();
        }

        return mInstance;
    }

    /**
     * Returns null until setActivity or init has stored an activity, and every HMS client call in
     * this class depends on it.
     */
    public static Activity getActivity() {
        return getInstance().mActivity;
    }

    @Override
    public void attachBaseContext(Context context) {
    }

    /**
     * A null listener is logged and ignored, so any previously set listener stays in place.
     */
    @Override
    public void setListener(GmListener listener) {
        if(listener == null) {
            SDKLog.d(TAG, "回调不能为空，请设置listener");
            return;
        }

        this.mListener = listener;
    }

    @Override
    public void setActivity(Activity activity) {
        if(activity == null) {
            SDKLog.d(TAG, "[setActivity]  activity is null");
            return;
        }

        this.mActivity = activity;
    }

    protected GmListener getListener() {
        return this.mListener;
    }

    @Override
    public void initApplication(Context context) {
        SDKLog.d(TAG, "init Application ... ");
        SDKInit.initApplication(context);
    }

    /**
     * Requires setListener to have been called first; otherwise it returns without storing the
     * activity or starting SDKInit.
     */
    @Override
    public void init(Activity activity) {
        if(!hasSetListener()) {
            return;
        }

        SDKLog.d(TAG, "start to init MiliSdk. versionName：" + SDKConfigManager.getInstance(activity).getMiliSdkVersionName());
        SDKLog.d(TAG, "init ... ");
        this.mActivity = activity;
        SDKInit.init();
    }

    @Override
    public void initApp(Context context) {
    }

    @Override
    public void initGM(Context context) {
    }

    private boolean hasSetListener() {
        if(this.mListener == null) {
            SDKLog.w(TAG, "did not set the listener. init failed");
            return false;
        }

        return true;
    }

    @Override
    public void pay(Map<String, String> params) {
        SDKLog.d(TAG, "pay with map params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(params));
    }

    @Override
    public void pay(String json) {
        SDKLog.d(TAG, "pay with json params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(json));
    }

    @Override
    public void onStart() {
        SDKLog.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        SDKLog.d(TAG, "onResume");
        // The floating buoy is shown on every resume and hidden again in onPause, so the two calls
        // stay paired with the activity lifecycle.
        Games.getBuoyClient(SDKCentral.getActivity()).showFloatWindow();
    }

    @Override
    public void onRestart() {
        SDKLog.d(TAG, "onRestart");
    }

    @Override
    public void onAttachedToWindow() {
        SDKLog.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onPause() {
        SDKLog.d(TAG, "onPause");
        Games.getBuoyClient(SDKCentral.getActivity()).hideFloatWindow();
    }

    @Override
    public void onStop() {
        SDKLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        SDKLog.d(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        SDKLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.d(TAG, "onActivityResult");
        // Request code 3000 goes to the sign-in handler and 6666 to the purchase-result parser;
        // any other code is only logged.
        if(3000 == requestCode) {
            this.handleSignInResult(data);
            return;
        }
        if (requestCode == 6666) {
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            PurchaseResultInfo result = Iap.getIapClient(SDKCentral.getActivity()).parsePurchaseResultInfoFromIntent(data);
            // Only return code 0 is acted on; every other code leaves the method without a
            // callback.
            switch(result.getReturnCode()) {
                case 0:{
                        String InAppPurchaseData = result.getInAppPurchaseData();
                        String InAppDataSignature = result.getInAppDataSignature();
                        // The purchase is recorded through PayInfoOrder before the server post,
                        // and passing a null listener to doPostPaySucc selects its built-in
                        // response handler.
                        PayInfoOrder.doPaySucc(result.getReturnCode(), InAppPurchaseData, InAppDataSignature,
                        SDKPay.getInstance().getProductId(), SDKPay.getInstance().getNotifyUrl());
                        doPostPaySucc(SDKPay.getInstance().getNotifyUrl(), result.getReturnCode(), result.getInAppPurchaseData(), result.getInAppDataSignature(), null);
                        break;
                    }
            }
        }
    }

    /**
     * Posts the purchase data and signature as form fields, with the code turned into a string
     * (code 0 becomes "0"); if listener is null, the handler defined below is used.
     */
    public void doPostPaySucc(String url, int code, String INAPP_PURCHASE_DATA, String INAPP_DATA_SIGNATURE, HttpInvoker.OnResponsetListener listener){
        Map<String, String> params = new HashMap<String, String>();
        params.put("RESPONSE_CODE", code+"");
        params.put("INAPP_PURCHASE_DATA", INAPP_PURCHASE_DATA);
        params.put("INAPP_DATA_SIGNATURE", INAPP_DATA_SIGNATURE);
        new HttpInvoker().postAsync(url, params, listener != null ? listener : new HttpInvoker.OnResponsetListener(){
            @Override
            public void OnResponse(String response) {
                SDKLog.d(TAG, "doPostPaySucc:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Server result 0 means the purchase was accepted, so it is consumed and then
                    // marked as notified. Any other answer checks dogetNotifyFailedPosition for
                    // the current product: -1 marks it as notified, and any other position
                    // triggers payFailedNotify.
                    if (jsonObject.has("result") && jsonObject.getInt("result") == 0){

                        commitPurchase(INAPP_PURCHASE_DATA);
                        PayInfoOrder.doNotifySucc(INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE);
                    }else{
                        if (PayInfoOrder.dogetNotifyFailedPosition(SDKPay.getInstance().getProductId()) == -1){
                            PayInfoOrder.doNotifySucc(INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE);
                        }else{
                            SDKPay.getInstance().payFailedNotify();
                        }

                    }
                } catch (JSONException e) {
                    // An unparsable response is only printed, so neither the consume step nor any
                    // notify step runs.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads purchaseToken from the purchase JSON and asks IAP to consume it; a missing key ends in
     * a printed JSONException with nothing consumed, and the returned task is not observed.
     */
    public void commitPurchase(String json){
        try {
            ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
            req.setPurchaseToken(new JSONObject(json).getString("purchaseToken"));
            Iap.getIapClient(SDKCentral.getActivity()).consumeOwnedPurchase(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every failure path here resets the login-in-progress flag before sending code 201 to the
     * game, so a later login can start again.
     */
    private void handleSignInResult(Intent data) {
        if(data == null) {
            SDKLog.i("TAG", "signIn intent is null");
            SDKUser.getInstance().setDoLogin(false);
            SDKCentral.makeCallBack(201, "LOGIN_FALIED");
            return;
        }

        // The parse result arrives asynchronously; on success the player lookup runs, and on
        // failure the same reset-and-callback as a null intent follows.
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                currentPlayerInfo(authHuaweiId);
                SDKLog.i("TAG", "sign in success.");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                SDKUser.getInstance().setDoLogin(false);
                SDKCentral.makeCallBack(201, "LOGIN_FALIED");
                SDKLog.e("TAG", "parseAuthResultFromIntent failed");
            }
        });
    }

    /**
     * Maps Player fields into SDKUserInfo: the player sign becomes the access token, the player id
     * the uid, the level (as a string, e.g. 5 gives "5") the nick, and signTs the username. The
     * user info must be stored before loginVerify and checkOwnedPurchase run, since both follow it
     * in this order.
     */
    private void currentPlayerInfo(AuthHuaweiId authHuaweiId) {
        Games.getPlayersClient(SDKCentral.getActivity(), authHuaweiId).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                SDKLog.i(TAG, "getPlayerInfo Success, player info: " + player.toString());
                SDKLog.i(TAG, "getPlayerInfo Success, player info getPlayerId: " + player.getPlayerId());
                SDKLog.i(TAG, "getPlayerInfo Success, player info getSignTs: " + player.getSignTs());
                SDKUserInfo userInfo = new SDKUserInfo();
                userInfo.setAccessToken(player.getPlayerSign());
                userInfo.setBiliUid(player.getPlayerId());
                userInfo.setBiliUsernick(player.getLevel() + "");
                userInfo.setBiliUsername(player.getSignTs());

                SDKUser.getInstance().setUserInfo(userInfo);

                SDKUser.getInstance().loginVerify();

                SDKPay.getInstance().checkOwnedPurchase();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The status code is logged only for ApiException; any failure still resets the
                // login flag and sends code 201.
                if(e instanceof ApiException) {
                    SDKLog.e(TAG, "getPlayerInfo failed, status: " + ((ApiException)e).getStatusCode());
                }
                SDKUser.getInstance().setDoLogin(false);
                SDKCentral.makeCallBack(201, "LOGIN_FALIED");
            }
        });
    }

    @Override
    public void onBackPressed() {
        SDKLog.d(TAG, "onBackPressed");
        // A back press is handled entirely through quit.
        this.quit();
    }

    @Override
    public void quit() {
        // mActivity must already be set, because quit dereferences it directly to post to the UI
        // thread.
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public String getAppId() {
        // The three config getters read SDKConfigManager through the stored activity, so they
        // depend on setActivity or init having run.
        return SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId();
    }

    @Override
    public String getAppKey() {
        return SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppKey();
    }

    @Override
    public String getChannelId() {
        return SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId();
    }

    @Override
    public String getUserId() {
        // Returns an empty string when no login succeeded or no user info is stored, otherwise the
        // stored account.
        if(!SDKUser.getInstance().isLogin()) {
            SDKLog.w(TAG, "user is not on login success status");
            return "";
        }

        SDKUserInfo userInfo = SDKUser.getInstance().getUserInfo();
        if(userInfo == null) {
            SDKLog.w(TAG, "userInfo is null");
            return "";
        }

        return userInfo.getAccount();
    }

    @Override
    public void submitRoleInfo(Map<String, String> roleInfo) {
        // Absent keys come back as null from the map, and only roleId and roleName are logged, at
        // error level.
        String roleId = roleInfo.get("roleId");
        String roleName = roleInfo.get("roleName");
        String serverId = roleInfo.get("serverId");
        String serverName = roleInfo.get("serverName");
        String roleLevel = roleInfo.get("roleLevel");
        String type = roleInfo.get("type");
        SDKLog.e(TAG, "submitRoleInfo roleId " + roleId);
        SDKLog.e(TAG, "submitRoleInfo roleName " + roleName);
    }

    @Override
    public void submitRoleInfo(String json) {
        String roleId;
        String roleName;
        String serviceName;
        String roleLevel;
        String serviceId;

        // The JSON variant reads zoneId and zoneName instead of serverId and serverName; any
        // missing key throws JSONException, which is only printed.
        try {
            JSONObject jsonObject = new JSONObject(json);
            roleId = jsonObject.getString("roleId");
            roleName = jsonObject.getString("roleName");
            roleLevel = jsonObject.getString("roleLevel");
            serviceId = jsonObject.getString("zoneId");
            serviceName = jsonObject.getString("zoneName");
            return;
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result code goes into Message.what and the payload into obj, and the listener is called
     * on whatever thread calls this method, often an HMS task callback; with no listener set, the
     * result is logged and dropped.
     */
    protected static void makeCallBack(int code, Object obj) {
        if(SDKCentral.getInstance().getListener() == null) {
            SDKLog.w(TAG, "game did not set the listener...");
            return;
        }

        Message message = new Message();
        message.what = code;
        message.obj = obj;
        SDKCentral.getInstance().getListener().onCallBack(message);
    }
}

/*
 * Hosts a web game in a full-screen activity: it shows a launch screen with a login button, waits
 * for a login result from GM's listener, and then loads the returned game address into a fresh
 * Egret engine. Login code 200 drives the main path. It stores the address in mGameUrl, starts a
 * fake progress dialog fed by a timer, and calls reload, which builds the engine and registers the
 * named callbacks the game page uses. The page later calls doCancelLoading to close that dialog.
 * Lifecycle callbacks are forwarded to both GM and the engine.
 */
package com.gm.xmj.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmutils.SDKLog;
import com.gm88.thirdskeleton.SDKCentral;
import com.huawei.hms.jos.games.Games;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaGameActivity extends BaseActivity {
    private static final String TAG = "_OverSeaGameActivity";

    /**
     * Set only by the login-success branch. The restart button, doGetToken and every later reload
     * read it, and it stays null until the first successful login.
     */
    private String mGameUrl;
    /**
     * Replaced on every reload, and the previous instance is exited first. It stays null until the
     * first login, which is why the lifecycle methods check it.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Inflated by showLoadingView, which must run before initEgret because initEgret passes this
     * view to setContentView.
     */
    private View launchScreenImageView;
    private long mExitTime;
    private ImageView mIvLogin;
    private CustomProgressDialog dialog;
    /**
     * A cancelled java.util.Timer cannot take new tasks, so startTimeTask always creates a new
     * one, and stopTimeTask sets this to null.
     */
    private Timer timer = new Timer();
    /**
     * Fake load progress, moved from 0 up to 99 by the timer and reset to 0 whenever the dialog is
     * shown or restarted.
     */
    private int currentProgress = 0;

    private FrameLayout rootLayout = null;

    /**
     * requestWindowFeature must come before any setContentView call, so the window flags are set
     * before initEgret. init runs last, so the listener is registered before GM.init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setGameActivity(this);
        showLoadingView();
        initEgret();
        init();
    }

    private void init() {
        GM.setListener(new GmListener() {
            @Override
            public void onCallBack(Message msg) {

                // Login-related codes: 200 carries the game address, 201 means login was
                // cancelled, 500 closes the activity and 300 starts the login flow again.
                switch (msg.what){

                    case 200://win
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // msg.obj is cast to String, so any other payload type would throw
                                // here.
                                String msgString = (String) msg.obj;

                                // Any address without the text logo gets one extra parameter. For
                                // example, p?accessToken=abc becomes p?accessToken=abc&logo=false,
                                // which UrlUtils later splits into two keys.
                                if(!msgString.contains("logo")){
                                    mGameUrl = msgString+"&logo=false";
                                }else{
                                    mGameUrl = msgString;
                                }

                                // The dialog goes up before the engine is built, which guarantees
                                // that dialog exists when the page later calls doCancelLoading.
                                showLoading();
                                hideLoadingView();
                                reload(mGameUrl);
                            }
                        });
                        // Runs right after posting the runnable, on the listener's own thread,
                        // without waiting for the game to load.
                        showFloatWindow();
                        break;
                    case 201://cancel login
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Brings the login button back, which showLoadingView hid on tap,
                                // so the user can try again.
                                mIvLogin.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case 500:
                        finish();
                        break;
                    // Puts the launch screen back as the content view and logs in again. The old
                    // engine keeps running until the next reload exits it.
                    case 300://切换账号
                        initEgret();
                        GM.login();

                        break;
                }
            }
        });
        GM.init(this);

    }

    /**
     * The dialog is built once and reused. Its restart action resets progress and reloads the
     * saved address, or shows a toast when no login has set one yet.
     */
    private void showLoading() {
        DoRestart doRestart=new DoRestart() {
            @Override
            public void doRes() {
                if (mGameUrl != null) {
                    stopTimeTask();
                    currentProgress = 0;
                    dialog.setContent(currentProgress);
                    startTimeTask();
                    reload(mGameUrl);
                } else {
                    Toast.makeText(OverSeaGameActivity.this, "请关闭游戏重新进入", Toast.LENGTH_SHORT).show();
                }
            }
        };

        if (dialog==null){
            dialog = new CustomProgressDialog(this,doRestart);
        }
        dialog.show();
        // The old timer is stopped before progress is reset, so a pending tick cannot raise the
        // value between the reset and the new start.
        stopTimeTask();
        currentProgress = 0;
        dialog.setContent(currentProgress);
        startTimeTask();
    }

    private void initEgret() {
        setContentView(launchScreenImageView);
    }
    /**
     * Order matters: the old engine is exited, a new one is created and configured, the callbacks
     * are registered before initialize loads the page, and only then does the engine's view
     * replace the launch screen.
     */
    private void reload(final String gameUrl) {

        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        nativeAndroid = new EgretNativeAndroid(this);
        // On a device without OpenGL ES 2.0 the method returns early, so the launch screen stays
        // visible and nativeAndroid holds an engine that was never initialized.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        setExternalInterfaces();
        initGame(gameUrl);
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    /**
     * The engine is initialized on the UI thread. On failure only a toast appears, and the engine
     * view set by reload stays in place.
     */
    private void initGame(final String gameUrl) {
        // the query part carries the access token, so only the page part is logged
        SDKLog.e(TAG, "initGame--> " + (gameUrl == null ? null : gameUrl.split("[?]")[0]));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!nativeAndroid.initialize(gameUrl)) {
                    Toast.makeText(OverSeaGameActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });
    }

    /**
     * Pauses GM and the engine, which exists only after the first reload, then calls
     * hideFloatWindow.
     */
    @Override
   protected void onPause() {
       super.onPause();
        GM.onPause();
       if (nativeAndroid != null) {
           nativeAndroid.pause();
       }
       hideFloatWindow();
   }

   /**
    * Mirrors onPause and also shows the floating window each time the activity comes back.
    */
   @Override
   protected void onResume() {
       super.onResume();
       GM.onResume();
       if (nativeAndroid != null) {
           nativeAndroid.resume();
       }
       showFloatWindow();
    }

    /**
     * onRestart, onStart, onStop, onActivityResult and onNewIntent only call super and forward the
     * same arguments to GM.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        GM.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GM.onStart();
     }

    @Override
    protected void onStop() {
        super.onStop();
        GM.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GM.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GM.onNewIntent(intent);
    }


    /**
     * Registrations belong to the current nativeAndroid, so reload calls this on every new engine.
     * Each name is a function the game page can call with a string message, often JSON.
     */
    private void setExternalInterfaces() {
        /**
         * 接收html页面错误,运行时错误
         */
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // On a parse failure it logs and returns early, so the raw message is not logged.
                // A valid message logs its error field and then the full text.
                try {
                    JSONObject obj = new JSONObject(message);
                    SDKLog.e(TAG, obj.getString("error"));
                } catch (JSONException e) {
                    SDKLog.e(TAG, "onError message failed to analyze");
                    return;
                }
                SDKLog.e(TAG, "Native get onError message: " + message);
            }
        });
        //充值
        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doPay :  " + message);
                try {
                    // Every getString throws JSONException if its key is missing. The catch only
                    // prints the trace, so GM.pay is not called at all when any field is missing.
                    JSONObject jsonObject = new JSONObject(message);
                    Map<String, String> extraInfoMap = new HashMap<>();
                    extraInfoMap.put("productId", jsonObject.getString("productId")); //商品ID
                    extraInfoMap.put("productName", jsonObject.getString("productName")); //商品名字
                    extraInfoMap.put("productPrice", jsonObject.getString("price")); //商品价格
                    // Count and coin rate are fixed at one, the description repeats the product
                    // name, and the four role fields are sent empty.
                    extraInfoMap.put("productCount", "1"); //商品数量
                    extraInfoMap.put("productDesc", jsonObject.getString("productName"));//商品说明
                    extraInfoMap.put("coinName", "灵玉"); // 游戏内的货币名字
                    extraInfoMap.put("coinRate", "1"); // 游戏内货币与真实货币的汇率
                    extraInfoMap.put("roleId", jsonObject.getString("roleId")); // 角色id
                    extraInfoMap.put("roleName", jsonObject.getString("roleName")); // 角色名称
                    extraInfoMap.put("roleGrade", "");
                    extraInfoMap.put("roleBalance", "");
                    extraInfoMap.put("vipLevel", "");
                    extraInfoMap.put("partyName", "");
                    extraInfoMap.put("zoneId", jsonObject.getString("serverId")); // 区服id
                    extraInfoMap.put("zoneName", jsonObject.getString("serverName")); // 区服名字
                    extraInfoMap.put("gameReceipts", jsonObject.getString("extra"));//游戏透传字段
                    // The page's notifyUrl is passed on under the key ext.
                    extraInfoMap.put("ext", jsonObject.getString("notifyUrl"));
                    // 开始调用支付接口
                    GM.pay(extraInfoMap);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //上报角色信息
        nativeAndroid.setExternalInterface("doSpot", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "spot :  " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // extra is itself a JSON string, so it is parsed again for each of the four
                    // role fields.
                    String roleName = new JSONObject(jsonObject.getString("extra")).getString("roleName");
                    String roleServer = new JSONObject(jsonObject.getString("extra")).getString("roleServer");
                    String roleLevel = new JSONObject(jsonObject.getString("extra")).getString("roleLevel");
                    String roleId = new JSONObject(jsonObject.getString("extra")).getString("roleId");
                    Map<String, String> extraInfoMap = new HashMap<>();
                    // serverId and serverName both get roleServer, and cpUid repeats roleId.
                    extraInfoMap.put("serverId", roleServer);//游戏服务器id
                    extraInfoMap.put("serverName", roleServer);//游戏服务器名称
                    extraInfoMap.put("roleId", roleId);//游戏角色id
                    extraInfoMap.put("roleName", roleName);//游戏角色名称
                    extraInfoMap.put("roleLevel", roleLevel);//游戏角色等级
                    extraInfoMap.put("roleCreateTime", "");//角色创建时间
                    extraInfoMap.put("cpUid", roleId);
                    // spotType 1, 3 and 4 all submit the same map. Any other value builds the map
                    // and sends nothing.
                    switch (jsonObject.getString("spotType")) {
                        case "1":
                            GM.submitRoleInfo(extraInfoMap);
                            break;
                        case "3":
                            GM.submitRoleInfo(extraInfoMap);
                            break;
                        case "4":
                            GM.submitRoleInfo(extraInfoMap);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        //分享
        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "share: " + message);

                try {
                    JSONObject jsonObject = new JSONObject(message);
                    jsonObject.getString("shareID");
                    jsonObject.getString("shareName");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        //doGetToken
        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            // Sends the accessToken query value from the saved game address back to the page
            // through doGetTokenDone. With no address, no query or an empty token, the page gets
            // no reply.
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doGetToken ");
                if(!TextUtils.isEmpty(mGameUrl)){
                    // For example, p?accessToken=abc&logo=false gives the map {accessToken=abc,
                    // logo=false}, and abc is sent back.
                    Map<String, String> map=UrlUtils.URLRequest(mGameUrl);
                    if (map!=null&&map.size()>0){
                        String accessToken=map.get("accessToken");
                        if (!TextUtils.isEmpty(accessToken)){
                            nativeAndroid.callExternalInterface("doGetTokenDone", accessToken);
                        }
                    }
                }
            }
        });
        //doCancelLoading
        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // After a one-second delay it stops the progress timer and closes the dialog, then
                // loads the floating layer class by name and calls its show(Activity) method on a
                // new instance. Any reflection failure only prints a stack trace.
                SDKLog.d(TAG, "doCancelLoading ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopTimeTask();
                        dialog.cancel();

                        try {
                            Class clazz=Class.forName("ui.anew.com.myfloatview.FloatingLayer");
                            Method method=clazz.getMethod("show",Activity.class);
                            Object o=clazz.newInstance();
                            method.invoke(o,OverSeaGameActivity.this);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
        //doBind 账号绑定
        nativeAndroid.setExternalInterface("doBind", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });
        nativeAndroid.setExternalInterface("doQuery", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "查询绑定");
                //查询绑定
            }
        });

        //语言
        nativeAndroid.setExternalInterface("doLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doLanguage ---> ");


            }
        });

        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doEventInfo ---> ");

            }
        });

        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doAdShow ---> ");
            }
        });

        //打开网页
        nativeAndroid.setExternalInterface("openURL", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "openURL ---> "+message);

            }
        });


        // Unlike @onError, the full message is logged even when parsing fails. Only a valid state
        // value reaches handleStateEvent.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String state = obj.getString("state");
                    handleStateEvent(state);
                } catch (JSONException e) {
                    Log.e(TAG, " onState message failed to analyze");
                }
                Log.e(TAG, "Native get onState message: " + message);
            }


        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirmation dialog and consumes the key. Confirming finishes the activity
        // and then ends the whole process with System.exit(0). Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameExitDialog dialog = new GameExitDialog(this);
            dialog.setOnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    System.exit(0);
                }
            });
            dialog.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 游戏内实现相关逻辑
     **/
    private void handleStateEvent(String state) {
        // Only start and running are recognised, and both are just logged. Any other state is
        // ignored.
        switch (state) {
            case "start":
                Log.e(TAG,"stateEngineStarted");
                break;
            case "running":
                Log.e(TAG,"stateEngineRunning");
                break;
        }
    }

    /**
     * Builds the launch screen and wires its login button. A tap hides the button and starts
     * login, and the login-cancel branch shows it again.
     */
    private void showLoadingView() {
        launchScreenImageView = LayoutInflater.from(this).inflate(R.layout.only_loading, null);
        mIvLogin = launchScreenImageView.findViewById(R.id.iv_game_login);
        mIvLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mIvLogin.setVisibility(View.GONE);
                GM.login();
            }
        });
    }

    /**
     * Drops clicks that arrive within 3000 ms of the last accepted one. lastClickTime starts at 0,
     * so the first click always passes.
     */
    abstract class OnMultiClickListener implements View.OnClickListener{
        private static final int MIN_CLICK_DELAY_TIME = 3000;
        private long lastClickTime;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // For example, with the last accepted click at 10000 ms, a click at 12500 ms is
            // dropped (a 2500 ms gap), and one at 13000 ms is accepted and becomes the new
            // reference.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME){
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }
    }

    /**
     * The launch view is removed only when rootLayout is set. reload's setContentView replaces the
     * screen in any case.
     */
    private void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null) {
                    rootLayout.removeView(launchScreenImageView);
                }
            }
        });
    }



    // 定时器，定时更新进度条
    private void startTimeTask() {
        // The old timer is stopped first, so no more than one tick task updates the dialog at a
        // time.
        stopTimeTask();
        timer = new Timer();
        // The first tick runs at once and then one every 50 ms, posted to the UI thread because it
        // touches the dialog. Going from 0 to 99 takes 99 ticks, about 4.95 s, and the next tick
        // stops the timer, so the timer never shows 100.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(currentProgress<99){
                            currentProgress++;
                            dialog.setContent(currentProgress);
                        }else{
                            stopTimeTask();
                        }

                    }
                });
            }
        }, 0,50);
    }

    private void stopTimeTask() {
        SDKLog.d(TAG,"stopTimeTask");
        // After cancel the field becomes null, so a second call does nothing beyond the log line.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showFloatWindow(){
        //显示浮标
        Games.getBuoyClient(SDKCentral.getActivity()).showFloatWindow();
    }
    private void hideFloatWindow(){
    }

    /**
     * hideFloatWindow runs before super.onDestroy, and GM is notified last.
     */
    @Override
    protected void onDestroy() {
        hideFloatWindow();
        super.onDestroy();
        GM.onDestroy();
    }
}

/*
 * Runs the game's account flow through the HMS account and app-update clients and the game's own
 * server. login() first asks the update client whether a newer build exists, and it launches the
 * sign-in intent only from the update callback when no forced-update dialog is shown.
 * loginVerify() needs the user info to be set beforehand: it posts that info to the configured
 * API, fills the user info from the reply, then hands off to getUrl(). getUrl() reports code 200
 * with the download URL, and every failure reports 201. The doLogin flag blocks repeated login
 * attempts until logout or a failure clears it.
 */
package com.gm88.thirdskeleton;

import android.content.Intent;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUser implements ISDKUser {
	/**
	 * Created lazily on the first getInstance() call and shared by every caller afterwards.
	 */
	private static SDKUser mInstance = null;
	private static final String TAG = SDKUser.class.toString();

	/**
	 * Set when a login attempt starts and cleared only by logout or a verification failure; while
	 * it is true, login() returns at once.
	 */
	private boolean doLogin = false;

	/**
	 * 登录的用户信息
	 */
	private SDKUserInfo mUserInfo = null;

	/**
	 * 是否已经登录
	 */
	private boolean mIsLogin = false;

	private SDKUser() {

	}

	public static SDKUser getInstance() {
		if (mInstance == null) {
			mInstance = new SDKUser();
		}
		return mInstance;
	}

	public boolean isDoLogin() {
		return doLogin;
	}

	public void setDoLogin(boolean doLogin) {
		this.doLogin = doLogin;
	}

	/**
	 * 登录
	 */
	public void login() {
		if (!isDoLogin()) {
			setDoLogin(true);
			SDKLog.d(TAG, "game login: begin");
			// Sign-in starts only from this callback, so if the update check shows a forced-update
			// dialog, the sign-in intent never launches and doLogin stays true.
			checkUplaod(new UploadCallback() {
				@Override
				public void unNeedUpload() {
					 HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
					 HuaweiIdAuthService mAuthManager =  HuaweiIdAuthManager.getService(SDKCentral.getActivity(),authParams);
					// The sign-in result comes back to the SDKCentral activity's onActivityResult
					// under request code 3000.
					SDKCentral.getActivity().startActivityForResult(mAuthManager.getSignInIntent(),3000);
				}
			});
		} 
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		SDKLog.d(TAG, "logout... \u767b\u51fa");
		// Resets the user info and both flags, so the next login() call starts a fresh attempt.
		clearUserInfo();
		SDKCentral.makeCallBack(300, "\u9000\u51fa\u767b\u5f55\u6210\u529f");

	}

	/**
	 * 切换登录
	 */
	public void loginSwitch() {
		SDKLog.d(TAG, "loginSwitch...");
		SDKCentral.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public boolean isLogin() {
		SDKLog.i(TAG,"xxxx check is login ");
		return mIsLogin;
	}

	/**
	 * 展示用户中心接口
	 */
	public void showUserCenter() {
		SDKLog.d(TAG, "showUserCenter... ");
		SDKCentral.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}


	public SDKUserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(SDKUserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	private void clearUserInfo() {
		this.mUserInfo = null;
		mIsLogin = false;
		doLogin = false;
	}


	@Override
	public void registRealName() {
		SDKLog.d(TAG, "registRealName...");
		if (SDKCentral.getActivity() == null) {
			return;
		}
	}

	@Override
	public void antiAddiction() {
		SDKLog.d(TAG, "antiAddiction...");
	}

	@Override
	public void showToolBar(){
		SDKLog.d(TAG, "showToolBar...");
		SDKCentral.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
		
	}
	@Override
	public void hideToolBar(){
		SDKLog.d(TAG, "hideToolBar...");
		SDKCentral.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void loginVerify() {
		SDKLog.d(TAG, "loginVerify ... huawei  start");
		// The same API URL serves this verification and the later game.info request; the action
		// parameter chooses the operation.
		String loginCheckUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl(); //登录验证地址
		SDKLog.d(TAG, "loginVerify ... loginCheckUrl : " + loginCheckUrl);

		Map<String, String> params = new HashMap<>();
		params.put("action", "user.login_by_third_token");
		params.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
		params.put("promote", SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId());
		params.put("platformid", "9");
		params.put("open_code", "huawei_hms"); //第三方渠道标识,华为专用

		//账号信息列表
		JSONObject obj = new JSONObject();
		// Reads from the user info stored before this call; if none was set, getUserInfo() returns
		// null and the call fails before any request is sent.
		try {
			obj.put("playerId", getUserInfo().getBiliUid());
			obj.put("playerLevel", getUserInfo().getBiliUsernick());
			obj.put("playerSSign", getUserInfo().getAccessToken());
			obj.put("ts", getUserInfo().getBiliUsername());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("validate_info", obj.toString());   //验证参数，json

		UCommUtil.testMapInfo(params);
		//测试
		SDKLog.d(TAG, "loginVerify url:" + loginCheckUrl);

		HttpInvoker httpInvoker = new HttpInvoker();
		// The reply arrives asynchronously; success is judged only by the string status equal to
		// "true".
		httpInvoker.postAsync(loginCheckUrl, params, new HttpInvoker.OnResponsetListener() {
			@Override
			public void OnResponse(String result) {
				SDKLog.d(TAG, "huawei login verify \u670d\u52a1\u5668 result\uff1a" + result);
				try {
					//解析返回结果
					JSONObject obj = new JSONObject(result);
					if (obj.getString("status").equals("true")) {    //登陆成功
						SDKLog.d(TAG, "login verify success");
						mIsLogin = true;
						// A reply can arrive after logout has cleared the info, so a fresh
						// SDKUserInfo is created when none exists.
						if (mUserInfo==null){
							mUserInfo = new SDKUserInfo();
						}
						// A missing sid, uid, token or nickname key throws JSONException, which
						// the catch below treats as a failed login.
						mUserInfo.setSeesionId(obj.getString("sid"));
						mUserInfo.setUid(obj.getString("uid"));
						mUserInfo.setToken(obj.getString("token"));
						mUserInfo.setUserName(obj.getString("nickname"));

						//登陆成功,获取游戏地址
						SDKLog.d(TAG, "doPay :  ");
						// The game is told about the login only after getUrl succeeds, even though
						// mIsLogin is already true here.
						getUrl(obj.getString("token"));
						SDKLog.e(TAG,"  loginVerify uid "+obj.getString("uid"));
						SDKLog.e(TAG,"  loginVerify nickname "+obj.getString("nickname"));
					} else {  //登陆失败,通知游戏
						SDKLog.e(TAG, "login verify failed...");
						mIsLogin = false;
						doLogin = false;
						SDKCentral.makeCallBack(201, "\u767b\u9646\u9a8c\u8bc1\u5931\u8d25");
					}
				} catch (JSONException e) {
					SDKLog.e(TAG, "login verify error JSONException ...", e);
					mIsLogin = false;
					doLogin = false;
					SDKCentral.makeCallBack(201, "\u767b\u9646\u9a8c\u8bc1\u5f02\u5e38");   //登陆验证失败
				}
			}
		});
	}
	/**
	 * Second login step: sends a GET for game.info with the server token and, on success, reports
	 * code 200 with down_url as the callback message.
	 */
	private void getUrl(String token) {
		String loginCheckUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();

		Map<String, String> params = new HashMap<>();
		params.put("action", "game.info");
		params.put("token", token);
		params.put("id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());//游戏ID
		params.put("sdkversion", "2.0.0");
		//测试
		SDKLog.d(TAG, "loginVerify url:" + loginCheckUrl);

		//发送HTTP请求
		HttpInvoker httpInvoker = new HttpInvoker();
		httpInvoker.getAsync(loginCheckUrl, params, new HttpInvoker.OnResponsetListener() {
			@Override
			public void OnResponse(String result) {
				try {
					SDKLog.d(TAG, "getUrlresult\uff1a" + result);
					//解析返回结果
					JSONObject obj = new JSONObject(result);
					if (obj.getString("status").equals("true")) {    //登陆成功
						SDKLog.d(TAG, "login verify success");
						mIsLogin = true;
						SDKCentral.makeCallBack(200, obj.getString("down_url"));//回调
					} else {  //登陆失败,通知游戏
						// Clearing doLogin along with mIsLogin lets a later login() call retry.
						mIsLogin = false;
						doLogin = false;
						SDKLog.e(TAG, "login verify failed...");
						SDKCentral.makeCallBack(201, "\u767b\u9646\u9a8c\u8bc1\u5931\u8d25");
					}
				} catch (Exception e) {
					SDKLog.e(TAG, "login verify error...", e);
					mIsLogin = false;
					doLogin = false;
					SDKCentral.makeCallBack(201, "\u767b\u9646\u9a8c\u8bc1\u5f02\u5e38");   //登陆验证失败
				}
			}
		});
	}

	/**
	 * Invoked only when sign-in may go ahead, meaning no update is required.
	 */
	interface UploadCallback {
		public void unNeedUpload();
	}

	private class UpdateCallBack implements CheckUpdateCallBack {
		UploadCallback uploadCallback;

		private UpdateCallBack(UploadCallback callback) {
			this.uploadCallback = callback;
		}

		@Override
		public void onUpdateInfo(Intent intent) {
			// With a null intent nothing is called, so login does not resume and doLogin stays
			// true.
			if (intent != null) {
				// 222 is the default used when an extra is absent; if either status or failcause
				// is missing, login continues.
				int status = intent.getIntExtra("status", 222);
				int rtnCode = intent.getIntExtra("failcause", 222);
				String rtnMessage = intent.getStringExtra("failreason");

				//无需更新 或者 更新失败
				if (status == 222 || rtnCode == 222) {
					//继续登录
					uploadCallback.unNeedUpload();
					SDKLog.d(TAG, rtnMessage);
				} else {   //需要更新,同时获取到新版本信息弹出更新框
					Serializable info = intent.getSerializableExtra("updatesdk_update_info");
					// Update info of any other type also lets login continue; only an
					// ApkUpgradeInfo leads to the forced dialog, which leaves login blocked.
					if (info instanceof ApkUpgradeInfo) {
						//弹出更新框
						checkUpdatePop((ApkUpgradeInfo) info, true);
					} else {
						uploadCallback.unNeedUpload();
					}

				}
			}
		}

		/**
		 * This callback and the two below take no action, so login does not resume from any of
		 * them.
		 */
		@Override
		public void onMarketInstallInfo(Intent intent) {

		}

		@Override
		public void onMarketStoreError(int i) {

		}

		@Override
		public void onUpdateStoreError(int i) {

		}
	}

	/**
	 * Check whether there is a new version of your app in the HUAWEI AppGallery by calling the checkAppUpdate method of UpdateClient.
	 *
	 * @param callback
	 */
	//检测更新
	private void checkUplaod(UploadCallback callback) {
		//check update使用的是UpdateClient
		JosApps.getAppUpdateClient(SDKCentral.getActivity()).checkAppUpdate(SDKCentral.getActivity(), new UpdateCallBack(callback));
	}

	/**
	 * The login path always passes true here, which asks for the forced-update form of the dialog.
	 */
	public void checkUpdatePop(ApkUpgradeInfo info, boolean mustUpdate) {
		//mustUpdate 是否是强制更新，true为强制更新
		JosApps.getAppUpdateClient(SDKCentral.getActivity()).showUpdateDialog(SDKCentral.getActivity(), info, mustUpdate);
		SDKLog.i(TAG,"checkUpdatePop success");
	}

	@Override
	public void creatRole() {

	}

	@Override
	public void overBeginnerGuide() {

	}

}

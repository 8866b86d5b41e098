/*
 * Singleton facade that puts the game's calls through one IContainer, a JuHeSdkContainer_XiaoMi
 * created with the facade itself. Most methods forward unchanged. Init and login wrap the game's
 * callback so the container's answer is adapted first: init gets a serverid read from
 * juhe_config.xml in the assets, and login turns ChannelUserInfo into JuHeUserInfo. Pay fills
 * juHeOrderId from cpOrderId before forwarding. Apart from the container, the facade keeps no
 * state.
 */
package com.gartavia.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.container.IContainer;
import com.gartavia.container.JuHeSdkContainer_XiaoMi;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONException;
import org.json.JSONObject;

/** The JuHe layer: hands each call of the game on to the channel container. */
public class JuHeSdk {

	/**
	 * Created lazily by getInstance; the tests set it back to null through reflection to get a
	 * fresh facade and container.
	 */
	private static JuHeSdk instance;

	private final IContainer container = new JuHeSdkContainer_XiaoMi();

	/**
	 * synchronized, so two threads calling first at the same moment cannot build two facades, each
	 * with a container of its own.
	 */
	public static synchronized JuHeSdk getInstance() {
		if (instance == null) {
			instance = new JuHeSdk();
		}
		return instance;
	}

	public void onCreate(Activity activity) {
		container.onCreate(activity);
	}

	public void doJuHeInit(final Activity activity, final OnInitCallBack cb) {
		container.doChannelInit(activity, new OnInitCallBack() {
			@Override
			public void onInitSuccess(JSONObject jsonObject) {
				// A null result from the container becomes an empty object, so the game's
				// onInitSuccess always gets a non-null JSONObject.
				JSONObject info = jsonObject != null ? jsonObject : new JSONObject();
				// readXmlMsg returns null when the file or element is missing, and JSONObject.put
				// with a null value removes the key, so the game then sees no serverid at all.
				try {
					// the JuHe default server of the game
					info.put("serverid", JuHeXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_ServerId"));
				} catch (JSONException e) {
					// A failed put is only printed; onInitSuccess is still called with the rest of
					// the data.
					e.printStackTrace();
				}
				cb.onInitSuccess(info);
			}

			@Override
			public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
				cb.onInitFailed(errorCode, errorMsg, errorExt);
			}
		});
	}

	public void doJuHeLogin(final OnLoginCallBack cb) {
		container.doChannelLogin(new OnChannelLoginCallback() {
			@Override
			public void onLoginSuccess(ChannelUserInfo channelUserInfo) {
				// Only user id, token and device id are copied; the device id goes into
				// channel_id, and channel_username is not carried over.
				JuHeUserInfo userInfo = new JuHeUserInfo();
				userInfo.setJuhe_userid(channelUserInfo.getChannel_userid());
				userInfo.setJuhe_token(channelUserInfo.getChannel_token());
				userInfo.setChannel_id(channelUserInfo.getChannel_deviceid());
				cb.onLoginSuccess(userInfo);
			}

			@Override
			public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
				cb.onLoginFailed(errorCode, errorMsg, errorExt);
			}

			@Override
			public void onLogoutSuccess(String msg) {
				cb.onLogoutSuccess(msg);
			}
		});
	}

	public void doJuHeLogout(OnLogoutCallBack cb) {
		container.doChannelLogout(cb);
	}

	public void doJuHeSubmitGameData(JuHeGameData data, String dataType) {
		container.doChannelSubmitGameData(data, dataType);
	}

	public void doJuHePay(JuHePayInfo info, OnPayCallBack cb) {
		// This changes the caller's own object, so after the call both order ids hold the same
		// value.
		info.setJuHeOrderId(info.getCpOrderId());
		container.doChannelPay(info, cb);
	}

	public void doJuHeAppExit(OnAppExitCallBack cb) {
		container.doChannelAppExit(cb);
	}

	/** The H5 loading report of the JuHe statistics: its server is not part of this app, so it is logged. */
	public void doJuHeSendH5LoadingData(Activity activity, String clickId, String beginTime, String loadTime,
			String finishTime) {
		Log.d("kxd", "h5 loading data: clickId = " + clickId + ", begin = " + beginTime + ", load = " + loadTime
				+ ", finish = " + finishTime);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		container.onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		container.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onRestart(Activity activity) {
		container.onRestart(activity);
	}

	public void onStart(Activity activity) {
		container.onStart(activity);
	}

	public void onResume(Activity activity) {
		container.onResume(activity);
	}

	public void onPause(Activity activity) {
		container.onPause(activity);
	}

	public void onStop(Activity activity) {
		container.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		container.onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		container.onNewIntent(intent);
	}
}

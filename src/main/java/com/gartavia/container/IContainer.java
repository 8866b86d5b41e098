/*
 * Contract between JuHeSdk and one channel SDK adapter: JuHeSdk holds a single implementation and
 * forwards init, login, logout, pay, role data, exit and the activity lifecycle and result hooks
 * to it. Every method returns void except getChannelSdkVersion, so results reach the caller only
 * through the callback object passed with each call.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

/** What each channel container does for the JuHe layer. */
public interface IContainer {

	String getChannelSdkVersion();

	void doChannelShiMing(int flag, OnShiMingCallBack smcb);

	void doChannelAppExit(OnAppExitCallBack exit);

	void doChannelInit(Activity activity, OnInitCallBack icb);

	/**
	 * JuHeSdk forwards onCreate and doJuHeInit separately, so the caller decides the order in
	 * which the two reach the container.
	 */
	void onCreate(Activity activity);

	/**
	 * A success's ChannelUserInfo goes back to JuHeSdk, which maps it to JuHeUserInfo before the
	 * game sees it.
	 */
	void doChannelLogin(OnChannelLoginCallback lcb);

	void doChannelSwitchAccount(OnLogoutCallBack logoutcb);

	void doChannelLogout(OnLogoutCallBack logoutcb);

	void doChannelShowFloat();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * JuHeSdk has already copied cpOrderId into juHeOrderId by the time info arrives here.
	 */
	void doChannelPay(JuHePayInfo info, OnPayCallBack pcb);

	void doChannelSubmitGameData(JuHeGameData gameData, String dataType);

	void onNewIntent(Intent intent);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onStop(Activity activity);

	void onPause(Activity activity);

	void onStart(Activity activity);

	void onDestroy(Activity activity);

	void onBackPressed(Activity activity);

	void doChannelShowFloat(Activity activity);

	void doChannelHideFloat();

	void doChannelShowGameCenter();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

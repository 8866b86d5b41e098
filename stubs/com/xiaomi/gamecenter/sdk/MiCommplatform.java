/*
 * Stand-in for the Xiaomi game SDK, a sign-in and billing service that no registry serves: it is not the
 * real SDK, only enough of it for the app to run in Robolectric (see the README).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Login answers 0 with the stand-in's account (uid 1, a new session each time); pay answers unpaid
 * (-18003); exit answers 10001, the player confirmed. Only a test's own call sets another answer.
 */
public class MiCommplatform {

	private static MiCommplatform instance;

	private int loginCode = 0;
	private int payCode = -18003;
	private int exitCode = 10001;
	private RoleData lastRoleData;
	private MiBuyInfo lastBuyInfo;

	public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
		instance = new MiCommplatform();
		listener.finishInitProcess(new ArrayList<String>(), 0);
		listener.onMiSplashEnd();
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void onUserAgreed(Activity activity) {
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		MiAccountInfo account = loginCode == 0 ? new MiAccountInfo(1L, UUID.randomUUID().toString()) : null;
		listener.finishLoginProcess(loginCode, account);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		lastBuyInfo = buyInfo;
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitCode);
	}

	public void submitRoleData(Activity activity, RoleData data) {
		lastRoleData = data;
	}

	public void setLoginAnswer(int code) {
		loginCode = code;
	}

	public void setPayAnswer(int code) {
		payCode = code;
	}

	public void setExitAnswer(int code) {
		exitCode = code;
	}

	public RoleData getLastRoleData() {
		return lastRoleData;
	}

	public MiBuyInfo getLastBuyInfo() {
		return lastBuyInfo;
	}
}

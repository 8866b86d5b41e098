/*
 * Adapts the common channel container interface to the MiCommplatform SDK. Each doChannel call
 * forwards to the SDK singleton and maps its integer result codes onto the shared login and pay
 * callbacks. The activity stored by doChannelInit or onCreate is the one that exit, login, pay and
 * role submission pass to the SDK, so one of them must run first. Login keeps its callback for
 * later logout notices. doChannelSubmitGameData keeps the latest role data, which pay attaches to
 * its order. Most lifecycle hooks are empty.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class JuHeSdkContainer_XiaoMi implements IContainer {
	
	/**
	 * Set only by doChannelLogin; logout and switch account report through it, so they depend on a
	 * prior login call.
	 */
	private OnChannelLoginCallback lcb;
	private Activity activity;
	
	/**
	 * Latest data from doChannelSubmitGameData. It is null until then, and doChannelPay fills it
	 * with "0" placeholders that stay in place until real data is submitted.
	 */
	private JuHeGameData gameData;
	/**
	 * Copies of the gameData fields, refreshed on every submit and used to build RoleData.
	 */
	private String role_id;
	private String role_name;
	private String server_id;
	private String server_name;
	private String role_level;
	
	@Override
	public String getChannelSdkVersion() {
		return "3.2.8.2";
	}
	
	@Override
	public void doChannelShiMing(int flag, OnShiMingCallBack smcb) {
		
	}
	
	@Override
	public void doChannelAppExit(final OnAppExitCallBack exit) {
		Log.d("kxd", "xiaomi doChannelAppExit");
		// Only result 10001 acts; for any other code the app keeps running and exit is never
		// called.
		MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {					
			@Override
			public void onExit(int code) {
				Log.d("kxd", "xiaomi doChannelAppExit， code = " + code);
				
				// 10001: user confirmed exit
				if (code == 10001) {
					Log.d("kxd", "xiaomi doChannelAppExit  code == MiErrorCode.MI_XIAOMI_EXIT");
					// The game is notified before the activity finishes and the process is
					// terminated.
					exit.ChannelSDKExit();
					activity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});
	}
	
	@Override
	public void doChannelInit(final Activity activity, OnInitCallBack icb) {
		this.activity = activity;
		Log.d("kxd", "do XiaoMi init");
		
		// Reports user agreement to the SDK, then reports success synchronously with null,
		// whatever the SDK does afterwards.
		MiCommplatform.getInstance().onUserAgreed(activity);
		
		icb.onInitSuccess(null);
	}

	@Override
	public void onCreate(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void doChannelLogin(final OnChannelLoginCallback lcb) {
		Log.d("kxd", "do XiaoMi login");
		this.lcb = lcb;
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				Log.d("kxd", "finishLoginProcess， code = "+ code);
				// Maps SDK codes to callbacks: -12 gives onLoginFailed("-12", ..., "..._CANCEL"),
				// -102 gives login failure, -18006 calls nothing, 0 succeeds, and any other code
				// takes the default failure.
				switch (code) {
				case -12:
					lcb.onLoginFailed(code + "", "channel XiaoMisdk login failed", "MI_XIAOMI_GAMECENTER_ERROR_CANCEL");
					break;
				case -102:
					lcb.onLoginFailed(code + "", "channel XiaoMisdk login failed", "MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL");
					break;	
				case -18006:
					// login already in progress
					break;
				case 0:
					// The SDK session id becomes the token; the numeric uid as text serves as both
					// user id and username, and the device id is a fixed label.
					ChannelUserInfo userInfo = new ChannelUserInfo();
					userInfo.setChannel_deviceid("XiaoMiSdk");
					userInfo.setChannel_token(accountInfo.getSessionId());
					userInfo.setChannel_userid(accountInfo.getUid() + "");
					userInfo.setChannel_username(accountInfo.getUid() + "");
					lcb.onLoginSuccess(userInfo);
					
					xiaomiLoadGameInfo();
					break;			
				default:
					lcb.onLoginFailed(code + "", "channel XiaoMisdk login failed", "MI_XIAOMI_GAMECENTER_ERROR_default");
					break;
				}
			}
		});				
		
	}
	
	private void xiaomiLoadGameInfo() {

	}
	
	@Override
	public void doChannelSwitchAccount(final OnLogoutCallBack logoutcb) {
		// Makes no SDK call; it only reports logout through the login callback stored by
		// doChannelLogin.
		lcb.onLogoutSuccess("logout success");
	}
	
	@Override
	public void doChannelLogout(final OnLogoutCallBack logoutcb) {
		Log.d("kxd", "do XiaoMi logout");
		// Same as switch account: the SDK session is not touched, only the stored login callback
		// is told.
		lcb.onLogoutSuccess("logout success");
	}
	
	@Override
	public void doChannelShowFloat() {
		// Only logs; the float window is neither shown nor hidden.
		Log.d("kxd", "do XiaoMi ShowFloat");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void doChannelPay(final JuHePayInfo info, final OnPayCallBack pcb) {
		Log.d("kxd", "do XiaoMi Pay");
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		// The aggregator order id fills both the order id and the user-info field.
		miBuyInfo.setCpOrderId(info.getJuHeOrderId());
		miBuyInfo.setCpUserInfo(info.getJuHeOrderId());
		// productPrice must be an integer string: "600" becomes 600, but "6.00" or null throws
		// before the SDK is reached.
		miBuyInfo.setAmount(Integer.parseInt(info.getProductPrice()));
		
		// Pay before any role submission still sends role fields, each set to "0".
		if (gameData == null) {
			gameData = new JuHeGameData();
			gameData.setRoleName("0");
			gameData.setRoleLevel("0");
			gameData.setRoleId("0");
			gameData.setServerName("0");
		}
		// balance, vip and partyName are always "0"; level, role name, role id and server name
		// come from gameData.
		Bundle mBundle = new Bundle();
		mBundle.putString("balance", "0");// 余额
		mBundle.putString("vip", "0");// vip等级
		mBundle.putString("lv", gameData.getRoleLevel());// 角色等级
		mBundle.putString("partyName", "0");// 工会、帮派
		mBundle.putString("roleName", gameData.getRoleName());// 角色名字
		mBundle.putString("roleId", gameData.getRoleId()); // 角色id
		mBundle.putString("serverName", gameData.getServerName());// 所在服务器名字
		miBuyInfo.setExtraInfo(mBundle); // 设置extra信息
		
		MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				// Unlike login, an in-progress code (-18006) here reports failure. Success reports
				// "0", and every nonzero code reaches onPayFailed.
				switch (code) {
				case -18004:
					Log.d("kxd", "xiaomi pay 取消购买");
					pcb.onPayFailed(code + "", "channel XiaoMisdk pay failed", "MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL");
					break;
				case -18003:
					Log.d("kxd", "xiaomi pay 购买失败");
					pcb.onPayFailed(code + "", "channel XiaoMisdk pay failed", "MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE");
					break;
				case -18006:
					Log.d("kxd", "xiaomi pay 操作正在进行中");
					pcb.onPayFailed(code + "", "channel XiaoMisdk pay failed", "MI_XIAOMI_PAYMENT_ERROR_PAY_IN_PROGRESS");
					break;
				case 0:
					Log.d("kxd", "xiaomi pay success");
					pcb.onPaySuccess(code + "");
					break;
				default:
					Log.d("kxd", "xiaomi pay 购买失败");
					pcb.onPayFailed(code + "", "channel XiaoMisdk pay failed", "MI_XIAOMI_PAYMENT_ERROR_PAY_default");
					break;
				}
			}
		});			
	}

	@Override
	public void doChannelSubmitGameData(final JuHeGameData gameData, String dataType) {
		Log.d("kxd", "do XiaoMi SubmitGameData " + dataType);
		// Keeps the reference, so later pays use whatever this object holds at that time.
		this.gameData = gameData;
		role_id = gameData.getRoleId();
		role_name = gameData.getRoleName();
		server_id = gameData.getServerId();
		server_name = gameData.getServerName();
		role_level = gameData.getRoleLevel();
		
		// dataType must be non-null. The three recognised types submit identical RoleData, with
		// zone id and name reusing the server id and name; any other type only updates the stored
		// fields.
		if (dataType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)) {
			RoleData data = new RoleData();
			data.setLevel(role_level);  //角色等级 
			data.setRoleId(role_id);  // 角色id
			data.setRoleName(role_name);  // 角色名称
			data.setServerId(server_id);   //服务器id
			data.setServerName(server_name);  //服务器名称
			data.setZoneId(server_id); // 大区id
			data.setZoneName(server_name); // 大区名称
			
			MiCommplatform.getInstance().submitRoleData(activity, data);
		}else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)) {
			RoleData data = new RoleData();
			data.setLevel(role_level);  //角色等级 
			data.setRoleId(role_id);  // 角色id
			data.setRoleName(role_name);  // 角色名称
			data.setServerId(server_id);   //服务器id
			data.setServerName(server_name);  //服务器名称
			data.setZoneId(server_id); // 大区id
			data.setZoneName(server_name); // 大区名称
			
			MiCommplatform.getInstance().submitRoleData(activity, data);
		}else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
			RoleData data = new RoleData();
			data.setLevel(role_level);  //角色等级 
			data.setRoleId(role_id);  // 角色id
			data.setRoleName(role_name);  // 角色名称
			data.setServerId(server_id);   //服务器id
			data.setServerName(server_name);  //服务器名称
			data.setZoneId(server_id); // 大区id
			data.setZoneName(server_name); // 大区名称
			
			MiCommplatform.getInstance().submitRoleData(activity, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}
	
	@Override
	public void onBackPressed(Activity activity) {
		
	}

	@Override
	public void doChannelShowFloat(Activity activity) {
		
	}

	@Override
	public void doChannelHideFloat() {
		Log.d("kxd", "do XiaoMi HideFloat");
	}

	@Override
	public void doChannelShowGameCenter() {
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Permission results are only logged and not forwarded to the SDK.
		Log.e("kxd", "xiaomi onRequestPermissionsResult, requestCode = " + requestCode + ", permissions.num = " + permissions.length + ", grantResults.num = " + grantResults.length);
	}
}

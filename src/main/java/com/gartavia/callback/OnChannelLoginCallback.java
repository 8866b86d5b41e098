/*
 * Container-level login results, which JuHeSdk.doJuHeLogin converts into OnLoginCallBack calls.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

public interface OnChannelLoginCallback {

	void onLoginSuccess(ChannelUserInfo channelUserInfo);

	void onLoginFailed(String errorCode, String errorMsg, String errorExt);

	void onLogoutSuccess(String msg);
}

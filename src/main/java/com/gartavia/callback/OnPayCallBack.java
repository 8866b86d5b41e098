/*
 * Pay results, passed unchanged from JuHeSdk.doJuHePay to the container.
 */
package com.gartavia.callback;

public interface OnPayCallBack {

	void onPaySuccess(String msg);

	void onPayFailed(String errorCode, String errorMsg, String errorExt);
}

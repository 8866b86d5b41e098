/*
 * Stand-in for the Xiaomi game SDK, a sign-in and billing service that no registry serves: it is not the
 * real SDK, only enough of it for the app to run in Robolectric (see the README).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

	void finishPayProcess(int code);
}

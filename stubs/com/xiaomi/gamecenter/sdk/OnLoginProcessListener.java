/*
 * Stand-in for the Xiaomi game SDK, a sign-in and billing service that no registry serves: it is not the
 * real SDK, only enough of it for the app to run in Robolectric (see the README).
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {

	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}

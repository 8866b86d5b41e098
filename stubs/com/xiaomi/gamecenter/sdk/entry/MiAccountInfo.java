/*
 * Stand-in for the Xiaomi game SDK, a sign-in and billing service that no registry serves: it is not the
 * real SDK, only enough of it for the app to run in Robolectric (see the README).
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

	private final long uid;
	private final String sessionId;

	public MiAccountInfo(long uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public long getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}

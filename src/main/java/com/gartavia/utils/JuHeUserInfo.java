/*
 * User data the game receives when login succeeds, built by JuHeSdk.doJuHeLogin from
 * ChannelUserInfo.
 */
package com.gartavia.utils;

public class JuHeUserInfo {

	private String juhe_userid;
	private String juhe_token;
	/**
	 * Holds the channel's device id, which doJuHeLogin copies in.
	 */
	private String channel_id;

	public String getJuhe_userid() {
		return juhe_userid;
	}

	public void setJuhe_userid(String juhe_userid) {
		this.juhe_userid = juhe_userid;
	}

	public String getJuhe_token() {
		return juhe_token;
	}

	public void setJuhe_token(String juhe_token) {
		this.juhe_token = juhe_token;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
}

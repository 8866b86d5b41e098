/*
 * Process-wide setup for the Mi game SDK. After the base application's own onCreate, it reads the
 * channel app id and key from channel_config.xml and passes them to MiCommplatform.Init. The init
 * listener only logs. attachBaseContext installs MultiDex.
 */
package com.gartavia.container;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.gartavia.juhesdk.JuHeBaseApplication;
import com.gartavia.utils.JuHeXmlTools;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class JuHeGameApplication extends JuHeBaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		String appid = JuHeXmlTools.readXmlMsg(this, "channel_config.xml", "CHANNEL_XiaoMi_APPID");
		String appkey = JuHeXmlTools.readXmlMsg(this, "channel_config.xml", "CHANNEL_XiaoMi_APPKEY");
		
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(appid);
		appInfo.setAppKey(appkey);
		// Init runs once per process from the application, ahead of the container's
		// MiCommplatform.getInstance() calls made from activities.
		MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
			@Override
			public void finishInitProcess(List<String> loginMethod, int gameConfig) {
				Log.d("kxd", "xiaomi finishInitProcess---------------");
			}
			
			@Override
			public void onMiSplashEnd() {
				Log.d("kxd", "xiaomi onMiSplashEnd---------------");
			}
		});
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.d("kxd", "XM attachBaseContext");
		// MultiDex.install needs the base context, so it must follow super.attachBaseContext.
		MultiDex.install(this);
	}
}

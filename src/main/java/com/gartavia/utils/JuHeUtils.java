package com.gartavia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class JuHeUtils {

	/**
	 * This looks up the app's own package with flags 0. A NameNotFoundException becomes an
	 * IllegalStateException, so callers never get null.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** versionCode of the manifest (the inner version) */
	public static int getAppVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	/** versionName of the manifest (the version shown to players) */
	public static String getAppVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static String getBundleId(Context context) {
		return getPackageInfo(context).packageName;
	}
}

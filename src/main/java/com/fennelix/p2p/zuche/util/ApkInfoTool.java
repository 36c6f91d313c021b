/*
 * Reads the running app's own PackageInfo and returns its versionCode or versionName, giving 0 or
 * null when the lookup fails.
 */
package com.fennelix.p2p.zuche.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 当前安装的APP的版本信息
 */
public class ApkInfoTool {

	/**
	 * 版本号（versionCode），取不到时为0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 版本名（versionName），取不到时为null
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for basic package info only; a NameNotFoundException is logged and
			// becomes null, which the public getters map to 0 or null.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}

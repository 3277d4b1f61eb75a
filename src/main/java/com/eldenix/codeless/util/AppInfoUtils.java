/*
 * Lists installed packages through the PackageManager and splits them by the FLAG_SYSTEM bit into
 * non-system and system app records, each holding label, package name and version. Both split
 * methods take their packages from getInstalledPackages2. getNonSystemAppNames joins the
 * non-system labels into one comma-separated string, and getSystemAppCount counts the system list.
 * A null context makes the list methods return null rather than an empty list.
 */
package com.eldenix.codeless.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtils {
	/**
	 * Appends a comma after each label and then deletes the last one, so labels A and B give
	 * "A,B". With no non-system apps, lastIndexOf returns -1 and deleteCharAt throws; a null list
	 * throws in the loop instead. In both cases the catch leaves the result as the empty string.
	 */
	public static String getNonSystemAppNames(Context context) {
		String appNames = "";
		try {
			ArrayList<AppInfo> appList = getNonSystemApps(context); // 获取非系统应用列表
			StringBuilder sb = new StringBuilder();
			for (AppInfo app : appList) {
				String appName = app.name;
				if (!TextUtils.isEmpty(appName)) {
					// Strips non-breaking spaces before trimming, because trim() only removes
					// characters up to the ordinary space and leaves U+00A0 in place.
					appName = app.name.replaceAll("\\u00A0", "").trim();
				}
				sb.append(appName).append(",");
			}
			sb.deleteCharAt(sb.lastIndexOf(","));
			appNames = sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return appNames;
	}

	/**
	 * 返回非系统应用列表
	 */
	public static ArrayList<AppInfo> getNonSystemApps(Context ctx) {
		ArrayList<AppInfo> nonSystemApps = new ArrayList<AppInfo>();

		List<PackageInfo> packages = AppInfoUtils
				.getInstalledPackages2(ctx);
		if (packages == null)
			return null;
		PackageInfo packageInfo;
		for (int i = 0; i < packages.size(); i++) {
			packageInfo = packages.get(i);
			// A package counts as non-system when the FLAG_SYSTEM bit is clear. getSystemApps uses
			// the complementary > 0 test, so each package lands in exactly one of the two lists.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				AppInfo info = new AppInfo();
				info.name = packageInfo.applicationInfo.loadLabel(
						ctx.getPackageManager()).toString();
				info.packageName = packageInfo.packageName;
				info.versionName = packageInfo.versionName;
				info.versionCode = packageInfo.versionCode;
				nonSystemApps.add(info);
			}
		}

		return nonSystemApps;
	}

	/**
	 * 返回系统应用数量
	 */
	public static int getSystemAppCount(Context ctx) {
		ArrayList<AppInfo> systemApps = getSystemApps(ctx); // 获取系统应用列表
		if (systemApps != null) {
			return systemApps.size();
		}
		return 0;
	}

	/**
	 * 返回系统应用列表
	 */
	public static ArrayList<AppInfo> getSystemApps(Context ctx) {
		ArrayList<AppInfo> systemApps = new ArrayList<AppInfo>();

		List<PackageInfo> packages = AppInfoUtils
				.getInstalledPackages2(ctx);
		if (packages == null)
			return null;
		PackageInfo packageInfo;
		for (int i = 0; i < packages.size(); i++) {
			packageInfo = packages.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				AppInfo info = new AppInfo();
				info.name = packageInfo.applicationInfo.loadLabel(
						ctx.getPackageManager()).toString();
				info.packageName = packageInfo.packageName;
				info.versionName = packageInfo.versionName;
				info.versionCode = packageInfo.versionCode;
				systemApps.add(info);
			}
		}

		return systemApps;
	}
	
	/**
	 * Uses flags 0, so the returned PackageInfo objects carry only the basic fields read by the
	 * list builders.
	 */
	public static List<PackageInfo> getInstalledPackages2(Context actx) {
		if (actx == null)
			return null;
		List<PackageInfo> pkgInfo = actx.getPackageManager()
				.getInstalledPackages(0);

		return pkgInfo;
	}

	/**
	 * Plain record filled field by field by the two list builders; the empty-string and 0 defaults
	 * only hold until those assignments overwrite them.
	 */
	static class AppInfo {
		private String name = "";
		private String packageName = "";
		private String versionName = "";
		private int versionCode = 0;
	}
}

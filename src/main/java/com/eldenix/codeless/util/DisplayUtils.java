/*
 * Reads the physical screen size and the screen brightness, and reports whether a view is on
 * screen. The width and height methods both write into the shared static screenSize point before
 * each reads one coordinate. isViewVisible sizes its cached rectangle from them on its first call.
 * Failures are caught and turned into fallback values.
 */
package com.eldenix.codeless.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtils {
	private static Rect cachedVisibleRect;

	/**
	 * Height comes first, so a 1080x1920 portrait display gives "1920_1080".
	 */
	public static String getScreenResolution(Context context) {
		int screenHeight = getScreenHeight(context);
		int screenWidth = getScreenWidth(context);

		return screenHeight + "_" + screenWidth;
	}

	/**
	 * 判断部件是否可视 isViewVisible
	 */
	public static boolean isViewVisible(View v) {
		if (v == null) {
			return false;
		}
		boolean visible = false;
		try {
			// The rectangle is built once from the screen size and then passed as
			// getLocalVisibleRect's output parameter. That call overwrites it with the view's
			// visible part each time, so the screen-sized value only applies to the first call.
			if (cachedVisibleRect == null) {
				int screenHeight = getScreenHeight(v.getContext());
				int screenWidth = getScreenWidth(v.getContext());
				cachedVisibleRect = new Rect(0, 0, screenWidth, screenHeight);
			}
			visible = v.getLocalVisibleRect(cachedVisibleRect);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return visible;
	}

	static Point screenSize = new Point();

	/**
	 * 获取屏幕宽度
	 * 
	 * @return 成功返回像素大小,否则返回context.getResources().getDisplayMetrics()获取的大小
	 */
	public static int getScreenWidth(Context context) {
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Below API 17 this returns whatever screenSize already holds, which is 0 if nothing
			// filled it before. The display-metrics fallback runs only when an exception is
			// thrown.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				windowManager.getDefaultDisplay().getRealSize(screenSize);
			}
			return screenSize.x;
		} catch (Exception ignore) {
		}

		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return 成功返回像素大小,否则返回context.getResources().getDisplayMetrics()获取的大小
	 */

	public static int getScreenHeight(Context context) {
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				windowManager.getDefaultDisplay().getRealSize(screenSize);
			}
			return screenSize.y;
		} catch (Exception ignore) {
		}

		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Returns the raw system brightness setting, or 0 if it can't be read.
	 */
	public static int getScreenBrightness(Context context) { // 获取屏幕亮度
		int value = 0;
		ContentResolver cr = context.getContentResolver();
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}

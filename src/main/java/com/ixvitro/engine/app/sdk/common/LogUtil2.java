package com.ixvitro.engine.app.sdk.common;

import android.util.Log;

/**
 * 一个增强的，可动态设置日志级别，输出日志的方式
 */
public class LogUtil2 {
	// 日志等级
	public static int level = 0;
	
	public static void setLevel(int level) {
		LogUtil2.level = level;
	}

	/** The SDK's log flags (ZBuilder.setLogger) are the level: bit 4 and up log errors, bit 0 info. */
	public static void setFlags(int flags) {
		setLevel(flags);
	}

	public static void logError(String tag, Throwable throwable) {
		e(tag, throwable);
	}

	public static void logInfo(String tag, String msg) {
		if ((level & 1) != 0) {
			Log.i(tag, null == msg ? "(null)" : msg);
		}
	}

	public static void e(String tag, String msg) {
		if (16 <= level) {
			if (null == msg) {
				msg = "(null)";
			}
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, Throwable throwable) {
		if (16 <= level) {
			Log.e(tag, "", throwable);
		}
	}

}

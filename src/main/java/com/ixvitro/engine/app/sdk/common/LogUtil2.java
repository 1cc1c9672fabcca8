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

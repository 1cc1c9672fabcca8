/*
 * Writes log lines to Android logcat at debug, info, warning and error level, each switched by its
 * show flag, with a tag naming the calling class, method and line. Overloads with toLogger true
 * also send the message to an installed ILogger. Until one is installed, such messages are queued
 * with a time-of-day prefix, and setLogger drains that queue on a new thread. Throwable overloads
 * pass the throwable only to logcat, and the ILogger always receives the message text alone.
 */
package com.tang.meetingsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tang.meetingsdk.ILogger;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

/**
 * 一个简单的log输出基础组件
 * 
 */
public class TangLogUtil {
	// 日志接口模块
	static ILogger logger;
	// 级别
	static final int D = 0;
	static final int I = 1;
	static final int W = 2;
	static final int E = 3;

	// TangMeeting 输出的 日志的 标签
	public static String tangPrefix = "TangSDK";

	/**
	 * Clearing a flag suppresses that level both in logcat and toward the logger or the queue.
	 */
	public static boolean showD = true;
	public static boolean showI = true;
	public static boolean showW = true;
	public static boolean showE = true;

	static class CacheLog {
		// 日志级别
		int level;
		// 日志信息
		String msg;

		CacheLog(int level, String msg) {
			this.level = level;
			// The timestamp is taken when the entry is queued, so replayed messages keep the time
			// of day at which they were logged.
			this.msg = String.format("%s %s", format.format(new Date()), msg);
		}
	}

	// 临时日志缓存
	static ArrayDeque<CacheLog> cachedLog = new ArrayDeque<>();
	// 日志时间
	static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

	private static void cache(int level, String msg) {
		synchronized (cachedLog) {
			cachedLog.add(new CacheLog(level, msg));
		}
	}

	private static CacheLog pollCache() {
		synchronized (cachedLog) {
			return cachedLog.pollFirst();
		}
	}

	public static void setLogger(ILogger logger) {
		TangLogUtil.logger = logger;
		if (!cachedLog.isEmpty()) {
			// Replay runs on its own thread, so setLogger returns before the queued entries reach
			// the logger.
			new Thread(){
				@Override
				public void run() {
					long m = System.currentTimeMillis();
					int count;
					synchronized (cachedLog) {
						count = cachedLog.size();
					}
					CacheLog cacheLog;
					while ((cacheLog = pollCache()) != null) {
						// Entries are taken from the head, so queued messages reach the logger
						// oldest first.
						switch (cacheLog.level) {
							case D:
								TangLogUtil.logger.Debug(cacheLog.msg);
								break;
							case W:
								TangLogUtil.logger.Warning(cacheLog.msg);
								break;
							case E:
								TangLogUtil.logger.Error(cacheLog.msg);
								break;
							default:
								TangLogUtil.logger.Info(cacheLog.msg);
								break;
						}
					}
					// Ends with one summary line giving how many entries were replayed and the
					// elapsed milliseconds.
					TangLogUtil.logger.Info(String.format(Locale.getDefault(), "%d cached logs written in %d ms.", count, (System.currentTimeMillis() - m)));
				}
			}.start();

		}
	}

	private static String generateTag() {
		// The fixed depth 4 assumes generateTag is invoked directly from a public d, i, w or e
		// method; a call from any other depth tags a different frame.
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		String from = caller.getClassName();
		String tag = String.format("%s.%s(L:%d)", from.substring(from.lastIndexOf(".") + 1), caller.getMethodName(), caller.getLineNumber());
		// A null or empty prefix leaves the tag unprefixed.
		if (!TextUtils.isEmpty(tangPrefix)) {
			tag = tangPrefix + ":" + tag;
		}
		return tag;

	}

	public static void d(String msg) {
		if (showD)
			Log.d(generateTag(), msg);
	}

	public static void d(String msg, boolean toLogger) {
		if (showD) {
			Log.d(generateTag(), msg);
			if (toLogger) {
				// Without a logger the message is queued so that setLogger can replay it later.
				if (logger == null) {
					cache(D, msg);
				} else {
					logger.Debug(msg);
				}
			}
		}
	}

	public static void d(String msg, Throwable throwable) {
		if (showD)
			Log.d(generateTag(), msg, throwable);
	}

	public static void d(String msg, Throwable throwable, boolean toLogger) {
		if (showD) {
			Log.d(generateTag(), msg, throwable);
			if (toLogger) {
				if (logger == null) {
					cache(D, msg);
				} else {
					logger.Debug(msg);
				}
			}
		}
	}

	public static void i(String msg) {
		if (showI)
			Log.i(generateTag(), msg);
	}

	public static void i(String msg, boolean toLogger) {
		if (showI) {
			Log.i(generateTag(), msg);
			if (toLogger) {
				if (logger == null) {
					cache(I, msg);
				} else {
					logger.Info(msg);
				}
			}
		}
	}

	public static void i(String msg, Throwable throwable) {
		if (showI)
			Log.i(generateTag(), msg, throwable);
	}

	public static void i(String msg, Throwable throwable, boolean toLogger) {
		if (showI) {
			Log.i(generateTag(), msg, throwable);
			if (toLogger) {
				if (logger == null) {
					cache(I, msg);
				} else {
					logger.Info(msg);
				}
			}
		}
	}

	public static void w(String msg) {
		if (showW)
			Log.w(generateTag(), msg);
	}

	public static void w(String msg, boolean toLogger) {
		if (showW) {
			Log.w(generateTag(), msg);
			if (toLogger) {
				if (logger == null) {
					cache(W, msg);
				} else {
					logger.Warning(msg);
				}
			}
		}
	}

	public static void w(String msg, Throwable throwable) {
		if (showW)
			Log.w(generateTag(), msg, throwable);
	}

	public static void w(String msg, Throwable throwable, boolean toLogger) {
		if (showW) {
			Log.w(generateTag(), msg, throwable);
			if (toLogger) {
				if (logger == null) {
					cache(W, msg);
				} else {
					logger.Warning(msg);
				}
			}
		}
	}

	public static void e(String msg) {
		if (showE)
			Log.e(generateTag(), msg);
	}

	public static void e(String msg, boolean toLogger) {
		if (showE) {
			Log.e(generateTag(), msg);
			if (toLogger) {
				if (logger == null) {
					cache(E, msg);
				} else {
					logger.Error(msg);
				}
			}
		}
	}

	public static void e(String msg, Throwable throwable) {
		if (showE)
			Log.e(generateTag(), msg, throwable);
	}

	public static void e(String msg, Throwable throwable, boolean toLogger) {
		if (showE) {
			Log.e(generateTag(), msg, throwable);
			if (toLogger) {
				if (logger == null) {
					cache(E, msg);
				} else {
					logger.Error(msg);
				}
			}
		}
	}

}

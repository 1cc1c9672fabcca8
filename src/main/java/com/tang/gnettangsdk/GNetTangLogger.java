/*
 * Static front end for logging. On class load it asks the SDK wrapper's service for an
 * IGNetTangLogger and stores it in s_logger, and each method forwards to the matching logger call.
 * Messages are silently dropped while s_logger is null. With debug on, each message is prefixed
 * with its caller's file, line and method.
 */
package com.tang.gnettangsdk;

public final class GNetTangLogger {
	/**
	 * Read on each log call, so enableDebug and disableDebug take effect on the next message.
	 */
	public static boolean debug = false;
	public static IGNetTangLogger s_logger = null;
	
	static {
		System.out.println(" Init GNetTangLogger");
		if (s_logger == null) {
			GNetTangSDKWrapper.getInstance();
			s_logger = GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger();
		}
	}
	
	public static void enableDebug() {
		GNetTangLogger.debug = true;
	}
	
	public static void disableDebug() {
		GNetTangLogger.debug = false;
	}
	
	public static void info(String info) {
		if (s_logger != null) {
			if (debug) {
				StackTraceElement[] stackTrace = new Throwable().getStackTrace();
				StackTraceElement e = stackTrace[1];
				s_logger.info(e.getFileName() + ":" + e.getLineNumber() + " " + e.getMethodName() + " " + info);
			} else {
				s_logger.info(info);
			}
		}
	}
	
	public static void warn(String warn) {
		if (s_logger != null) {
			if (debug) {
				StackTraceElement[] stackTrace = new Throwable().getStackTrace();
				StackTraceElement e = stackTrace[1];
				s_logger.warning(e.getFileName() + ":" + e.getLineNumber() + " " + e.getMethodName() + " " + warn);
			} else {
				s_logger.warning(warn);
			}
		}
	}
	
	public static void error(String err) {
		if (s_logger != null) {
			if (debug) {
				StackTraceElement[] stackTrace = new Throwable().getStackTrace();
				StackTraceElement e = stackTrace[1];
				s_logger.error(e.getFileName() + ":" + e.getLineNumber() + " " + e.getMethodName() + " " + err);
			} else {
				s_logger.error(err);
			}
		}
	}

	/**
	 * The _e variants follow the same debug and null rules but route to the logger's info_e,
	 * warning_e and error_e methods.
	 */
	public static void info_e(String info) {
		if (s_logger != null) {
			if (debug) {
				StackTraceElement[] stackTrace = new Throwable().getStackTrace();
				StackTraceElement e = stackTrace[1];
				s_logger.info_e(e.getFileName() + ":" + e.getLineNumber() + " " + e.getMethodName() + " " + info);
			} else {
				s_logger.info_e(info);
			}
		}
	}
	
	public static void warn_e(String warn) {
		if (s_logger != null) {
			if (debug) {
				StackTraceElement[] stackTrace = new Throwable().getStackTrace();
				StackTraceElement e = stackTrace[1];
				s_logger.warning_e(e.getFileName() + ":" + e.getLineNumber() + " " + e.getMethodName() + " " + warn);
			} else {
				s_logger.warning_e(warn);
			}
		}
	}
	
	public static void error_e(String err) {
		if (s_logger != null) {
			if (debug) {
				StackTraceElement[] stackTrace = new Throwable().getStackTrace();
				StackTraceElement e = stackTrace[1];
				s_logger.error_e(e.getFileName() + ":" + e.getLineNumber() + " " + e.getMethodName() + " " + err);
			} else {
				s_logger.error_e(err);
			}
		}
	}
}

/*
 * Wraps android.util.Log so each message is tagged with the calling file's name and prefixed with
 * the caller's method and line, as "[method:line]message". Each level method builds a stack trace,
 * getMethodNames copies frame 1 into three static fields, and createLog formats from those fields,
 * so within a call these steps must run in that order. isDebuggable gates every call and returns
 * true, so every message is written.
 */
package com.mobile.bonrix.deetelrecharge.utils;

import android.util.Log;

public class DebugLog {
	private DebugLog() {
	}

	/**
	 * Filled by getMethodNames and read by createLog and the level methods; they hold only the
	 * most recent caller's details.
	 */
	static String className;
	static String methodName;
	static int lineNumber;

	private static String createLog(String log) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append(methodName);
		buffer.append(":");
		buffer.append(lineNumber);
		buffer.append("]");
		buffer.append(log);

		return buffer.toString();
	}

	private static void getMethodNames(StackTraceElement[] sElements) {
		// Frame 0 is the level method such as e or i, so frame 1 is the code that called it.
		className = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	public static void e(String message) {
		if (!isDebuggable())
			return;
		// Throwable instance must be created before any methods
		getMethodNames(new Throwable().getStackTrace());
		Log.e(className, createLog(message));
	}

	public static void i(String message) {
		if (!isDebuggable())
			return;
		// Same steps as e, at info level.
		getMethodNames(new Throwable().getStackTrace());
		Log.i(className, createLog(message));
	}

	public static void d(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.d(className, createLog(message));
	}

	public static void v(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.v(className, createLog(message));
	}

	public static void w(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.w(className, createLog(message));
	}

	public static void wtf(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.wtf(className, createLog(message));
	}

	/*
	 * Check if the app is debuggable
	 */
	public static boolean isDebuggable() {
		// set to false when logs should not be printed
		return true;
	}
}

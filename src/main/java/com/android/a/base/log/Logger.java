/*
 * Static logging helpers: info always logs, the string form of log only when debug is set, and
 * exceptions always log as errors.
 */
package com.android.a.base.log;

import android.util.Log;

public class Logger {
	public static boolean debug;

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String tag, String msg) {
		if (debug)
			Log.d(tag, msg);
	}

	public static void log(String tag, Exception e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}

// Replacement for the AR SDK's debug logger, which no registry serves: writes to android.util.Log
// while logging is enabled.
package com.metaio.sdk;

import android.util.Log;

public class MetaioDebug {
	private static final String TAG = "MetaioDebug";
	private static boolean enabled = true;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}

	public static void log(String message) {
		log(Log.DEBUG, message);
	}

	public static void log(int level, String message) {
		if (enabled) {
			Log.println(level, TAG, message);
		}
	}

	public static void printStackTrace(int level, Exception e) {
		log(level, Log.getStackTraceString(e));
	}
}

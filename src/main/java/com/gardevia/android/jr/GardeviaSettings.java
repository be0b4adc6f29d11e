/*
 * Static state shared by the analytics classes, set by initialize and the setters and read
 * directly by the other classes. initialize must run first, since getContext and url come from it.
 * Three timestamps live in the gardevia_jr shared preferences, while the fetched parameters are
 * held in memory and backed by the config cache file.
 */
package com.gardevia.android.jr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

final class GardeviaSettings {
	static Context context;
	/** the server's address, from the manifest meta-data GARDEVIA_URL */
	static String url, appSecret, appKey, channel;
	static boolean reportLocation, updateOnlyWifi, useCache = true;
	/**
	 * Volatile since it is set on the update thread and read through isUpdating from other
	 * threads.
	 */
	static volatile boolean updating;
	static Properties params;

	static void initialize(Context c) {
		context = c.getApplicationContext();
		try {
			// A missing meta-data bundle or key leaves url null, which keeps flush from sending
			// anything.
			url = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("GARDEVIA_URL");
		} catch (Exception e) {
			GardeviaDiagnostics.report(e);
		}
	}

	static Context getContext() {
		return context;
	}

	static void setAppSecret(String secret) {
		appSecret = secret;
	}

	static void setAppKey(String key) {
		appKey = key;
	}

	static void setChannel(String channelId) {
		channel = channelId;
	}

	static int checkAppKey(Context c) {
		// Returns 0 for a non-empty key, else warns and returns -1.
		if (appKey != null && appKey.length() > 0)
			return 0;
		Log.w("GARDEVIA_JR", "No app key: nothing is started.");
		return -1;
	}

	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("gardevia_jr", Context.MODE_PRIVATE);
	}

	static long getLastCheckTime(Context c) {
		return prefs(c).getLong("check", 0);
	}

	static void setLastCheckTime(Context c, long time) {
		// commit writes synchronously, so the time is on disk when the call returns.
		prefs(c).edit().putLong("check", time).commit();
	}

	static long getLastUpdateTime(Context c) {
		return prefs(c).getLong("update", 0);
	}

	static void setLastUpdateTime(Context c, long time) {
		prefs(c).edit().putLong("update", time).commit();
	}

	static long getLastOnlineConfigTime(Context c) {
		return prefs(c).getLong("config", 0);
	}

	static void setLastOnlineConfigTime(Context c, long time) {
		prefs(c).edit().putLong("config", time).commit();
	}

	static File getCacheFile(Context c, boolean events) {
		return new File(c.getFilesDir(), events ? "gardevia_events" : "gardevia_config");
	}

	static synchronized String getParam(Context c, String key) {
		File cache = getCacheFile(c, false);
		// The cache is read only while nothing is in memory, so a fetched set is never overwritten
		// by the older file.
		if (params == null && useCache && cache.exists()) {
			try (FileInputStream in = new FileInputStream(cache)) {
				Properties cached = new Properties();
				cached.load(in);
				params = cached;
			} catch (Exception e) {
				GardeviaDiagnostics.report(e);
			}
		}
		return params == null ? null : params.getProperty(key);
	}

	static boolean isUpdating() {
		return updating;
	}

	static void setReportLocation(boolean value) {
		reportLocation = value;
	}

	static void setUpdateOnlyWifi(boolean value) {
		updateOnlyWifi = value;
	}

	static void setUseCache(boolean value) {
		useCache = value;
	}
}

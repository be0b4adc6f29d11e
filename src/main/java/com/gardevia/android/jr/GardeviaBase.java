package com.gardevia.android.jr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

abstract class GardeviaBase {
	private static GardeviaBase instance = new GardeviaJR();

	private static boolean updateCheckStarted = false;
	
	private Handler eventHandler;
	private Handler updateHandler;
	
	static volatile boolean crashing = false;
	private static volatile boolean crashHandlerInstalled = false;
	
	GardeviaBase() {
		HandlerThread thread = new HandlerThread("Gardevia #1", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		eventHandler = new Handler(thread.getLooper());

		HandlerThread thread2 = new HandlerThread("Gardevia #2", Process.THREAD_PRIORITY_BACKGROUND);
		thread2.start();
		updateHandler = new Handler(thread2.getLooper());
	}

	static GardeviaBase getInstance() {
		return instance;
	}

	protected static void postEvent(int type, String id, String value, long count, boolean duration, boolean isUrgent) {
		try {
			instance.eventHandler.post(new GardeviaEventTask(type, id, value, count, duration, isUrgent));
		} catch (Exception ex) {
			GardeviaDiagnostics.report(ex);
		}
	}
	
	private static void postEventAt(int type, String id, String value, long count, boolean duration, boolean isUrgent, long time) {
		try {
			instance.eventHandler.post(new GardeviaEventTask(0, id, value, 1, false, false, time));
		} catch (Exception ex) {
			GardeviaDiagnostics.report(ex);
		}
	}
	
	protected static void postControl(int id, boolean set) {
		try {
			instance.eventHandler.post(new GardeviaEventTask(id, set));
		} catch (Exception ex) {
			GardeviaDiagnostics.report(ex);
		}
	}

	protected static void scheduleUpdate() {
		if (updateCheckStarted) {
			return;
		}
		
		Context context = GardeviaSettings.getContext();
		long time = System.currentTimeMillis();

		if (time - GardeviaSettings.getLastCheckTime(context) > 3 * DateUtils.DAY_IN_MILLIS) {
			updateCheckStarted = true;

			long lastUpdate = GardeviaSettings.getLastUpdateTime(context);
			File onlineFile = GardeviaSettings.getCacheFile(context, false);
			boolean needsUpdate = false;
			if (time - lastUpdate > DateUtils.DAY_IN_MILLIS && !onlineFile.exists()) {
				needsUpdate = true;
			} else if (time - lastUpdate > 3 * DateUtils.DAY_IN_MILLIS && onlineFile.exists()){
				needsUpdate = true;
			}

			if (needsUpdate) {
				instance.updateHandler.post(new GardeviaUpdateTask());
				GardeviaSettings.setLastUpdateTime(context, time);
			} else {
				GardeviaFlusher.flush();
			}
		}
	}

	public static void forcePost() {
		postControl(0, true);
	}
	
	public static String getConfigParams(String key, String defaultValue) {

        Context context = GardeviaSettings.getContext();

        String value = GardeviaSettings.getParam(context, key);
	    
		if (value != null) {
			return value;
		}
		
		return defaultValue;
	}

	public static void init(Context context) {
		GardeviaSettings.initialize(context);
	}

	public static void init(Context context, String secret) {
		GardeviaSettings.setAppSecret(secret);
		GardeviaSettings.initialize(context);
	}

	public static boolean isUpdating() {
		return GardeviaSettings.isUpdating();
	}
	
	public static void onCrashLog() {
		if (!crashHandlerInstalled) {
			crashHandlerInstalled = true;
			
			postControl(0, false);
			Thread.setDefaultUncaughtExceptionHandler(new GardeviaExceptionHandler());
		}
	}
	
	public static void onCreate(Context context) {
		postEvent(0, "C", context.getClass().getName(), 1, false, false);
	}

	public static void onCustomLog(String log) {
		postEvent(1, "C", log, 1, false, false);
	}

	public static void onDestroy(Context context) {
		postEvent(0, "D", context.getClass().getName(), 1, false, false);
	}

	public static void onEvent(String id) {
		onEvent(id, "", 1, false);
	}
	
	public static void onEvent(String id, long count) {
		onEvent(id, "", count, false);
	}

	public static void onEvent(String id, long count, boolean isUrgent) {
		onEvent(id, "", count, isUrgent);
	}

	public static void onEvent(String id, String value) {
		onEvent(id, value, 1, false);
	}

	public static void onEvent(String id, String value, long count) {
		onEvent(id, value, count, false);
	}

	public static void onEvent(String id, String value, long count, boolean isUrgent) {
		postEvent(9, id, value, count, false, isUrgent);
	}

	public static void onEvent(String id, String value, boolean isUrgent) {
		onEvent(id, value, 1, isUrgent);
	}

	public static void onEvent(String id, Map map) {
		onEvent(id, map, 1, false);
	}

	public static void onEvent(String id, Map map, long count) {
		onEvent(id, map, count, false);
	}

	public static void onEvent(String id, Map map, long count, boolean isUrgent) {
		StringBuilder sb = new StringBuilder();
		Set ms = map.entrySet();
		for (Iterator it = ms.iterator(); it.hasNext();) {
			Map.Entry o = (Map.Entry) it.next();
			String key = o.getKey().toString();
			String val = o.getValue().toString();
			sb.append(key).append("\u0001").append(val).append("\u0001");
		}
		postEvent(9, id, sb.toString(), count, false, isUrgent);
	}

	public static void onEvent(String id, Map map, boolean isUrgent) {
		onEvent(id, map, 1, isUrgent);
	}

	public static void onEvent(String id, boolean isUrgent) {
		onEvent(id, "", 1, isUrgent);
	}

	public static void onEventDuration(String id, long duration) {
		onEventDuration(id, "", duration, false);
	}

	public static void onEventDuration(String id, long duration, boolean isUrgent) {
		onEventDuration(id, "", duration, isUrgent);
	}
	
	public static void onEventDuration(String id, String value, long duration) {
		onEventDuration(id, value, duration, false);
	}

	public static void onEventDuration(String id, String value, long duration, boolean isUrgent) {
		postEvent(9, id, value, duration, true, isUrgent);
	}

	public static void onEventDuration(String id, Map map, long duration) {
		onEventDuration(id, map, duration, false);
	}
	
	public static void onEventDuration(String id, Map map, long duration, boolean isUrgent) {
		StringBuilder sb = new StringBuilder();
		Set ms = map.entrySet();
		for (Iterator it = ms.iterator(); it.hasNext();) {
			Map.Entry o = (Map.Entry) it.next();
			String key = o.getKey().toString();
			String val = o.getValue().toString();
			sb.append(key).append("\u0001").append(val).append("\u0001");
		}
		postEvent(9, id, sb.toString(), duration, true, isUrgent);
	}
	
	public static void onPageViewBegin(String id) {
		long time = System.currentTimeMillis();
		
		SessionTimer.start(time);
		
		postEventAt(0, "R", id, 1, false, false, time);
		GardeviaDiagnostics.trace("onPageViewBegin");
	}

	public static void onPageViewEnd(String id) {
		long time = System.currentTimeMillis();
		
		SessionTimer.stop(time);
		
		postEventAt(0, "P", id, 1, false, false, time);
		GardeviaDiagnostics.trace("onPageViewEnd");
	}

	public static void onPause(Context context) {
		long time = System.currentTimeMillis();
		
		SessionTimer.stop(time);
		
		postEventAt(0, "P", context.getClass().getName(), 1, false, false, time);
		GardeviaDiagnostics.trace("onPause");
	}

	public static void onResume(Context context) {
		long time = System.currentTimeMillis();
		
		SessionTimer.start(time);
		
		postEventAt(0, "R", context.getClass().getName(), 1, false, false, time);
		GardeviaDiagnostics.trace("onResume");
	}

	public static void setDebugMode(boolean value) {
		GardeviaDebug.debugMode = value;
	}

	public static void setReportLocation(boolean value) {
		GardeviaSettings.setReportLocation(value);
	}
	
	public static void setSessionContinueMillis(long interval) {
		SessionTimer.setContinueMillis(interval);
	}

	public static void setUpdateOnlyWifi(boolean isWifiOnly) {
		Context context = GardeviaSettings.getContext();
		int flag = context.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName());
		if (flag == PackageManager.PERMISSION_GRANTED) {
			GardeviaSettings.setUpdateOnlyWifi(isWifiOnly);
		} else {
			Log.w("GARDEVIA_JR", "Application does not have permission ACCESS_NETWORK_STATE.");
		}
	}

	public static void setUpdateUseCache(boolean isUseCache) {
		GardeviaSettings.setUseCache(isUseCache);
	}

	public static void startWithAppKey(String appkey) {
		startWithAppKey(appkey, null);
	}
	
	public static void startWithAppKey(String appkey, String channelid) {
		GardeviaSettings.setAppKey(appkey);
		GardeviaSettings.setChannel(channelid);
		
		int result = GardeviaSettings.checkAppKey(GardeviaSettings.getContext());
		if (result == 0) {
			postControl(0, false);
		}
	}

	public static void updateOnlineConfig() {
		Context context = GardeviaSettings.getContext();
		
		try {
			long time = System.currentTimeMillis();
			long last = GardeviaSettings.getLastOnlineConfigTime(context);
			long diff = time - last;
			
			if (diff > DateUtils.HOUR_IN_MILLIS) {
				instance.updateHandler.post(new GardeviaOnlineConfigTask());
				GardeviaSettings.setLastOnlineConfigTime(context, time);
			}
		} catch (Exception ex) {
			GardeviaDiagnostics.report(ex);
		}
	}
	
	abstract String getPlatformName();
}

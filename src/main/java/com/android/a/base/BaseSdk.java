/*
 * Lazily created singleton whose init sets the logging flag, then hands the application context to
 * DeviceInfo and PayConfig.
 */
package com.android.a.base;

import android.content.Context;

import com.android.a.base.config.PayConfig;
import com.android.a.base.device.DeviceInfo;
import com.android.a.base.log.Logger;

public class BaseSdk {
	private static BaseSdk instance;

	public static BaseSdk getInstance() {
		if (null == instance)
			instance = new BaseSdk();
		return instance;
	}

	public void init(Context context, String aid, boolean debug) {
		// Only the application context reaches the singletons, so an Activity passed in is never
		// kept by them.
		Context app = context.getApplicationContext();
		Logger.debug = debug;
		DeviceInfo.getInstance().setContext(app);
		PayConfig.getInstance().load(app, aid);
	}
}

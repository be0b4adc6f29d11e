/*
 * Starts the analytics with PayConfig's appId and channel, so PayConfig must be loaded before init
 * runs.
 */
package com.android.b.payment;

import android.content.Context;

import com.android.a.base.config.PayConfig;
import com.gardevia.android.jr.GardeviaJR;

class SdkInitializer {
	void init(Context context) {
		GardeviaJR.init(context);
		GardeviaJR.startWithAppKey(PayConfig.getInstance().getAppId(), PayConfig.getInstance().getChannelId());
	}
}

/*
 * Does nothing when the Wi-Fi-only switch is on and the active network is absent or not Wi-Fi. The
 * check time is recorded whether or not the fetch succeeded, because the config task reports its
 * own failures instead of throwing.
 */
package com.gardevia.android.jr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The scheduled update: refreshes the online config, records the check time, then flushes the events. */
final class GardeviaUpdateTask implements Runnable {
	@Override
	public void run() {
		Context context = GardeviaSettings.getContext();
		if (GardeviaSettings.updateOnlyWifi) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI)
				return;
		}
		// isUpdating is true for the whole fetch and upload, and the finally clears it even if a
		// step throws.
		GardeviaSettings.updating = true;
		try {
			new GardeviaOnlineConfigTask().run();
			GardeviaSettings.setLastCheckTime(context, System.currentTimeMillis());
			GardeviaFlusher.flush();
		} finally {
			GardeviaSettings.updating = false;
		}
	}
}

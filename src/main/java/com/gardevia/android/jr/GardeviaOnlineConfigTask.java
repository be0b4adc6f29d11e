/*
 * Fetches the config for the app key as a properties file, swaps it in whole under the
 * GardeviaSettings class lock that getParam also takes, and saves it to the config cache file when
 * caching is on; a failed fetch keeps the old parameters and is only reported.
 */
package com.gardevia.android.jr;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

final class GardeviaOnlineConfigTask implements Runnable {
	@Override
	public void run() {
		try (InputStream in = new URL(GardeviaSettings.url + "config?appkey=" + GardeviaFlusher.encode(GardeviaSettings.appKey)).openStream()) {
			Properties fetched = new Properties();
			fetched.load(in);
			synchronized (GardeviaSettings.class) {
				GardeviaSettings.params = fetched;
			}
			if (GardeviaSettings.useCache) {
				try (OutputStream out = new FileOutputStream(GardeviaSettings.getCacheFile(GardeviaSettings.getContext(), false))) {
					fetched.store(out, null);
				}
			}
		} catch (Exception ex) {
			GardeviaDiagnostics.report(ex);
		}
	}
}

/*
 * Owns the event file: store appends one line per event, and flush posts the whole file as one
 * body to url plus events, deleting the file only after a 200 reply so unsent lines wait for the
 * next flush. Both methods lock the class, so no line can land between the read and the delete.
 */
package com.gardevia.android.jr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;

final class GardeviaFlusher {
	static synchronized void store(String line) throws Exception {
		try (OutputStream out = new FileOutputStream(GardeviaSettings.getCacheFile(GardeviaSettings.getContext(), true), true)) {
			out.write((line + "\n").getBytes("UTF-8"));
		}
	}

	static synchronized void flush() {
		try {
			Context context = GardeviaSettings.getContext();
			File store = GardeviaSettings.getCacheFile(context, true);
			// Nothing happens without a server address or an event file; events stay stored until
			// both exist.
			if (GardeviaSettings.url == null || !store.exists())
				return;
			byte[] body = Files.readAllBytes(store.toPath());
			String query = "appkey=" + encode(GardeviaSettings.appKey) + "&channel=" + encode(GardeviaSettings.channel)
					+ "&platform=" + GardeviaBase.getInstance().getPlatformName();
			// Coordinates are added only when reporting is on, the fine-location permission is
			// granted and some enabled provider has a last fix.
			Location location = GardeviaSettings.reportLocation ? lastLocation(context) : null;
			if (location != null)
				query += "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
			if (GardeviaSettings.appSecret != null)
				query += "&sign=" + md5(new String(body, "UTF-8") + GardeviaSettings.appSecret);
			HttpURLConnection conn = (HttpURLConnection) new URL(GardeviaSettings.url + "events?" + query).openConnection();
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			if (conn.getResponseCode() == 200)
				store.delete();
		} catch (Exception ex) {
			GardeviaDiagnostics.report(ex);
		}
	}

	private static Location lastLocation(Context context) {
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return null;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null)
				return location;
		}
		return null;
	}

	static String encode(String s) throws Exception {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}

	private static String md5(String s) throws Exception {
		// %032x pads with leading zeros, so a digest that starts with zero bytes still gives 32
		// digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}
}

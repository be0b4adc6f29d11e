/*
 * Before each test the analytics statics are reset by hand, including GardeviaBase's private
 * updateCheckStarted flag through reflection. The analytics is then initialized, and a server
 * answering greeting=hello is started on the manifest's GARDEVIA_URL; it is stopped after each
 * test. Static state outlives a test within the JVM, so without this reset one test's key,
 * switches or parameters would carry into the next.
 */
package com.gardevia.android.jr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.HandlerThread;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import stubs.AnalyticsServer;

/** The app from the manifest, fresh analytics, the server on the manifest's address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final Context app = RuntimeEnvironment.getApplication();
	protected String url;
	protected AnalyticsServer server;

	@Before
	public void freshAnalytics() throws Exception {
		GardeviaSettings.appKey = GardeviaSettings.channel = GardeviaSettings.appSecret = null;
		GardeviaSettings.params = null;
		GardeviaSettings.reportLocation = GardeviaSettings.updateOnlyWifi = GardeviaDebug.debugMode = false;
		GardeviaSettings.useCache = true;
		Field started = GardeviaBase.class.getDeclaredField("updateCheckStarted");
		started.setAccessible(true);
		started.set(null, false);
		url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("GARDEVIA_URL");
		GardeviaJR.init(app);
		server = new AnalyticsServer(url, Collections.singletonMap("greeting", "hello"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Waits for the analytics threads: the events, the update they schedule, what that posts. */
	public static void idle() {
		// Each named looper is drained once in this order, so work that #2 queues back onto #1
		// runs, but a longer chain would stay queued; a thread that does not exist is skipped.
		for (String name : new String[] {"Gardevia #1", "Gardevia #2", "Gardevia #1"})
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().equals(name))
					shadowOf(((HandlerThread) t).getLooper()).idle();
	}

	protected String received() {
		return String.valueOf(server.received);
	}
}

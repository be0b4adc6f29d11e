package com.gardevia.android.jr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.*;
import android.net.*;

import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.*;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;

import stubs.AnalyticsServer;

public class GardeviaTest extends AppTestBase {
	private String stored() throws IOException {
		File store = GardeviaSettings.getCacheFile(app, true);
		return store.exists() ? new String(Files.readAllBytes(store.toPath()), "UTF-8") : "";
	}

	private void post() {
		GardeviaJR.forcePost();
		idle();
	}

	@Test
	public void startWithAppKeyFetchesTheConfigAndFlushesSignedButNotWithAnEmptyKey() throws Exception {
		GardeviaJR.init(app, "secret");
		GardeviaJR.onEvent("boot");
		GardeviaJR.startWithAppKey("");
		idle();
		assertTrue(server.received.isEmpty());
		GardeviaJR.startWithAppKey("key1", "ch1");
		idle();
		assertEquals("hello", GardeviaJR.getConfigParams("greeting", null));
		String[] upload = server.received.get(1).split("\n", 2);
		byte[] md5 = MessageDigest.getInstance("MD5").digest((upload[1] + "secret").getBytes("UTF-8"));
		assertEquals("/events?appkey=key1&channel=ch1&platform=Android&sign=" + String.format("%032x", new BigInteger(1, md5)), upload[0]);
		assertTrue(upload[1].contains("\"id\":\"boot\""));
	}

	@Test
	public void eventsInEachFormGoWithForcePostAndUrgentOnesAtOnce() throws Exception {
		GardeviaJR.onEvent("level", "3");
		GardeviaJR.onEvent("shop", Collections.singletonMap("car", "red"));
		GardeviaJR.onEvent("coins", 5);
		GardeviaJR.onEventDuration("race", 1200);
		idle();
		assertTrue(server.received.isEmpty());
		GardeviaJR.onCustomLog("tyres");
		post();
		for (String event : new String[] {"1,\"id\":\"C\",\"value\":\"tyres\"", "9,\"id\":\"level\",\"value\":\"3\",\"count\":1,\"duration\":false",
				"shop\",\"value\":\"car\\u0001red\\u0001", "coins\",\"value\":\"\",\"count\":5,", "race\",\"value\":\"\",\"count\":1200,\"duration\":true"})
			assertTrue(event, received().contains(event));
		GardeviaJR.onEvent("crashed", true);
		idle();
		assertTrue(received().contains("\"id\":\"crashed\""));
		assertEquals("", stored());
	}

	@Test
	public void pagesAndScreensAreRecordedWithTheirSession() throws Exception {
		GardeviaJR.setSessionContinueMillis(60000);
		GardeviaJR.onResume(app);
		GardeviaJR.onCreate(app);
		GardeviaJR.onPause(app);
		GardeviaJR.onPageViewBegin("garage");
		GardeviaJR.onPageViewEnd("garage");
		GardeviaJR.setSessionContinueMillis(0);
		Thread.sleep(5);
		GardeviaJR.onResume(app);
		GardeviaJR.onDestroy(app);
		post();
		String events = server.received.get(0).replaceAll("\\{\"type\":\\d,\"id\":\"(\\w)\".*?\"session\":(\\d+)}\n", "$1$2 ");
		assertTrue(events, events.matches("(?s).*\nR(\\d+) C\\1 P\\1 R\\1 P\\1 R(?!\\1 )(\\d+) D\\2 "));
	}

	@Test
	public void aCrashIsStoredWithTenFramesBeforeItIsHandedOn() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { throw new IllegalStateException("stored " + GardeviaSettings.getCacheFile(app, true).exists()); });
		try {
			GardeviaJR.onCrashLog();
			idle();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("engine"));
			fail();
		} catch (IllegalStateException handedOn) {
			assertEquals("stored true", handedOn.getMessage());
			String report = stored();
			assertTrue(report.startsWith("{\"type\":1,\"id\":\"E\""));
			assertEquals(11, report.split("\\\\n\\\\t").length);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
		post();
		assertTrue(received().contains("\\njava.lang.RuntimeException: engine\\n\\t"));
	}

	@Test
	public void onlineConfigIsFetchedAtMostHourly() {
		GardeviaJR.updateOnlineConfig();
		idle();
		assertEquals("hello", GardeviaJR.getConfigParams("greeting", "none"));
		assertEquals("none", GardeviaJR.getConfigParams("missing", "none"));
		GardeviaJR.updateOnlineConfig();
		idle();
		assertEquals(1, server.received.size());
	}

	@Test
	public void theConfigOutlastsARestartOnlyWithTheCache() {
		for (boolean useCache : new boolean[] {true, false}) {
			GardeviaJR.setUpdateUseCache(useCache);
			GardeviaSettings.setLastOnlineConfigTime(app, 0);
			GardeviaJR.updateOnlineConfig();
			idle();
			GardeviaSettings.params = null;
			assertEquals(useCache ? "hello" : "none", GardeviaJR.getConfigParams("greeting", "none"));
		}
	}

	@Test
	public void aWifiOnlyUpdateSkipsOtherNetworksAndIsUpdatingWhileItRuns() throws Exception {
		List<Boolean> updating = new Vector<Boolean>();
		server.stop();
		server = new AnalyticsServer(url, new HashMap<>()) {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				updating.add(GardeviaJR.isUpdating());
				super.handle(exchange);
			}
		};
		GardeviaJR.setUpdateOnlyWifi(true);
		GardeviaJR.onEvent("e");
		GardeviaJR.startWithAppKey("key1");
		idle();
		assertTrue(updating.isEmpty());
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		new GardeviaUpdateTask().run();
		assertEquals("[true, true]", updating.toString());
		assertFalse(GardeviaJR.isUpdating());
	}

	@Test
	public void uploadsCarryTheLocationWhenReported() {
		GardeviaJR.setReportLocation(true);
		shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.5);
		location.setLongitude(121.25);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
		GardeviaJR.onEvent("lap", true);
		idle();
		assertTrue(received(), received().contains("&lat=31.5&lng=121.25"));
	}

	@Test
	public void tracesAppearInDebugModeOnly() {
		GardeviaJR.onResume(app);
		assertTrue(ShadowLog.getLogsForTag("GARDEVIA_JR").isEmpty());
		GardeviaJR.setDebugMode(true);
		GardeviaJR.onResume(app);
		assertEquals("onResume", ShadowLog.getLogsForTag("GARDEVIA_JR").get(0).msg);
	}

	@Test
	public void eventsStayWhileTheServerIsDownAndGoWhenItIsBack() throws Exception {
		server.stop();
		GardeviaJR.onEvent("offline", true);
		idle();
		assertTrue(stored().contains("\"id\":\"offline\""));
		server = new AnalyticsServer(url, new HashMap<>());
		post();
		assertTrue(received().contains("\"id\":\"offline\""));
		assertEquals("", stored());
	}
}

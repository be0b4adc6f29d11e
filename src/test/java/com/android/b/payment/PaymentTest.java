/*
 * Robolectric tests of the payment layer and the base SDK, on AppTestBase's fresh analytics and
 * server. pay drives one PaymentLib payment and reads back the request the billing SDK logged
 * under the SdkPayServer tag. Listeners record each result as "eventId,errorId" in results, whose
 * order the asserts check.
 */
package com.android.b.payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.a.base.BaseSdk;
import com.android.a.base.config.PayConfig;
import com.android.a.base.device.DeviceInfo;
import com.gardevia.android.jr.AppTestBase;
import com.gardevia.android.jr.GardeviaJR;
import com.lyhtgh.pay.SdkPayServer;
import com.lyhtgh.pay.application.PayApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class PaymentTest extends AppTestBase {
	private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
	private final PaymentLib lib = PaymentLib.getInstance();
	private final List<String> results = new ArrayList<String>();

	/** The request that the billing SDK got, or null. */
	private String pay(String payPointNum) {
		// An empty aid makes the appId come from the config file.
		lib.initSDK(activity, "");
		// Clearing the log makes the first SdkPayServer entry this payment's request.
		ShadowLog.clear();
		lib.mircoPay(activity, "order-1", payPointNum, "", (eventId, errorId) -> results.add(eventId + "," + errorId));
		// The result comes back through a Handler, so the main looper must run before it reaches
		// the listener.
		ShadowLooper.idleMainLooper();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkPayServer");
		return logs.isEmpty() ? null : logs.get(0).msg;
	}

	@Test
	public void appStartReadiesTheBillingSdk() {
		// The app's startup alone must have given the billing SDK its context.
		assertSame(app, PayApplication.context);
	}

	@Test
	public void initSdkGivesTheConfiguredChannelAndANonEmptyAidAsAppId() {
		lib.initSDK(activity, "777");
		assertEquals("777", PayConfig.getInstance().getAppId());
		lib.initSDK(activity, "");
		// An empty aid falls back to the config's appId, 30001.
		assertEquals("30001", PayConfig.getInstance().getAppId());
		assertEquals("ch-demo", lib.getChannelId());
	}

	@Test
	public void payAnswersUnpaidThenPaid() {
		String request = pay("2");
		// Only the signature's 32 hex digits may vary; every other field must appear with these
		// values in this order.
		assertTrue(request, request.matches(".*orderId=order-1&merchantId=m-1001&appId=30001&appVersion=1&appName=CarZq&payPointNum=2&price=600"
				+ "&productName=New car&orderDesc=Unlock a car&cpChannelId=cp-01&sdkChannelId=sdk-01&payType=1&gameType=2"
				+ "&merchantSign=[0-9a-f]{32}&showUIKey=ui-1&ex=carzq,cp-01,-1"));
		SdkPayServer.setPaidForTest(true);
		pay("2");
		SdkPayServer.setPaidForTest(false);
		MicroPaymentRequest r = new MicroPaymentRequest();
		r.listener = (e, c) -> results.add(e + "," + c);
		new PaymentResultHandler(r).handleMessage(android.os.Message.obtain(null, 0, "result_status=1&failed_code="));
		// Unpaid gives 49,1 and paid gives 50,0, while a result_status=1 reply with an empty
		// failed_code gives 49,-1 from the handler directly.
		assertEquals("[49,1, 50,0, 49,-1]", results.toString());
	}

	@Test
	public void anUnknownPayPointSendsNothing() {
		// An unknown pay point number sends no request and calls no listener.
		assertNull(pay("99"));
		assertTrue(results.isEmpty());
	}

	@Test
	public void simOperatorMapsToItsProvider() {
		BaseSdk.getInstance().init(app, "", false);
		ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
		// Each entry is operator:expected provider, and ":0" checks an empty operator.
		for (String c : new String[] {"46000:1", "46002:1", "46007:1", "46001:2", "46006:2", "46003:3", "46005:3", "46011:3", "31026:0", ":0"}) {
			sim.setSimOperator(c.split(":")[0]);
			assertEquals(c, c.split(":", 2)[1], DeviceInfo.getInstance().getSimInfo().getProvidersName());
		}
		sim.setSimOperator("46001");
		// With operator 46001, the request's ex part must end in 1 instead of the -1 seen without
		// this setup.
		assertTrue(pay("1").endsWith("&ex=carzq,cp-01,1"));
	}

	@Test
	public void bootCompletedStartsTheBaseSdkAndTheAnalytics() {
		BaseSdk.getInstance().init(app, "777", false);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		idle();
		// After the boot broadcast, the first request the server gets must be the config fetch
		// with app key 30001, though init was given 777.
		assertTrue(received(), received().startsWith("[/config?appkey=30001"));
	}

	@Test
	public void lifecycleReachesTheAnalytics() {
		lib.initSDK(activity, "");
		lib.onResume(activity);
		lib.onPause(activity);
		lib.onDestroy(activity);
		GardeviaJR.forcePost();
		idle();
		// Resume, pause and destroy must each reach the server as events R, P and D carrying the
		// activity's class name.
		for (String id : new String[] {"R", "P", "D"})
			assertTrue(received().contains("\"id\":\"" + id + "\",\"value\":\"android.app.Activity\""));
	}
}

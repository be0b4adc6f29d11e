/*
 * Prints instead of asserting: a payment, an event, a forced post and a config fetch run, then the
 * fetched greeting and every request the server got are printed.
 */
package com.bramerio.CarZq;

import android.app.Activity;

import com.android.b.payment.PaymentLib;
import com.gardevia.android.jr.AppTestBase;
import com.gardevia.android.jr.GardeviaJR;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The game's part, run by the README's second command only: the base starts the app and the server. */
public class GameExample extends AppTestBase {
	@Test
	public void play() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		PaymentLib lib = PaymentLib.getInstance();
		lib.initSDK(activity, "");
		lib.onResume(activity);
		lib.mircoPay(activity, "order-1", "1", "", (eventId, errorId) -> System.out.println("pay result: eventId=" + eventId + " errorId=" + errorId));
		// The pay result is printed only after the main looper runs.
		ShadowLooper.idleMainLooper();
		GardeviaJR.onEvent("race_won", "track 3");
		GardeviaJR.forcePost();
		GardeviaJR.updateOnlineConfig();
		// idle waits for the event, post and config threads, so the greeting and the server's list
		// are complete when printed.
		idle();
		System.out.println("config greeting = " + GardeviaJR.getConfigParams("greeting", "none"));
		for (String request : server.received)
			System.out.println("server received: " + request);
		lib.onPause(activity);
	}
}

/*
 * Callback receiving a payment event id and its error id.
 */
package com.android.b.payment;

public interface MircoPaymentListener {
	void onPayEvent(int eventId, int errorId);
}

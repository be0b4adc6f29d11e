/* Stand-in for the vendor's billing SDK (can't be had): signs and logs a request, and answers unpaid. */
package com.lyhtgh.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lyhtgh.pay.application.PayApplication;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SdkPayServer {
	private static final SdkPayServer instance = new SdkPayServer();
	/** No real payment is made: only a test's own call may set this. */
	private static boolean paid;

	public static SdkPayServer getInstance() {
		return instance;
	}

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	public int initSdkPayServer() {
		return PayApplication.context != null ? 0 : -1;
	}

	public String getSignature(String secret, String[] pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2)
			sb.append(pairs[i]).append('=').append(pairs[i + 1]).append('&');
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.append("key=").append(secret).toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void startSdkServerPay(Activity activity, Handler handler, String request) {
		Log.i("SdkPayServer", "request: " + request);
		handler.sendMessage(handler.obtainMessage(0, paid ? "result_status=0" : "result_status=1&failed_code=1"));
	}

	/** Nothing is held between payments. */
	public void unInitSdkPayServer() {
	}
}

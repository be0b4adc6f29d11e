/*
 * Singleton holding the application context; each getSimInfo call returns a new SimInfo that reads
 * the current SIM operator through it, so setContext must come first or getProvidersName fails on
 * a null context.
 */
package com.android.a.base.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	private static final DeviceInfo instance = new DeviceInfo();
	private Context context;

	public static DeviceInfo getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public SimInfo getSimInfo() {
		return new SimInfo();
	}

	public class SimInfo {
		/** "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" any other operator or no SIM */
		public String getProvidersName() {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// No telephony service gives "", which matches no pattern and so maps to "0".
			String op = tm == null ? "" : String.valueOf(tm.getSimOperator());
			if (op.matches("4600[027]"))
				return "1";
			if (op.matches("4600[16]"))
				return "2";
			return op.matches("460(0[35]|11)") ? "3" : "0";
		}
	}
}

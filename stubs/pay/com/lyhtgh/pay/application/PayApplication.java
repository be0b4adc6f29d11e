/* Stand-in for the vendor's billing SDK (can't be had): keeps the app context that SdkPayServer needs. */
package com.lyhtgh.pay.application;

import android.content.Context;

public class PayApplication {
	public static Context context;

	public void a(Context context) {
		PayApplication.context = context;
	}
}

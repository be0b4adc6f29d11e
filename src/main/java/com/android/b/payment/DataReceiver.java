package com.android.b.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.a.base.BaseSdk;

public class DataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BaseSdk.getInstance().init(context, "", false);
	    new SdkInitializer().init(context);
	}
}

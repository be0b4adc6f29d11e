package com.android.b.payment;

import android.content.Context;

import com.android.a.base.BaseSdk;
import com.android.a.base.config.PayConfig;
import com.android.a.base.log.Logger;
import com.gardevia.android.jr.GardeviaJR;

public class PaymentLib {
	private static PaymentLib instance;

	public static PaymentLib getInstance() {
		if (null == instance)
			instance = new PaymentLib();
		return instance;
	}

	public String getChannelId() {
		return PayConfig.getInstance().getChannelId();
	}

	public void initSDK(Context context, String aid) {

		try {
			Logger.log("3in1", "=======PaymentLib init begin======");
			BaseSdk.getInstance().init(context, aid, true);
			Logger.log("3in1", "=======PaymentLib init success======");
		} catch (Exception e) {
			Logger.log("3in1", e);
		}
		new SdkInitializer().init(context);
	}

	public void mircoPay(Context context, String orderNumber, String payPointNum,
			String paramName2, MircoPaymentListener listener) {
		new MicroPaymentRequest().startPay(context, listener, orderNumber, payPointNum);
	}
	
	public void onDestroy(Context context){
		GardeviaJR.onDestroy(context);
	}
	
	public void onPause(Context context){
		GardeviaJR.onPause(context);
	}
	
	public void onResume(Context context){
		GardeviaJR.onResume(context);
	}
	
}

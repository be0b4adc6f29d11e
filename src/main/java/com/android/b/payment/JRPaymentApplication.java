package com.android.b.payment;

import android.app.Application;

import com.lyhtgh.pay.application.PayApplication;

public class JRPaymentApplication extends Application {

	private PayApplication payApplication;
	
	public JRPaymentApplication(){
		payApplication=new PayApplication();
	}
	@Override
	public void onCreate(){
		super.onCreate();
		payApplication.a(getApplicationContext());
	}
}

package com.android.b.payment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.android.a.base.config.PayConfig;
import com.android.a.base.config.PayPoint;
import com.android.a.base.device.DeviceInfo;
import com.android.a.base.log.Logger;
import com.lyhtgh.pay.SdkPayServer;

public final class MicroPaymentRequest{

	/** 订单号 */
    private String orderId;
    
    /** 计费点编号 */
    private String payPointNum;
    
    private Context context;
    
    /** 支付结果回调接口 */
    MircoPaymentListener listener;
   
    /** 支付结果处理器 */
    private Handler handler;

    public MicroPaymentRequest() {
    	
    	this.handler = new PaymentResultHandler(this);
    }

    public final void startPay(Context context, MircoPaymentListener listener, String orderId,
        String payPointNum) {// 发起支付请求
        this.orderId = orderId;
        this.payPointNum = payPointNum;
        this.listener = listener;
        this.context = context;
        
        PayPoint payPoint = PayConfig.getInstance().getPayPoints()
            .get(payPointNum);
        if (payPoint == null) {
          // 计费点不存在时不发起支付
            return;
        }
        String appSecret = PayConfig.getInstance().getAppSecret();
        String appVersion ="";
        String appName ="";
        try {
        	PackageInfo info =context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        	ApplicationInfo appInfo =context.getApplicationInfo();
        	appVersion =info.versionCode+"";
        	appName =(String) context.getPackageManager().getApplicationLabel(appInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        String orderDesc = payPoint.getOrderDesc();
        String productName = payPoint.getProductName();
        String price = payPoint.getPrice();
        String cpChannelId = PayConfig.getInstance().getCpChannelId();
        String sdkChannelId = PayConfig.getInstance().getSdkChannelId();
        String payType = PayConfig.getInstance().getPayType();
        String gameType = PayConfig.getInstance().getGameType();
        String appId = PayConfig.getInstance().getAppId();
        String merchantId = PayConfig.getInstance().getMerchantId();
        String merchantSign = "";
        String showUIKey = PayConfig.getInstance().getShowUIKey();
        String ex = PayConfig.getInstance().getExtraInfo()+",";
        ex += cpChannelId+",";
        String  provider =DeviceInfo.getInstance().getSimInfo().getProvidersName();
        if (provider.equals("1")) {
        	ex += 0;
        }else if (provider.equals("2")) {
        	ex += 1;
        }else if (provider.equals("3")) {
        	ex += 2;
        }else {
        	ex += -1;
		}
        
        SdkPayServer payServer = SdkPayServer.getInstance();
        if (payServer.initSdkPayServer() == 0) {
	        merchantSign = payServer.getSignature(appSecret, new String[] { "orderId", 	orderId, 
	        																  "merchantId", merchantId, 
	        																  "appId", 		appId, 
	        																  "appVersion", appVersion, 
	        																  "appName", 	appName, 
	        																  "payPointNum", payPointNum, 
	        																  "price", 		price, 
	        																  "productName", productName, 
	        																  "orderDesc", 	orderDesc,
	        																  "cpChannelId", cpChannelId, 
	        																  "sdkChannelId", sdkChannelId, 
	        																  "payType", 	payType, 
	        																  "gameType", 	gameType });
	        
	        String requestParamsStr = "orderId="	   + orderId 
	        						+ "&merchantId="   + merchantId
	        						+ "&appId="		   + appId
	        						+ "&appVersion="   + appVersion
	        						+ "&appName="	   + appName
	        						+ "&payPointNum="  + payPointNum
	        						+ "&price="		   + price
	        						+ "&productName="  + productName 
	        						+ "&orderDesc="	   + orderDesc
	        						+ "&cpChannelId="  + cpChannelId
	        						+ "&sdkChannelId=" + sdkChannelId 
	        						+ "&payType="      + payType
	        						+ "&gameType="	   + gameType
	        						+ "&merchantSign=" + merchantSign
	        						+ "&showUIKey=" + showUIKey
	        						+ "&ex=" +ex
	        						;
	        
	    	Logger.info("jrlib","jrlib info:payNum->"+payPointNum+";payprice->"+price+";productName->"+productName);
	        payServer.startSdkServerPay((Activity)context, this.handler, requestParamsStr);
        }
    }

}

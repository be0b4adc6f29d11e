package com.android.b.payment;

import android.os.Handler;
import android.os.Message;

import com.lyhtgh.pay.SdkPayServer;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 支付结果回调
 *
 */
final class PaymentResultHandler extends Handler {
  
    private final MicroPaymentRequest request;

    PaymentResultHandler(MicroPaymentRequest request) {
        this.request = request;
    }

    @Override
    public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      String result = (String)msg.obj;
      int eventId = 49;
      int errorId = -1;
      if(result!=null){
    	  String[] resultStrArr =result.split("&|=");
    	  Map<String, String> resultInfoMap = new HashMap<String, String>();
    	  for(int i=0;i+1<resultStrArr.length;i+=2){
    		  resultInfoMap.put(resultStrArr[i], resultStrArr[i+1]);
    	  }
    	  String resultStatus = resultInfoMap.get("result_status");
    	  if(resultStatus!=null&&Integer.parseInt(resultStatus)==0){
    		  errorId = 0;
    		  eventId = 50;
    	  }else {
    		  if(request.listener!=null){
    			  String failedCode = resultInfoMap.get("failed_code");
    			  if(failedCode!=null){
    				  errorId =Integer.parseInt(failedCode);
    			  }
    		  }
    	  }
      }
      if(request.listener!=null){
    	  request.listener.onPayEvent(eventId, errorId);
      }
      SdkPayServer.getInstance().unInitSdkPayServer();
    }

}

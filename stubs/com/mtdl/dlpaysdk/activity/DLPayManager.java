// Stand-in for the DLPay WeChat payment SDK: takes no payment. It logs the order under the tag
// DLPayManager and answers 2 (unpaid), unless a test's own call to setResult gives another result.
package com.mtdl.dlpaysdk.activity;

import android.content.Context;
import android.util.Log;

import com.mtdl.dlpaysdk.callback.DLCallBack;

import java.util.Arrays;

public class DLPayManager {

	private static String resultCode = "2", resultMsg = "";

	public static DLPayManager getInstance(Context context, String appId) {
		return new DLPayManager();
	}

	/** For tests only. */
	public static void setResult(String code, String msg) {
		resultCode = code;
		resultMsg = msg;
	}

	public void startDLPaysdkWithSignForMorePkg(String signature, String clientIp,
			String subject, String amount, String body, String mchntOrderNo,
			String notifyUrl, String extra1, String extra2, String extra3,
			String payType, String appInfo, DLCallBack callBack) {
		Log.i("DLPayManager", Arrays.asList(signature, clientIp, subject, amount, body,
				mchntOrderNo, notifyUrl, extra1, extra2, extra3, payType, appInfo).toString());
		callBack.dlPayResult(resultCode, resultMsg);
	}
}

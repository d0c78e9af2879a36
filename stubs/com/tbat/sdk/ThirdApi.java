// Stand-in for the ThirdApi WeChat payment SDK: takes no payment. It logs the pay parameters under
// the tag ThirdApi and answers unpaid, unless a test's own call to setPaid(true) says otherwise.
package com.tbat.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class ThirdApi {

	private static final ThirdApi instance = new ThirdApi();
	private boolean paid;

	public static ThirdApi getInstance() {
		return instance;
	}

	/** For tests only. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void wxPay(Activity activity, HashMap<String, String> params,
			IThirdCallback callback, boolean debug) {
		Log.i("ThirdApi", "wxPay " + params);
		if (paid) {
			callback.onPaySuccess();
		} else {
			callback.onPayFailed("unpaid");
		}
	}
}

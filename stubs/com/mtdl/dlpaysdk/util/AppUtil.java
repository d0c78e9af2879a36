// Stand-in for the DLPay payment SDK's app helper: the app's real label and package.
package com.mtdl.dlpaysdk.util;

import android.content.Context;

public class AppUtil {

	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}

// Stand-in for the Toutiao (今日头条) analytics SDK: sends nothing, writes each report to the Android
// log under the tag EventUtils.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

	public static void setPurchase(String type, String name, String id, int num,
			String channel, String currency, boolean success, int amount) {
		Log.i("EventUtils", "purchase " + type + " " + name + " " + id + " " + num
				+ " " + channel + " " + currency + " " + success + " " + amount);
	}
}

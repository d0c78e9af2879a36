// Stand-in for the GDT (广点通) action SDK: sends nothing, writes each report to the Android log
// under the tag GDTAction.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

	public static void logAction(String action, JSONObject params) {
		Log.i("GDTAction", action + " " + params);
	}
}

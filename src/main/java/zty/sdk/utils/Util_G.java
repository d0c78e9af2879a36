/*
 * Writes to the Android log: debug at debug level under the tag Util_G, and debug_i at info level
 * under the caller's tag.
 */
package zty.sdk.utils;

import android.util.Log;

public class Util_G {

	public static void debug(String msg) {
		Log.d("Util_G", msg);
	}

	public static void debug_i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

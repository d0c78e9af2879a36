/*
 * Looks resources up by name in the app's own package at run time, for example getResId(ctx,
 * "webwxpay") for the pay WebView. getIdentifier gives 0 when no such layout or id exists.
 */
package zty.sdk.utils;

import android.content.Context;

public class Helper {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}

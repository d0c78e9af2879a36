/*
 * Reads one decoded query parameter: ("pay_no", ".../result.do?pay_no=P1") gives "P1", and a
 * missing parameter gives null.
 */
package zty.sdk.utils;

import android.net.Uri;

public class StringUtil {

	/** 取 url 中参数 name 的值 */
	public static String getDataPayNo(String name, String url) {
		return Uri.parse(url).getQueryParameter(name);
	}
}

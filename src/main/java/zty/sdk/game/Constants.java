/*
 * Holds the pay server's base URL as a mutable static, which callers such as the tests repoint
 * before any request is built.
 */
package zty.sdk.game;

public class Constants {

	/** 支付服务器地址，默认指向本机 */
	public static String SERVER_URL = "http://127.0.0.1:8080";
}

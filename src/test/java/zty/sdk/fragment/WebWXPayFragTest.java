/*
 * Drives WebPayActivity and its WebWXPayFrag under Robolectric against a local PayServer. It
 * checks the order page URL, the WebViewClient's handling of WeChat and close links, the delayed
 * pay state queries and the purchase reports. setUp points Constants.SERVER_URL at the server and
 * builds the GameSDK the screen will find; each test opens the screen for one payway and calls the
 * client's hooks by hand. Queries run on GameSDK's own thread, so askPayState waits in real time
 * for them. Reports are counted from the log lines that the EventUtils and GDTAction stubs write.
 */
package zty.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;
import zty.sdk.activity.WebPayActivity;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.model.Account;
import zty.sdk.utils.Helper;

@RunWith(RobolectricTestRunner.class)
public class WebWXPayFragTest {

	private GameSDK sdk;
	private PayServer server;
	private Activity activity;
	private WebView webView;

	@Before
	public void setUp() throws Exception {
		// Port 0 takes a free port, so the address must always be read back through server.url().
		server = new PayServer(0);
		Constants.SERVER_URL = server.url();
		// Built after SERVER_URL is set and before any open, so this is the instance getOkInstance
		// returns when the screen opens.
		sdk = new GameSDK(RuntimeEnvironment.getApplication());
		sdk.account = new Account("player1");
		sdk.gameId = 7;
		sdk.packetId = 9;
		sdk.requestAmount = 6;
		sdk.mzcharge = 30;
		sdk.coinName = "元宝";
		sdk.sendJRTTFlag = "1";
		sdk.sendGDTFlag = "1";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void open(int payway) {
		// Each call builds a fresh activity, so isFinishing and page() always refer to the latest
		// screen.
		activity = Robolectric.buildActivity(WebPayActivity.class,
				new Intent().putExtra("payway", payway)).setup().get();
		webView = (WebView) activity.findViewById(Helper.getResId(activity, "webwxpay"));
	}

	private JSONObject loadedOrder(String path, String isMzCharge) throws Exception {
		String url = shadowOf(webView).getLastLoadedUrl();
		// The order travels after payorderjson= as Base64 of its UTF-8 JSON. The basic decoder
		// rejects line breaks and URL-safe characters, so the payload must be unwrapped standard
		// Base64.
		String prefix = server.url() + path + "?isMzCharge=" + isMzCharge + "&payorderjson=";
		assertTrue(url, url.startsWith(prefix));
		return new JSONObject(new String(Base64.getDecoder().decode(url.substring(prefix.length())), "UTF-8"));
	}

	private WebViewClient page() {
		return shadowOf(webView).getWebViewClient();
	}

	@Test
	public void opensThePayPageOfEachPayWayWithTheSignedOrder() throws Exception {
		// Each row gives the payway passed to the activity, the page path expected for it, and the
		// value expected in the order's payway field.
		String[][] ways = { { "6", "/param/ThirdPay/CreateOrder.jsp", "bbnwxpay" },
				{ "2", "/nowpay/wxorder.do", "nowwxpay" }, { "3", "/wxofficial/order.do", "wxofficialpay" } };
		for (String[] way : ways) {
			open(Integer.parseInt(way[0]));
			JSONObject order = loadedOrder(way[1], "0");
			// The same expected sign for all three ways shows that the signed content leaves
			// payway out. This hex string follows from the setUp values and must be redone if they
			// or the signing change.
			assertEquals("45e7fbc5108869726e80028de0247be9", order.getString("sign"));
			assertEquals(way[2], order.getString("payway"));
			assertEquals(6, order.getInt("total_fee"));
			assertEquals("player1", order.getString("user_id"));
		}
		// With isMzCharge on, the URL carries isMzCharge=1 and the order takes amount from
		// mzcharge (30) instead of total_fee. It also names the way under chargeWay and gets
		// another sign.
		sdk.isMzCharge = true;
		open(2);
		JSONObject order = loadedOrder("/nowpay/wxorder.do", "1");
		assertEquals("e7520c45c08c00221b8f4f8ac090376b", order.getString("sign"));
		assertEquals(30, order.getInt("amount"));
		assertEquals("nowwxpay", order.getString("chargeWay"));
	}

	@Test
	public void handsTheWeChatLinkToWeChatOrClosesTheScreen() {
		String link = "weixin://wap/pay?prepayid=1";
		open(6);
		// With no com.tencent.mm installed, the client returns false, shows a toast and finishes
		// the screen instead of opening the link.
		assertFalse(page().shouldOverrideUrlLoading(webView, link));
		assertEquals("当前手机没有安装微信，请安装微信后重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Robolectric's package manager now reports WeChat as installed, so the link goes out as
		// an ACTION_VIEW Intent and the client returns true.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		open(6);
		assertTrue(page().shouldOverrideUrlLoading(webView, link));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(link, started.getDataString());
		assertTrue(activity.isFinishing());

		open(6);
		page().shouldOverrideUrlLoading(webView, "hm://close");
		assertTrue(activity.isFinishing());
	}

	/** Lets the pay state query's five seconds pass, and its answer reach the main thread. */
	private void askPayState() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs the main-looper tasks due within the next 5 s of fake time, which starts the
		// scheduled query.
		main.idleFor(Duration.ofSeconds(5));
		// The HTTP request runs on a real thread, so this waits up to 500 × 10 ms = 5 s of real
		// time until its answer is posted. If no answer arrives, the final idle runs nothing.
		for (int i = 0; i < 500 && main.isIdle(); i++) {
			Thread.sleep(10);
		}
		main.idle();
	}

	/**
	 * Counts the log lines under tag whose message contains text; Robolectric clears the log
	 * between tests.
	 */
	private int logs(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			count += item.msg.contains(text) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void reportsAWebPaymentOnceThePayServerSaysItIsPaid() throws Exception {
		open(3);
		// onLoadResource is called by hand, so nothing is fetched from the URL; the pay_no in it
		// starts the query.
		page().onLoadResource(webView, server.url() + "/wxofficial/result.do?pay_no=P1");
		askPayState();
		// The first answer is unpaid, and it is logged once under Util_G.
		assertEquals(1, logs("Util_G", "查询订单状态:false"));
		server.markPaid("P1");
		// A false answer brings one more query 5 s later, which now finds P1 paid and reports it.
		askPayState();
		assertEquals(1, logs("EventUtils", "官方-微信"));
		// The GDT value 600 is requestAmount 6 times 100.
		assertEquals(1, logs("GDTAction", "PURCHASE {\"value\":600"));

		sdk.sendJRTTFlag = "0";
		sdk.sendGDTFlag = "0";
		// With both flags set to "0", loading the same result page again adds no report, and both
		// counts stay at 1.
		page().onLoadResource(webView, server.url() + "/wxofficial/result.do?pay_no=P1");
		askPayState();
		assertEquals(1, logs("EventUtils", "官方-微信"));
		assertEquals(1, logs("GDTAction", "PURCHASE"));
	}

	@Test
	public void asksAboutAnUnpaidOrderTwiceOnly() throws Exception {
		open(6);
		page().onLoadResource(webView, server.url() + "/result.do?pay_no=P2");
		// Three waits see only two queries: after a second false answer no further query is
		// scheduled, and nothing is reported.
		askPayState();
		askPayState();
		askPayState();
		assertEquals(2, logs("Util_G", "查询订单状态:false"));
		assertEquals(0, logs("EventUtils", "purchase"));
	}

	@Test
	public void showsWhyThePayServerCouldNotBeAsked() throws Exception {
		open(6);
		// Stopping the server first makes the query fail, so GameSDK calls GetError, a toast shows
		// and no state is logged.
		server.stop();
		page().onLoadResource(webView, server.url() + "/result.do?pay_no=P3");
		askPayState();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, logs("Util_G", "查询订单状态"));
	}

	@Test
	public void reportsAnAlipayReturnAtOnce() {
		open(6);
		// The Alipay return URL is reported straight away, without waiting or asking the pay
		// server.
		page().onLoadResource(webView, server.url() + "/alipay/return_url_sdk2?out_trade_no=1");
		assertEquals(1, logs("EventUtils", "支付宝"));
		assertEquals(1, logs("GDTAction", "官方-支付宝"));
	}
}

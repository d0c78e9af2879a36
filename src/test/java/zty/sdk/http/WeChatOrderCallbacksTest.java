/*
 * Feeds orders straight into the three WeChat order callbacks. It checks what they pass to the
 * ThirdApi and DLPayManager stubs, the toast each answer gives, the purchase reports and whether
 * the activity finishes. setUp builds the GameSDK the callbacks read amounts, names and report
 * flags from, plus a bare activity for them to finish. Each test sets the stubs' answers, and
 * tearDown resets them.
 */
package zty.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.tbat.sdk.ThirdApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.game.GameSDK;
import zty.sdk.model.WeiXinOrdertjyInfoNow;
import zty.sdk.model.WeiXinOrderzInfoNow;
import zty.sdk.model.WeiXinOrderzlyInfoNow;

@RunWith(RobolectricTestRunner.class)
public class WeChatOrderCallbacksTest {

	/**
	 * Order JSON with ZpayInfo's keys, shared by the tjy and z tests.
	 */
	private static final String ZPAY = "{\"channel_id\":\"c1\",\"key\":\"k1\",\"app_id\":\"a1\","
			+ "\"amount\":\"600\",\"dp\":\"d1\",\"cp_param\":\"p1\"}";

	private Activity activity;

	@Before
	public void setUp() {
		GameSDK sdk = new GameSDK(RuntimeEnvironment.getApplication());
		sdk.requestAmount = 6;
		sdk.coinName = "元宝";
		sdk.gameName = "game1";
		sdk.sendJRTTFlag = "1";
		sdk.sendGDTFlag = "1";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Both stubs keep their answer in static state, so it is put back to unpaid before the
		// next test runs.
		ThirdApi.getInstance().setPaid(false);
		DLPayManager.setResult("2", "");
	}

	private static String lastLog(String tag) {
		// Returns the last message under tag; it throws if nothing was logged under that tag.
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}

	private void assertPaid(String payType) {
		// Runs the posted main-thread work first, so the toast, reports and finish have already
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lastLog("EventUtils").contains(payType));
		// The value 600 is requestAmount 6 times 100.
		assertTrue(lastLog("GDTAction").startsWith("PURCHASE {\"value\":600"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tjyOrderIsPaidThroughThirdApi() {
		WeiXinOrdertjyInfoNow order = new WeiXinOrdertjyInfoNow();
		order.setOrderInfo(JSON.parseObject(ZPAY));
		new WeChatOrdertjyInfoNowHttpCb(activity).onSuccess(order);
		shadowOf(Looper.getMainLooper()).idle();
		String params = lastLog("ThirdApi");
		// Expected keys are the ZPAY keys renamed, plus appName from gameName, pricePointName from
		// coinName and packageName from the test app's package.
		for (String param : new String[] { "channelId=c1", "key=k1", "appId=a1", "money=600", "qd=d1",
				"cpParam=p1", "appName=game1", "pricePointName=元宝", "packageName=zty.sdk" }) {
			assertTrue(params, params.contains(param));
		}
		// The stub's default unpaid answer gives a failure toast and leaves the screen open.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		ThirdApi.getInstance().setPaid(true);
		new WeChatOrdertjyInfoNowHttpCb(activity).onSuccess(order);
		assertPaid("拓建源支付-微信");

		// A failed order request shows its message as the toast.
		new WeChatOrdertjyInfoNowHttpCb(activity).onFailure(500, "下单失败");
		assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zOrderIsPaidThroughThirdApi() {
		WeiXinOrderzInfoNow order = new WeiXinOrderzInfoNow();
		order.setOrderInfo(JSON.parseObject(ZPAY));
		new WeChatOrderzInfoNowHttpCb(activity).onSuccess(order);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lastLog("ThirdApi").contains("money=600"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		ThirdApi.getInstance().setPaid(true);
		// The constructor that also takes a Handler must behave the same way.
		new WeChatOrderzInfoNowHttpCb(new Handler(), activity).onSuccess(order);
		assertPaid("掌支付-微信");
	}

	@Test
	public void zlyOrderResultCodesGiveTheirToasts() {
		WeiXinOrderzlyInfoNow order = new WeiXinOrderzlyInfoNow();
		order.setOrderInfo(JSON.parseObject("{\"appid\":\"a1\",\"signature\":\"s1\",\"clientIp\":\"ip1\","
				+ "\"amount\":\"600\",\"mchntOrderNo\":\"o1\",\"notifyUrl\":\"n1\"}"));
		new WeChatOrderzlyInfoNowHttpCb(activity).onSuccess(order);
		shadowOf(Looper.getMainLooper()).idle();
		// Positions follow startDLPaysdkWithSignForMorePkg: coinName serves as both subject and
		// body, the three extras are empty, payType is wechat and appInfo reads WebPay|zty.sdk.
		assertEquals("[s1, ip1, 元宝, 600, 元宝, o1, n1, , , , wechat, WebPay|zty.sdk]", lastLog("DLPayManager"));
		// Code 2, the stub's default, gives the pending toast and leaves the screen open.
		assertEquals("待支付", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Each row gives a result code, a message, the expected toast and whether the screen
		// finishes. Code -1 appends the message, or 空值 when the message is empty, and finishes the
		// screen.
		String[][] results = { { "1", "", "用户取消支付", "open" }, { "7", "", "支付失败", "open" },
				{ "-1", "", "支付失败 空值", "finished" }, { "-1", "余额不足", "支付失败 余额不足", "finished" } };
		for (String[] result : results) {
			// A fresh activity per row, so one row's finish cannot satisfy the next row's check.
			activity = Robolectric.buildActivity(Activity.class).setup().get();
			DLPayManager.setResult(result[0], result[1]);
			new WeChatOrderzlyInfoNowHttpCb(activity).onSuccess(order);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(result[2], ShadowToast.getTextOfLatestToast());
			assertEquals(result[3], activity.isFinishing() ? "finished" : "open");
		}

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Code 0 is the paid case.
		DLPayManager.setResult("0", "");
		new WeChatOrderzlyInfoNowHttpCb(activity).onSuccess(order);
		assertPaid("微信-掌灵云支付");
	}
}

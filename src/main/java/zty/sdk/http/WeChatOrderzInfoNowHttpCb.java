/*
 * Runs the same ZpayInfo flow as the other order callback: onSuccess parses the order info, map()
 * fills the shared string map, and goto_url posts a message whose handler calls ThirdApi.wxPay
 * with that map. Because the handler reads the map field at run time, map() has to finish before
 * the message is posted. A successful payment reports the purchase to each tracker whose GameSDK
 * flag is "1" and then finishes the activity. A request error or a failed payment only shows a
 * toast.
 */
package zty.sdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;
import com.tbat.sdk.IThirdCallback;
import com.tbat.sdk.ThirdApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.model.WeiXinOrderzInfoNow;
import zty.sdk.model.ZpayInfo;
import zty.sdk.utils.Util_G;

public class WeChatOrderzInfoNowHttpCb implements
		HttpCallback<WeiXinOrderzInfoNow> {
	private Activity mContext;
	private ZpayInfo zpayInfo;

	private Handler mhandler;

	/**
	 * The handler given here is stored in mhandler; the one-argument constructor leaves mhandler
	 * null.
	 */
	public WeChatOrderzInfoNowHttpCb(Handler handler, Activity activity) {
		this.mhandler = handler;
		this.mContext = activity;
	}

	public WeChatOrderzInfoNowHttpCb(Activity activity) {
		mContext = activity;
	}

	@Override
	public void onSuccess(WeiXinOrderzInfoNow object) {
		// fastjson parses the string form of the order info, so its keys must match ZpayInfo's
		// property names.
		zpayInfo = JSON.parseObject(object.getOrderInfo().toString(),
				ZpayInfo.class);
		map();

		goto_url(zpayInfo.getKey());
	}

	private HashMap<String, String> map;
	private static String pricePointId = "0";
	private static String pricePointDec = "道具购买";

	/**
	 * The values are the ZpayInfo fields plus the game and coin names taken from the GameSDK
	 * instance; an amount of 600 becomes the string "600".
	 */
	private void map() {
		map = new HashMap<String, String>();
		map.put("channelId", zpayInfo.getChannel_id());
		map.put("key", zpayInfo.getKey());
		map.put("appId", zpayInfo.getApp_id());
		map.put("appName", GameSDK.getOkInstance().gameName);
		map.put("appVersion", "3.9.3");
		map.put("packageName", mContext.getPackageName());
		map.put("money", String.valueOf(zpayInfo.getAmount()));
		System.out.println("--------------------因为掌支付金额单位是分"
				+ String.valueOf(zpayInfo.getAmount()));
		map.put("pricePointDec", pricePointDec);
		map.put("pricePointName", GameSDK.getOkInstance().coinName);
		map.put("qd", zpayInfo.getDp());
		map.put("cpParam", zpayInfo.getCp_param());
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * With no Looper passed, this handler runs on the thread that built this object, so the wxPay
	 * call happens there too.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("--------------" + msg);
			System.out.println("--------------" + map);
			ThirdApi.getInstance().wxPay(mContext, map, payCallback, false);
		}
	};

	/**
	 * The handler ignores result and reads the map field when it runs.
	 */
	public void goto_url(String result) {
		Util_G.debug_i("LINILQTEST", "wechat== " + result);
		Message message = handler.obtainMessage(1);
		message.obj = result;
		message.sendToTarget();
	}

	IThirdCallback payCallback = new IThirdCallback() {

		@Override
		public void onPaySuccess() {
			Toast.makeText(mContext, "支付成功", Toast.LENGTH_LONG).show();
			// Flags are compared as strings; anything other than "1" skips that report.
			if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
				Util_G.debug("今日头条上报数据-支付");
				EventUtils.setPurchase("支付", GameSDK.getOkInstance().coinName,
						GameSDK.getOkInstance().coinName,
						GameSDK.getOkInstance().requestAmount, "掌支付-微信",
						"RMB", true,
						GameSDK.getOkInstance().requestAmount);
			}
			if (GameSDK.getOkInstance().sendGDTFlag.equals("1")) {
				try {
					JSONObject purchaseJO = new JSONObject();
					purchaseJO
							.put("value", GameSDK.getOkInstance().requestAmount * 100);
					purchaseJO.put("name", GameSDK.getOkInstance().coinName);
					purchaseJO.put("payType", "掌支付-微信");
					GDTAction.logAction("PURCHASE", purchaseJO);
					Util_G.debug("广点通上报数据-支付");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The activity is closed only after success.
			mContext.finish();
		}

		@Override
		public void onPayFailed(String fail_result) {
			Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
		}
	};

}

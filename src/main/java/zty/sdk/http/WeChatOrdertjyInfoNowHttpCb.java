/*
 * Turns a successful order response into a payment: onSuccess parses the order info into a
 * ZpayInfo, map() copies its fields and GameSDK settings into a string map, and goto_url posts a
 * message whose handler passes that map to ThirdApi.wxPay. map() must run before goto_url, because
 * the handler reads the shared map field. On payment success it may report the purchase, then
 * finishes the activity.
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
import zty.sdk.model.WeiXinOrdertjyInfoNow;
import zty.sdk.model.ZpayInfo;
import zty.sdk.utils.Util_G;

public class WeChatOrdertjyInfoNowHttpCb implements
		HttpCallback<WeiXinOrdertjyInfoNow> {

	private Activity mContext;
	private ZpayInfo zpayInfo;

	public WeChatOrdertjyInfoNowHttpCb(Activity activity) {
		mContext = activity;
	}

	@Override
	public void onSuccess(WeiXinOrdertjyInfoNow object) {
		// The order info is turned into a string and parsed again by fastjson, so its keys must
		// match ZpayInfo's property names.
		zpayInfo = JSON.parseObject(object.getOrderInfo().toString(),
				ZpayInfo.class);
		map();
		goto_url(zpayInfo.getKey());
	}

	private HashMap<String, String> map;
	private static String pricePointId = "0";
	private static String pricePointDec = "道具购买";

	/**
	 * Every value must be a string, so the amount goes through String.valueOf; a ZpayInfo amount
	 * of 600 is sent as "600".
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
		System.out.println("-------------------因为拓建源支付金额单位是分"
				+ String.valueOf(zpayInfo.getAmount()));
		map.put("pricePointDec", pricePointDec);
		map.put("pricePointName", GameSDK.getOkInstance().coinName);
		map.put("qd", zpayInfo.getDp());
		map.put("cpParam",zpayInfo.getCp_param());
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * This is built without a Looper argument, so it binds to the thread that constructs this
	 * callback, and that thread must have a Looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ThirdApi.getInstance().wxPay(mContext, map, payCallback, false);
		}
	};
	
	/**
	 * This only posts message 1; the payment starts when the handler processes it.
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

			// Each tracker reports on its own, only when its GameSDK flag is exactly "1".
			if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
				Util_G.debug("今日头条上报数据-支付");
				EventUtils.setPurchase("支付", GameSDK.getOkInstance().coinName,
						GameSDK.getOkInstance().coinName,
						GameSDK.getOkInstance().requestAmount, "拓建源支付-微信",
						"RMB", true,
						GameSDK.getOkInstance().requestAmount);
			}

			if (GameSDK.getOkInstance().sendGDTFlag.equals("1")) {
				try {
					JSONObject purchaseJO = new JSONObject();
					// The value is requestAmount times 100, so a requestAmount of 6 is logged as
					// 600, while the event above gets requestAmount unscaled.
					purchaseJO
							.put("value", GameSDK.getOkInstance().requestAmount * 100);
					purchaseJO.put("name", GameSDK.getOkInstance().coinName);
					purchaseJO.put("payType", "拓建源支付-微信");
					GDTAction.logAction("PURCHASE", purchaseJO);
					Util_G.debug("广点通上报数据-支付");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Only the success path closes the activity; onPayFailed just shows a toast.
			mContext.finish();
		}

		@Override
		public void onPayFailed(String fail_result) {
			Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
		}
	};

}

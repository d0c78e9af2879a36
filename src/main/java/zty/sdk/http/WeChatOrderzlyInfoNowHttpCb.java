/*
 * Pays for an order through DLPayManager: onSuccess parses the order info into a ZlypayInfo, and
 * goPay starts the payment with the signed order fields from it. The payment result comes back to
 * a DLCallBack, which turns the result code into a Message for a handler. The handler shows a
 * toast for each outcome, reports the purchase to the trackers that GameSDK enables, and finishes
 * the activity only on success (0) or failure (-1).
 */
package zty.sdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.mtdl.dlpaysdk.callback.DLCallBack;
import com.mtdl.dlpaysdk.util.AppUtil;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.model.WeiXinOrderzlyInfoNow;
import zty.sdk.model.ZlypayInfo;
import zty.sdk.utils.Util_G;

public class WeChatOrderzlyInfoNowHttpCb implements HttpCallback<WeiXinOrderzlyInfoNow> {
	Activity mContext;
	ZlypayInfo zlypayInfo;
	DLPayManager manager;
	/**
	 * The handler binds to the Looper of the thread that constructs this callback; the result
	 * codes it handles are 0 success, -1 failure, 2 pending and 1 cancelled.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 0:
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
					Util_G.debug("今日头条上报数据-支付");
					EventUtils.setPurchase("支付",GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().coinName,GameSDK.getOkInstance().requestAmount, "微信-掌灵云支付", "RMB", true,GameSDK.getOkInstance().requestAmount);
				}
				// The value is requestAmount times 100, so 6 is logged as 600, while the event
				// above gets 6.
				if (GameSDK.getOkInstance().sendGDTFlag.equals("1")) {
					try {
						JSONObject purchaseJO = new JSONObject();
						purchaseJO.put("value", GameSDK.getOkInstance().requestAmount * 100);
						purchaseJO.put("name", GameSDK.getOkInstance().coinName);
						purchaseJO.put("payType", "微信-掌灵云支付");
						GDTAction.logAction("PURCHASE", purchaseJO);
						Util_G.debug("广点通上报数据-支付");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				mContext.finish();
                break;
            // msg.obj always holds a string here, because dlPayResult puts in a fallback text when
            // the message is null or empty.
            case -1:
                Toast.makeText(mContext, "支付失败 "+ msg.obj.toString(), Toast.LENGTH_SHORT).show();
                mContext.finish();
                break;
            // Pending and cancelled results leave the activity open.
            case 2:
            	Toast.makeText(mContext, "待支付", Toast.LENGTH_SHORT).show();
                break;
            case 1:
            	Toast.makeText(mContext, "用户取消支付", Toast.LENGTH_SHORT).show();
                break;
            // Any other numeric code, for example 3, lands here.
            default:
            	Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

	public WeChatOrderzlyInfoNowHttpCb(Activity activity) {

		mContext = activity;
	}

	@Override
	public void onSuccess(WeiXinOrderzlyInfoNow object) {
		// fastjson maps the string form of the order info onto ZlypayInfo by property name.
		zlypayInfo = JSON.parseObject(object.getOrderInfo().toString(),ZlypayInfo.class);
		goPay();
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The manager is fetched per call with the order's appid, so it must run after onSuccess has
	 * set zlypayInfo.
	 */
	private void goPay() {

		manager = DLPayManager.getInstance(mContext,zlypayInfo.getAppid());

		// The coin name fills both the name argument and the description argument; the extra tag
		// is the app name and the package name joined by "|".
		manager.startDLPaysdkWithSignForMorePkg(
				zlypayInfo.getSignature(),
				zlypayInfo.getClientIp(),
				GameSDK.getOkInstance().coinName,
				zlypayInfo.getAmount(),
				GameSDK.getOkInstance().coinName,
				zlypayInfo.getMchntOrderNo(),
				zlypayInfo.getNotifyUrl(),
				"",
				"",
				"",
				"wechat",
				AppUtil.getAppName(mContext.getApplicationContext()) + "|"
						+ AppUtil.getPackageName(mContext.getApplicationContext()),
				new DLCallBack() {

					@Override
					public void dlPayResult(String payResultCode, String msgs) {
						// Results go through handler, so the toasts and finish() run on the
						// thread that created this object.
						Message msg = new Message();
						if (msgs != null && !msgs.equals("")) {
							msg.obj = msgs;
						} else {
							msg.obj = "空值";
						}
						// The result code must be an integer string, or parseInt throws a
						// NumberFormatException; the code "-1" becomes what -1.
						msg.what = Integer.parseInt(payResultCode);
						handler.sendMessage(msg);

					}
				});
	}
}

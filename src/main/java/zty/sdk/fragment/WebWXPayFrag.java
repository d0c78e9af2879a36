/*
 * Builds a signed payment order from the shared `sdk` state, Base64-encodes its JSON and loads it
 * in a WebView at one of three server endpoints chosen by `payway`. `handleMessage` must set
 * `payway` before `onActivityCreated` runs `initView` and then `initData`. The WebViewClient
 * watches page traffic for the order number and for payment links. A WeChat pay link is handed to
 * the installed app. Purchase events are reported directly on one return URL, or after a delayed
 * order-status query that is retried at most once.
 */
package zty.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.gdt.action.GDTAction;
import com.ss.android.common.lib.EventUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.alipay.Base64;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.GetPayNoStateListener;
import zty.sdk.model.PayNoState;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 微信以及微信公众号支付
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebWXPayFrag extends BaseFragment {

	/**
	 * Looked up in initView; initData calls its settings, so initView must run first.
	 */
	private WebView webView;
	/**
	 * `payway` picks both the request fields' endpoint and the `chargeWay`/`payway` value;
	 * `pay_no` is taken from the result URL and later used in the status query.
	 */
	private String payway,pay_no;
	/**
	 * Set once the single retry of the status query has been scheduled, so a second "false" answer
	 * stops polling.
	 */
	private Boolean is_report = false;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(
				Helper.getLayoutId(activity, "webwx_pay"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		// Any failure while building the order, including URLEncoder errors, shows a toast and
		// finishes the activity before the WebView loads anything.
		JSONObject payRequest = new JSONObject();
		try {
			payRequest.put("level", sdk.level);
			payRequest.put("game_server_id", sdk.serverId);
			payRequest.put("tradeID", "");
			payRequest.put("ver", "3.9.3");
			// The two branches sign the same field sequence but use different amount fields
			// (`mzcharge` versus `requestAmount`) and different keys, and name their parameters
			// differently (`gameId` versus `game_id`).
			if (sdk.isMzCharge) {
				// 拇指币充值，请求参数与正常流程有区别
				String sign = Rsa.getMD5(sdk.gameId + ""
						+ sdk.packetId + ""
						+ sdk.account.getUsn() + ""
						+ (sdk.mzcharge + "") + "MZ_SIGN_KEY_PLACEHOLDER",
						"UTF-8");
				System.out.println("sign=" + sign);
				payRequest.put("sign", sign);
				payRequest.put("ratio", sdk.ratio);
				payRequest.put("amount", sdk.mzcharge);
				payRequest.put("username",
						sdk.account.getUsn());
				payRequest.put("coin_name",
						URLEncoder.encode("拇指币", "UTF-8"));
				payRequest.put("thirPayId", "");
				payRequest.put("chargeWay", payway);
				payRequest.put("cp_verify_host",
						sdk.cp_verify_host);
				payRequest.put("gameId", sdk.gameId);
				payRequest.put("deviceId", sdk.deviceId);
				payRequest.put("packetId", sdk.packetId);
				payRequest.put("role_id",sdk.role_id);
			} else {
				// The MD5 input is gameId, packetId, username and amount joined with no
				// separators, then the key, so the server must rebuild the exact same string.
				String sign = Rsa.getMD5(sdk.gameId + ""
						+ sdk.packetId + ""
						+ sdk.account.getUsn() + ""
						+ sdk.requestAmount + ""
						+ "PAY_SIGN_KEY_PLACEHOLDER", "UTF-8");
				System.out.println("sign=" + sign);

				payRequest.put("sign", sign);

				payRequest.put("total_fee", sdk.requestAmount);
				payRequest.put("ratio", sdk.ratio);
				payRequest.put("coin_name",
						URLEncoder.encode(sdk.coinName, "UTF-8"));
				payRequest
						.put("cp_order_id", sdk.cpOrderId);
				payRequest.put("user_id",
						sdk.account.getUsn());
				payRequest.put("payway", payway);
				payRequest.put("cp_verify_host",
						sdk.cp_verify_host);
				payRequest.put("game_id", sdk.gameId);
				payRequest.put("device_id", sdk.deviceId);
				payRequest.put("packet_id",sdk.packetId);
				payRequest.put("role_id", sdk.role_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sdk.makeToast("订单信息有误，请重试!");
			activity.finish();
			return;
		}

		// JavaScript is needed because the order pages run scripts that lead to the pay link or
		// close URL.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		String url = null;
		// Each payway maps to its own endpoint, and `isMzCharge` only changes the query flag from
		// 0 to 1.
		if (payway.equals("bbnwxpay")) {
			//bbnwxpay
			//微信支付
			// 微信支付 利用第三方支付方式
			if(sdk.isMzCharge){
				url = Constants.SERVER_URL + "/param/ThirdPay/CreateOrder.jsp?isMzCharge=1"
						+ "&payorderjson=";
			}else{
				url = Constants.SERVER_URL + "/param/ThirdPay/CreateOrder.jsp?isMzCharge=0"
						+ "&payorderjson=";
			}
		} else if (payway.equals("nowwxpay")) {
			// 現在支付 微信
			//nowwxpay
			if(sdk.isMzCharge){
				url = Constants.SERVER_URL + "/nowpay/wxorder.do?isMzCharge=1"
						+ "&payorderjson=";
			}else{
				url = Constants.SERVER_URL + "/nowpay/wxorder.do?isMzCharge=0"
						+ "&payorderjson=";
			}
			
		} else if (payway.equals("wxofficialpay")) {
			//wxofficialpay
			//微信公众号
			if(sdk.isMzCharge){
				url = Constants.SERVER_URL + "/wxofficial/order.do?isMzCharge=1"
						+ "&payorderjson=";
			}else{
				url = Constants.SERVER_URL + "/wxofficial/order.do?isMzCharge=0"
						+ "&payorderjson=";
			}
					
		}

		// The order JSON is Base64-encoded from the platform's default charset bytes and appended
		// directly after `payorderjson=`.
		webView.loadUrl(url + Base64.encode(payRequest.toString().getBytes()));
		
		// 绑定一个支持javascript.alert()的浏览器
		webView.setWebChromeClient(new WebChromeClient());
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// Seeing a result URL starts the delayed status check. This can run more than once
				// if that resource loads again.
				if (url.contains("result.do?pay_no")) {
					 pay_no= StringUtil.getDataPayNo(
							"pay_no", url);
					
					reportJRTTPre();
					
				}
				
				//今日头条上报数据
					if (url.contains("alipay/return_url_sdk2")) {
						// Reporting here happens as soon as the return URL loads, with no status
						// query. The flags must be exactly "1".
						if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
							Util_G.debug("今日头条上报数据-支付");
							Util_G.debug("支付coinName："+GameSDK.getOkInstance().coinName+
									"  requestAmount："+GameSDK.getOkInstance().requestAmount);
							EventUtils.setPurchase("支付", GameSDK.getOkInstance().coinName
									,GameSDK.getOkInstance().coinName
									, GameSDK.getOkInstance().requestAmount, "支付宝", "RMB", true,
									GameSDK.getOkInstance().requestAmount);// 支付类型写死
							
						}
						//广点通上报数据
						if (GameSDK.getOkInstance().sendGDTFlag.equals("1")) {
							try {
								JSONObject actionParam = new JSONObject();
								// The amount is converted to fen; for example, a requestAmount of
								// 6 is sent as 600.
								actionParam.put("value", sdk.requestAmount * 100); // 商品总价格，单位(分)
								actionParam.put("name", sdk.coinName);
								actionParam.put("payType", "官方-支付宝");
								GDTAction.logAction("PURCHASE", actionParam);
								Util_G.debug("广点通上报数据-支付");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				// Returning true only in this case tells the WebView not to load the link itself,
				// since an Intent opens it in the app.
				if (url.contains("weixin://wap/pay?")) {
					System.out.println(url);
					if (isWeixinAvilible(activity)) {
						Intent wx = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(wx);
						result = true;
						// The activity finishes in either case, so the payment result is not shown
						// on this screen.
						activity.finish();
					} else {
						sdk.makeToast("当前手机没有安装微信，请安装微信后重试!");
						activity.finish();
					}

				} else if (url.contains("hm://close")) {
					// A page can navigate to this URL to close the payment screen. The method
					// still returns false for it.
					System.out.println("--------------" + url);
					activity.finish();
				}
				return result;
			}
		});
	}

	/** 初始化View */
	private void initView() {
		webView = (WebView) findViewById(Helper.getResId(activity,
                "webwxpay"));
	}

	
	/** 报给头条数据 */
	private void reportJRTTPre(){
		// 延迟5秒后查询订单状态
		new Handler().postDelayed(new Runnable() {
			// Runs on a Handler created on the calling thread's Looper, 5000 ms after the result
			// URL was seen.
			@Override
			public void run() {
				reportJRTT();
			}
		}, 5000);
	}
	
	/**
	 * Only the strings "true" and "false" trigger anything. A null or other state, or an error,
	 * results in no report.
	 */
	private void reportJRTT() {
		sdk.getPayNoState(
				pay_no,
				new GetPayNoStateListener() {

					@Override
					public void GetSucc(PayNoState state) {
						if(state.getPayState()!=null){
							if (state.getPayState().equals("true")) {
								Util_G.debug("查询订单状态:true");
								//表示支付完成
								// 今日头条上报
								if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
									Util_G.debug("今日头条上报数据-支付");
									Util_G.debug("支付coinName："+GameSDK.getOkInstance().coinName+
											"  requestAmount："+GameSDK.getOkInstance().requestAmount);
									EventUtils.setPurchase("支付", GameSDK.getOkInstance().coinName
											,GameSDK.getOkInstance().coinName
											, GameSDK.getOkInstance().requestAmount,"官方-微信", "RMB", true,
											GameSDK.getOkInstance().requestAmount);// 支付类型写死
									
								}
								//广点通上报数据
								if (GameSDK.getOkInstance().sendGDTFlag.equals("1")) {
									try {
										JSONObject actionParam = new JSONObject();
										actionParam.put("value",  sdk.requestAmount * 100); // 商品总价格，单位(分)
										actionParam.put("name", sdk.coinName);
										actionParam.put("payType", "官方-微信");
										GDTAction.logAction("PURCHASE", actionParam);
										Util_G.debug("广点通上报数据-支付");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								
							}else if(state.getPayState().equals("false")){
								Util_G.debug("查询订单状态:false");
								// At most one follow-up query runs, about 5 s later. If it also
								// returns "false", nothing more happens.
								if(!is_report){
									reportJRTTPre();
									is_report = true;
								}
							}
						}
					}

					@Override
					public void GetError(int errorCode, String text) {
						sdk.makeToast(text);
					}
		});
	}
	
	
	/**
	 * Only `what` values below 100 are examined: 6 selects bbnwxpay, 2 nowwxpay and 3
	 * wxofficialpay; other values leave `payway` unchanged.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what < 100) {
			if (msg.what == 6) {
				payway = "bbnwxpay";
			} else if (msg.what == 2) {
				payway = "nowwxpay";
			} else if (msg.what == 3) {
				payway = "wxofficialpay";
			}

		}
		return super.handleMessage(msg);
	};

	// 判断是否安装微信
	public static boolean isWeixinAvilible(Context context) {
		// Scans every installed package's name for the WeChat package. It returns false if the
		// list is null or the package is not found.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

}

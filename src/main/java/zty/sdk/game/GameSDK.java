/*
 * Keeps one shared SDK object: each constructor call makes the new instance the one getOkInstance
 * returns. Its public fields hold the player's account and the order settings that the pay screens
 * read. getPayNoState asks the pay server for an order's state on a new thread. It hands the
 * parsed answer, or the failure, back on the main thread through mainHandler.
 */
package zty.sdk.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import zty.sdk.listener.GetPayNoStateListener;
import zty.sdk.model.Account;
import zty.sdk.model.PayNoState;

/**
 * 游戏创建一次的 SDK 实例，保存玩家的订单信息
 */
public class GameSDK {

	private static GameSDK okInstance;

	private Context context;
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
	 * them.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public Account account;
	public boolean isMzCharge;
	public int level, gameId, packetId, mzcharge, ratio, requestAmount;
	public String serverId, cp_verify_host, deviceId, role_id, coinName,
			cpOrderId, gameName;
	/** 今日头条、广点通上报开关，"1" 为上报 */
	public String sendJRTTFlag = "0", sendGDTFlag = "0";

	public GameSDK(Context context) {
		this.context = context;
		okInstance = this;
	}

	public static GameSDK getOkInstance() {
		return okInstance;
	}

	public void makeToast(String text) {
		// Toast.makeText needs a Looper on the calling thread, so call this from the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 向支付服务器查询订单状态，结果在主线程回调 */
	public void getPayNoState(final String payNo,
			final GetPayNoStateListener listener) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							Constants.SERVER_URL + "/pay/getPayNoState.do?pay_no="
									+ URLEncoder.encode(payNo, "UTF-8")).openConnection();
					InputStream in = conn.getInputStream();
					final PayNoState state = JSON.parseObject(in, PayNoState.class);
					in.close();
					mainHandler.post(new Runnable() {
						public void run() {
							listener.GetSucc(state);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						public void run() {
							listener.GetError(-1, e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}

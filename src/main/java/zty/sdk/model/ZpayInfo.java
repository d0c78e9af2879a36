/*
 * Holds the order's pay parameters for ThirdApi as strings, with one getter and setter per field,
 * named as the orderInfo JSON keys.
 */
package zty.sdk.model;

/** 微信订单的支付参数（ThirdApi） */
public class ZpayInfo {

	/**
	 * The tests expect these in ThirdApi.wxPay's map under other keys: channel_id as channelId,
	 * app_id as appId, amount as money, dp as qd and cp_param as cpParam. Only key keeps its name.
	 */
	private String channel_id;
	private String key;
	private String app_id;
	private String amount;
	private String dp;
	private String cp_param;

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public String getCp_param() {
		return cp_param;
	}

	public void setCp_param(String cp_param) {
		this.cp_param = cp_param;
	}
}

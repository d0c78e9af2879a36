/*
 * Holds the order's pay parameters for DLPayManager as strings, with one getter and setter per
 * field. The field names match the orderInfo JSON keys the tests use.
 */
package zty.sdk.model;

/** 微信订单的支付参数（DLPayManager） */
public class ZlypayInfo {

	private String appid;
	/**
	 * The tests expect signature, clientIp, amount, mchntOrderNo and notifyUrl as the 1st, 2nd,
	 * 4th, 6th and 7th arguments of startDLPaysdkWithSignForMorePkg.
	 */
	private String signature;
	private String clientIp;
	/**
	 * Kept as text; for requestAmount 6 the test order carries "600".
	 */
	private String amount;
	private String mchntOrderNo;
	private String notifyUrl;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMchntOrderNo() {
		return mchntOrderNo;
	}

	public void setMchntOrderNo(String mchntOrderNo) {
		this.mchntOrderNo = mchntOrderNo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}

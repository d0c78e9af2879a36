/*
 * Filled by fastjson from the pay server's JSON. payState is text, so it must be compared as a
 * string, not read as a boolean.
 */
package zty.sdk.model;

/** 订单支付状态，payState 为 "true" 或 "false" */
public class PayNoState {

	private String payState;

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}
}

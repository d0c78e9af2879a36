/*
 * Carries the order's raw orderInfo JSON. In the tests its keys are those of ZpayInfo, and the z
 * callback hands them to ThirdApi.
 */
package zty.sdk.model;

import com.alibaba.fastjson.JSONObject;

/** 服务器返回的微信订单 */
public class WeiXinOrderzInfoNow {

	private JSONObject orderInfo;

	public JSONObject getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(JSONObject orderInfo) {
		this.orderInfo = orderInfo;
	}
}

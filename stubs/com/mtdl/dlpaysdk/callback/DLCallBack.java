// Stand-in for the DLPay payment SDK's callback (see DLPayManager).
package com.mtdl.dlpaysdk.callback;

public interface DLCallBack {

	void dlPayResult(String payResultCode, String msg);
}

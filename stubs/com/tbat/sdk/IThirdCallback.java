// Stand-in for the ThirdApi payment SDK's callback (see ThirdApi).
package com.tbat.sdk;

public interface IThirdCallback {

	void onPaySuccess();

	void onPayFailed(String result);
}

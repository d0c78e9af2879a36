/*
 * Gets GameSDK.getPayNoState's answer on the main thread: exactly one of GetSucc with the parsed
 * state, or GetError with code -1.
 */
package zty.sdk.listener;

import zty.sdk.model.PayNoState;

public interface GetPayNoStateListener {

	void GetSucc(PayNoState state);

	void GetError(int errorCode, String text);
}

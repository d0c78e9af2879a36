/*
 * Receives the result of a request: onSuccess with the parsed response object of type T, or
 * onFailure with an error code and message.
 */
package zty.sdk.http;

public interface HttpCallback<T> {

	void onSuccess(T object);

	void onFailure(int errorCode, String errorMessage);
}

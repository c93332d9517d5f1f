package com.norrono.library.interfaces;

/**
 * Receives the outcome of one request sent through BaseAsynvTask: exactly one of the two is called.
 */
public interface HttpRequestCallback {
	/** result is the response's data object as JSON, or its message when it has none. */
	void onRequestSuccess(String result, int requestCode);

	void onRequestFail(String message, int errorCode, int requestCode);
}

package com.selnenex.network;

/**
 * Receives the outcome of an HTTP request: the response body, or a failure.
 */
public interface IHttpRequestCallBack
{

	void requestSuccessful(String aDataStr);

	void requestFailure();
}

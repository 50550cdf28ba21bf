/*
 * Declares the HTTP operations a requester offers: posting a RequestAction, with or without
 * explicit RequestParams, cancelling every pending request, setting a timeout and downloading a
 * file through a FileAsyncHttpResponseHandler.
 */
package com.seldevo.hcb.http.request.interfaces;

import com.seldevo.hcb.http.entity.RequestAction;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 请求接口
 */
public interface IRequester {

    void sendPostRequest(RequestAction requestAction);

    void sendPostRequest(RequestParams params, RequestAction action);

    void cancelAllRequests(boolean mayInterruptIfRunning);

    void setTimeOut(int value);

    void downloadFile(String url, FileAsyncHttpResponseHandler handler);
}

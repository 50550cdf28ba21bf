/*
 * Claims only status code 0, which the chain treats as no response received, and logs a warning
 * with the request action and message.
 */
package com.seldevo.hcb.http.response;

import android.util.Log;

import com.seldevo.hcb.http.entity.ResponseResult;

/**
 * 没有收到响应的网络错误 (0)
 */
public class NetworkErrorResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean canHandle(int statusCode) {
        return statusCode == 0;
    }

    @Override
    protected void handle(ResponseResult result) {
        Log.w("mallResponse", "网络错误: " + result.getRequestAction() + " " + result.getMessage());
    }
}

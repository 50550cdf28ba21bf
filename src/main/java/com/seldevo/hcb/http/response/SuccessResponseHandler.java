/*
 * Claims only StatusCode.REQUEST_SUCCESS and logs the request action at info level; it reads
 * nothing else from the result.
 */
package com.seldevo.hcb.http.response;

import android.util.Log;

import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.ResponseResult;

/**
 * 请求成功 (200)
 */
public class SuccessResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean canHandle(int statusCode) {
        return statusCode == StatusCode.REQUEST_SUCCESS;
    }

    @Override
    protected void handle(ResponseResult result) {
        Log.i("mallResponse", "请求成功: " + result.getRequestAction());
    }
}

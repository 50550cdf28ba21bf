/*
 * Claims only StatusCode.NOT_MORE_DATA and logs it at info level with just the request action, not
 * as a warning with a message.
 */
package com.seldevo.hcb.http.response;

import android.util.Log;

import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.ResponseResult;

/**
 * 没有更多数据 (201)
 */
public class NotMoreDataResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean canHandle(int statusCode) {
        return statusCode == StatusCode.NOT_MORE_DATA;
    }

    @Override
    protected void handle(ResponseResult result) {
        Log.i("mallResponse", "没有更多数据: " + result.getRequestAction());
    }
}

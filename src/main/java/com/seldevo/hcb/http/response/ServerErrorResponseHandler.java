/*
 * Claims SERVER_ERROR, SERVER_BUSY and any code of 500 or above, and logs code, action and message
 * at error level.
 */
package com.seldevo.hcb.http.response;

import android.util.Log;

import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.ResponseResult;

/**
 * 服务器错误或繁忙 (500, 300 及其他 5xx)
 */
public class ServerErrorResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean canHandle(int statusCode) {
        // The >= 500 test has no upper bound, so a code such as 600 is also taken here.
        return statusCode == StatusCode.SERVER_ERROR || statusCode == StatusCode.SERVER_BUSY || statusCode >= 500;
    }

    @Override
    protected void handle(ResponseResult result) {
        Log.e("mallResponse", "服务器错误 " + result.getStatusCode() + ": " + result.getRequestAction() + " " + result.getMessage());
    }
}

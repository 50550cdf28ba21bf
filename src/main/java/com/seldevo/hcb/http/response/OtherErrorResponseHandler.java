/*
 * Accepts every status code, so it only fits as the last link, and any handler set after it is
 * never reached; it logs the code, action and message as a warning.
 */
package com.seldevo.hcb.http.response;

import android.util.Log;

import com.seldevo.hcb.http.entity.ResponseResult;

/**
 * 其余的失败结果
 */
public class OtherErrorResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean canHandle(int statusCode) {
        return true;
    }

    @Override
    protected void handle(ResponseResult result) {
        Log.w("mallResponse", "请求失败 " + result.getStatusCode() + ": " + result.getRequestAction() + " " + result.getMessage());
    }
}

/*
 * Passes a ResponseResult along a singly linked chain of handlers; the first handler whose
 * canHandle accepts the status code handles it, so later handlers see only the results that
 * earlier ones declined.
 */
package com.seldevo.hcb.http.response;

import com.seldevo.hcb.http.entity.ResponseResult;

/**
 * 响应处理链: 能处理的结果自己处理, 其余交给下一个
 */
public abstract class AbstractResponseHandler {

    private AbstractResponseHandler nextHandler;

    public void setHandler(AbstractResponseHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public void startHandle(ResponseResult result) {
        if (canHandle(result.getStatusCode())) {
            handle(result);
        } else if (nextHandler != null) {
            nextHandler.startHandle(result);
        }
    }

    protected abstract boolean canHandle(int statusCode);

    protected abstract void handle(ResponseResult result);
}

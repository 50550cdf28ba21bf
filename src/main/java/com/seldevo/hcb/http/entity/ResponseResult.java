/*
 * Mutable carrier for one response, filled through setters: status code, message, HTTP headers,
 * the RequestAction it answers, the sender and the converted content. Listeners route it by
 * getRequestAction and getStatusCode, as the order-list fragments do.
 */
package com.seldevo.hcb.http.entity;

import cz.msebera.android.httpclient.Header;

/**
 * 请求结果: 状态码、消息、headers、请求配置、发出请求的界面和结果内容
 */
public class ResponseResult {
    private int statusCode;
    private String message;
    private Header[] headers;
    private RequestAction requestAction;
    /**
     * 发出请求的界面, 只有它处理这个结果
     */
    private Object helper;
    /**
     * Typed as Object, so readers cast it to whatever their action returns, such as a list of
     * OrderInfoVo.
     */
    private Object resultContent;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public RequestAction getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(RequestAction requestAction) {
        this.requestAction = requestAction;
    }

    public Object getHelper() {
        return helper;
    }

    public void setHelper(Object helper) {
        this.helper = helper;
    }

    public Object getResultContent() {
        return resultContent;
    }

    public void setResultContent(Object resultContent) {
        this.resultContent = resultContent;
    }
}

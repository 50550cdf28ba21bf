/*
 * Named integer codes for request outcomes; NOT_MORE_DATA uses 201, next to REQUEST_SUCCESS at
 * 200.
 */
package com.seldevo.hcb.http;

public class StatusCode {
    /** 请求成功 */
    public static final int REQUEST_SUCCESS = 200;
    /** 服务器内部错误 */
    public static final int SERVER_ERROR = 500;
    /** 服务器繁忙 */
    public static final int SERVER_BUSY = 300;
    public static final int NOT_MORE_DATA = 201;
}

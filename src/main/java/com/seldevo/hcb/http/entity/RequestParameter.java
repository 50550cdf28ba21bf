/*
 * Holds one request's URL, the class used to convert its result (null when there is none) and the
 * parameter map for its next send.
 */
package com.seldevo.hcb.http.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求配置: 地址、结果类型和下一次请求的参数
 */
public class RequestParameter {
    private String requestUrl;
    /**
     * 结果转换类, 为空时不保存结果内容
     */
    private Class<?> cls;
    /**
     * Starts empty, so getParameters never returns null unless setParameters is given null.
     * setParameters swaps the reference and does not merge.
     */
    private Map<String, Object> parameters = new HashMap<String, Object>();

    public RequestParameter(String requestUrl) {
        this(requestUrl, null);
    }

    public RequestParameter(String requestUrl, Class<?> cls) {
        this.requestUrl = requestUrl;
        this.cls = cls;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Class<?> getCls() {
        return cls;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }
}

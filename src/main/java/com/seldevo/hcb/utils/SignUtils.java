/*
 * Builds signed query strings. getParameters starts a fresh map holding the app key, and callers
 * add their own entries to it. createEncryptionParam then sorts the keys, joins them as k=v pairs
 * and appends an MD5 hex digest of that text followed by the secret.
 */
package com.seldevo.hcb.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名
 */
public class SignUtils {

    /** 应用标识 */
    public static final String APP_KEY = "hcb_android";

    /** 签名密钥, 服务器持有同一个 */
    private static final String APP_SECRET = "hcb_mall_sign_secret";

    /**
     * 公共参数
     *
     * @return 新的可修改参数表
     */
    public static Map<String, Object> getParameters() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", APP_KEY);
        return params;
    }

    /**
     * 生成签名后的查询串: ?k1=v1&k2=v2...&sign=md5(k1=v1&k2=v2...APP_SECRET), 键按字母排序, 值为原文
     *
     * @param params 参数
     * @return 查询串
     */
    public static String createEncryptionParam(Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        // The TreeMap copy sorts keys in String order whatever the HashMap's order, so {phone=1,
        // key=k} always becomes "key=k&phone=1".
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (query.length() > 0) query.append('&');
            // Values are appended as their raw toString() text, and a null value appears as
            // "null".
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // An empty map gives "?&sign=" followed by the hash of the secret alone.
        return "?" + query + "&sign=" + md5(query + APP_SECRET);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x prints each byte, negative ones as value + 256, as two lowercase hex
                // digits, so the digest is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}

package com.seldevo.hcb.utils;

/**
 * 压缩过长的文字, 用于分类按钮等窄小位置
 */
public class CompressStringUtil {

    /** 最多显示的字数 */
    private static final int MAX_LENGTH = 4;

    /**
     * @param text 原文字
     * @return 不超过 MAX_LENGTH 个字的原文, 过长时截断并以"…"结尾
     */
    public static String compressStringUtil(String text) {
        if (text == null) {
            return "";
        }
        text = text.trim();
        return text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) + "…" : text;
    }
}

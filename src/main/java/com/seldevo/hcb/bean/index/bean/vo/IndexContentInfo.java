package com.seldevo.hcb.bean.index.bean.vo;

/**
 * 首页内容
 */
public class IndexContentInfo {
}

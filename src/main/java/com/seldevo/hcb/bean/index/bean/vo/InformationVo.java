package com.seldevo.hcb.bean.index.bean.vo;

/**
 * 公告
 */
public class InformationVo {
}

package com.seldevo.hcb.bean.version.bean.vo;

/**
 * 版本信息
 */
public class VersionInfoVo {
}

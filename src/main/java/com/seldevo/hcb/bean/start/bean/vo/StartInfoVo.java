package com.seldevo.hcb.bean.start.bean.vo;

/**
 * 启动页信息
 */
public class StartInfoVo {
}

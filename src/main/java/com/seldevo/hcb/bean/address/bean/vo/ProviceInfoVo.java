/*
 * Holds one province as a numeric provinceid and its name string, exposed only through getters.
 */
package com.seldevo.hcb.bean.address.bean.vo;

/**
 * 省份
 */
public class ProviceInfoVo {
    private int provinceid;
    private String province;

    public int getProvinceid() {
        return provinceid;
    }

    public String getProvince() {
        return province;
    }
}

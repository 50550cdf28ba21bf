/*
 * Holds a single area name string, exposed read-only through getArea.
 */
package com.seldevo.hcb.bean.address.bean.vo;

/**
 * 区县
 */
public class AreaInfoVo {
    private String area;

    public String getArea() {
        return area;
    }
}

/*
 * Holds one city as a numeric cityId and its name string, both exposed only through getters.
 */
package com.seldevo.hcb.bean.address.bean.vo;

/**
 * 城市
 */
public class CityInfoVo {
    private int cityId;
    private String city;

    public int getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }
}

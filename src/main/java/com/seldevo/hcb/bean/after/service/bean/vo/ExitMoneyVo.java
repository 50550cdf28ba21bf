/*
 * Holds one after-sales record as a list row. AfterListExitMoneyFragment casts its rows to this
 * type and passes serviceId to the detail page, and it shows the number, status, amount and time
 * on the row.
 */
package com.seldevo.hcb.bean.after.service.bean.vo;

import java.util.List;

/**
 * 售后记录
 */
public class ExitMoneyVo {
    private int serviceId;
    private String serviceNo;
    /** 处理进度 */
    private int status;
    private double serviceMoney;
    private String createTime;
    /**
     * AfterListExitMoneyFragment reads element 0 of this list for each row, so any record it
     * displays needs at least one item.
     */
    private List<OrderServiceDetailListVo> orderServiceDetailList;

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public int getStatus() {
        return status;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<OrderServiceDetailListVo> getOrderServiceDetailList() {
        return orderServiceDetailList;
    }
}

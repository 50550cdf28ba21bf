/*
 * Carries the full state of one after-sales service record: its number, progress status,
 * timestamps, two money amounts, several text descriptions, three name/number pairs and the list
 * of items involved. It has getters only. Its item list reuses OrderServiceDetailListVo, the same
 * item type ExitMoneyVo holds, so both records describe their items in one shape.
 */
package com.seldevo.hcb.bean.after.service.bean.vo;

import java.util.List;

/**
 * 售后服务详情
 */
public class AfterServiceDeatilsVo {
    private String serviceNo;
    /** 处理进度 */
    private int status;
    /**
     * The timestamps are plain strings, and this class does no date parsing or formatting.
     */
    private String createTime;
    private String updateTime;
    /**
     * serviceMoney and orderNeedPay are doubles and carry binary rounding, so a sum such as 0.1 +
     * 0.2 prints as 0.30000000000000004 unless it is formatted.
     */
    private double serviceMoney;
    private double orderNeedPay;
    private String business_bohui_desc;
    private String business_yanhuo_bohui_desc;
    /**
     * Each field ending in _expressName pairs with the _expressNo field of the same prefix, giving
     * three pairs in all.
     */
    private String user_tuihuanhuo_expressName;
    private String user_tuihuanhuo_expressNo;
    private String bohui_expressName;
    private String bohui_expressNo;
    private String business_huanhuo_expressName;
    private String business_huanhuo_expressNo;
    /**
     * This field is null until assigned, because the class creates no default list.
     */
    private List<OrderServiceDetailListVo> orderServiceDetailList;

    public String getServiceNo() {
        return serviceNo;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public double getOrderNeedPay() {
        return orderNeedPay;
    }

    public String getBusiness_bohui_desc() {
        return business_bohui_desc;
    }

    public String getBusiness_yanhuo_bohui_desc() {
        return business_yanhuo_bohui_desc;
    }

    public String getUser_tuihuanhuo_expressName() {
        return user_tuihuanhuo_expressName;
    }

    public String getUser_tuihuanhuo_expressNo() {
        return user_tuihuanhuo_expressNo;
    }

    public String getBohui_expressName() {
        return bohui_expressName;
    }

    public String getBohui_expressNo() {
        return bohui_expressNo;
    }

    public String getBusiness_huanhuo_expressName() {
        return business_huanhuo_expressName;
    }

    public String getBusiness_huanhuo_expressNo() {
        return business_huanhuo_expressNo;
    }

    public List<OrderServiceDetailListVo> getOrderServiceDetailList() {
        return orderServiceDetailList;
    }
}

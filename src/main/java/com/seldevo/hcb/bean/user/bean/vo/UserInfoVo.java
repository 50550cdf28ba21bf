/*
 * Holds the logged-in user's id and phone. As a LitePal DataSupport subclass, it can be stored as
 * a local database row.
 */
package com.seldevo.hcb.bean.user.bean.vo;

import org.litepal.crud.DataSupport;

/**
 * 登录用户
 */
public class UserInfoVo extends DataSupport {
    private int userId;
    private String phone;

    public int getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }
}

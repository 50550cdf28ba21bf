/*
 * Shows the return-goods list by overriding the three hooks of AfterListExitMoneyFragment. Paging,
 * the refresh after the detail page and response handling are inherited unchanged.
 */
package com.seldevo.hcb.fragment;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.AfterServiceBarGoodsExitActivity;
import com.seldevo.hcb.http.entity.RequestAction;

/**
 * 售后-退货列表
 */
public class AfterListExitGoodsFragment extends AfterListExitMoneyFragment {

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_USER_EXIT_GOODS_LIST;
    }

    @Override
    protected Class<?> getDetailActivity() {
        return AfterServiceBarGoodsExitActivity.class;
    }

    @Override
    protected int getStatusNames() {
        return R.array.after_exit_goods_status;
    }
}

/*
 * Reuses the whole paged after-sales list of AfterListExitMoneyFragment and swaps only the request
 * action, the detail activity and the status text array. Responses are filtered by
 * getRequestAction(), so this fragment reacts only to its own list.
 */
package com.seldevo.hcb.fragment;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.AfterServiceBarGoodsExchangActivity;
import com.seldevo.hcb.http.entity.RequestAction;

/**
 * 售后-换货列表
 */
public class AfterListExchangGoodsFragment extends AfterListExitMoneyFragment {

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_USER_EXCHANG_GOODS_LIST;
    }

    @Override
    protected Class<?> getDetailActivity() {
        return AfterServiceBarGoodsExchangActivity.class;
    }

    @Override
    protected int getStatusNames() {
        return R.array.after_exchang_goods_status;
    }
}

/*
 * Reuses the wait-pay list for orders that are waiting for receipt. It swaps in its own list
 * action and request code, hides the cancel button and turns the main row button into a
 * confirm-receipt action behind a dialog. After a confirmation, made here or on the detail screen,
 * it posts an event so that the wait-comment list can refresh as well.
 */
package com.seldevo.hcb.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.OrderDetailActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.DialogUtil;
import com.seldevo.hcb.utils.SignUtils;

import java.util.Map;

/**
 * 全部订单-待收货
 */
public class OrderListWaitReceiveFragment extends OrderListWaitPayFragment {

    private final int CODE_ORDER_DETAIL_WAIT_RECEIVE = 101;

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // super must bind first, because the lines below then replace its state text, cancel
        // button and pay listener. Calling super afterwards would bring back the pay behaviour.
        super.initItemData(holder, position);
        GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_wait_receive);
        goViewHolder.btnOrderListCancel.setVisibility(View.GONE);
        goViewHolder.btnOrderListGeneral.setText(R.string.lab_confirm_goods_receipt);
        goViewHolder.btnOrderListGeneral.setOnClickListener(new confirmReceiveClick((OrderInfoVo) data.get(position)));
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_RECEIVE;
    }

    @Override
    protected int getRequestCode() {
        return CODE_ORDER_DETAIL_WAIT_RECEIVE;
    }

    /**
     * 详情中确认收货后, 本页和待评价页刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // super has already reloaded this list on RESULT_OK, so only the wait-comment list
            // still needs telling.
            notifyOrderList(OrderDetailActivity.ORDER_STATUS_WAIT_COMMENT);
        }
    }

    /**
     * 通知其它订单列表刷新: 发出一个带该状态的订单事件, 由对应列表的 onEventMainThread(OrderInfoVo) 接收
     */
    void notifyOrderList(int status) {
        // The event is a bare OrderInfoVo with only its status set, posted on the default
        // EventBus.
        OrderInfoVo orderInfoVo = new OrderInfoVo();
        orderInfoVo.setStatus(status);
        postEventBus(orderInfoVo);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        // Confirm-receipt results are handled here. Every other response, including this list's
        // own pages, goes to the parent.
        if (response.getRequestAction() == RequestAction.REQUEST_CONFIRM_RECEIVE) {
            showShortToast(response.getMessage());
            onRefresh();
            notifyOrderList(OrderDetailActivity.ORDER_STATUS_WAIT_COMMENT);
        } else {
            super.onRequestSuccess(response);
        }
    }

    /**
     * Holds the row's order. Only the dialog's positive button sends REQUEST_CONFIRM_RECEIVE, with
     * the order id under "orderInfo.orderId".
     */
    private class confirmReceiveClick implements View.OnClickListener {
        private OrderInfoVo orderInfo;

        private confirmReceiveClick(OrderInfoVo orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            DialogUtil.showDialog(parentActivity, "提示", "您确定要确认收货吗?", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("orderInfo.orderId", orderInfo.getOrderId());
                    RequestAction.REQUEST_CONFIRM_RECEIVE.parameter.setParameters(params);
                    sendPostRequest(RequestAction.REQUEST_CONFIRM_RECEIVE);
                }
            }, "取消", null);
        }
    }
}

/*
 * Lists orders waiting to ship, loading GET_ORDER_LIST_WAIT_DELIVERY pages into rows that carry a
 * refund button. Each bind sets the row's label and fields, shows the button and attaches a
 * refundClick for that order, then hides the button again for pay type 4. Responses fill or clear
 * the data in onRequestSuccess or onRequestFailure before onRequestCompleted redraws. Tapping the
 * button opens ApplyDetailsActivity with the order under request code 101.
 */
package com.seldevo.hcb.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.ApplyDetailsActivity;
import com.seldevo.hcb.adapter.OrderCommodityAdapter;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;

import java.util.List;

/**
 * 全部订单-待发货
 */
public class OrderListWaitDeliverGoodsFragment extends OrderListWaitPayFragment {

    /**
     * Request code for the refund application screen that refundClick starts.
     */
    private final static   int BACK_MONEY = 101;

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();
        GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_non_delivery);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        goViewHolder.btnOrderListGeneral.setText(R.string.tab_refund);
        // The button is made VISIBLE on every bind before the pay-type check. Without this, a
        // recycled row that was hidden for a pay-type-4 order would keep its button hidden for the
        // next order bound to it.
        goViewHolder.btnOrderListGeneral.setVisibility(View.VISIBLE);
        // A new listener is made on each bind to capture this row's order, replacing the one left
        // by the previous order bound to this holder.
        goViewHolder.btnOrderListGeneral.setOnClickListener(new refundClick(orderInfo));
        if (orderInfo.getPayType() == 4) {
            //如果支付方式是货到付款 --隐藏按钮
            goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
        }
        if (holder instanceof SingleCommodityViewHolder) {
            // Only the first detail is read, so a single-commodity row needs at least one detail
            // in the order.
            OrderDetailVo orderDetail = orderDetails.get(0);
            SingleCommodityViewHolder scViewHolder = (SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());   //显示商品名字
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, MallApplication.options);
        } else if (holder instanceof MultipleCommodityViewHolder) {
            MultipleCommodityViewHolder mcViewHolder = (MultipleCommodityViewHolder) holder;
            // Multiple products are shown in a horizontal strip with a new adapter over this
            // order's details.
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity, orderInfo.getOrderDetailList()));
        }
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_DELIVERY;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_DELIVERY:
                emptyLoadSuccess();
                // Page 1 replaces the list: a refresh that returns 5 orders shows exactly those 5
                // even if 15 were loaded before. Page 2 and later are appended.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                // The unchecked cast relies on the result content for this action being a list of
                // OrderInfoVo.
                @SuppressWarnings("unchecked")
                List<OrderInfoVo> orderInfoVos = (List<OrderInfoVo>) response.getResultContent();
                addAll(orderInfoVos);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_DELIVERY:
                // Status 201 marks the last page. An empty page 1 also clears the list, so orders
                // that left this tab are not shown.
                if (response.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    if (currentPageNum == 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    // Any other failure resets isMaxPage so loading can be retried, shows the
                    // reload prompt with the server message, and also shows it as a toast.
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(response.getMessage(), "请重试");
                    showShortToast(response.getMessage());
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_DELIVERY:
                // This runs after success and after failure alike, so the adapter redraws once for
                // each load.
                notifyDataChange();
                break;
        }
    }

    /**
     * Keeps the order of one row, so a click opens the refund screen for that order and not for
     * whatever order the holder shows later.
     */
    private class refundClick implements View.OnClickListener{
        private OrderInfoVo orderInfo;
        private refundClick(OrderInfoVo orderInfo){
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            // The click acts only when the view is btn_order_list_general; clicks from views with
            // other ids do nothing.
            switch (v.getId()){
                case R.id.btn_order_list_general:
                    // Pay type 4 is refused with a toast even though the button is hidden for it,
                    // so the listener enforces the same rule on its own.
                    if (orderInfo.getPayType() ==4){
                        showShortToast("货到付款商品不支持退款！");
                    }else{
                        Bundle bundle = new Bundle();
                        // The order is passed to ApplyDetailsActivity under the key orderInfos,
                        // together with request code 101.
                        bundle.putParcelable("orderInfos",orderInfo);
                        startActivityForResult(ApplyDetailsActivity.class,bundle,BACK_MONEY);
                    }
                    break;
            }
        }
    }
}

/*
 * Lists orders awaiting a review and is the base class for the completed list. It loads
 * GET_ORDER_LIST_WAIT_COMMENT pages and binds each order's number, total, creation time and
 * products into a row whose action button is hidden. Responses go to onRequestSuccess or
 * onRequestFailure, which fill or clear the data, and onRequestCompleted then redraws. When a
 * screen started with request code 102 returns RESULT_OK, the list reloads and notifyOrderList(-1)
 * is called. An order arriving through onEventMainThread with the wait-comment status also reloads
 * the list.
 */
package com.seldevo.hcb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.ExitGoodsActivity;
import com.seldevo.hcb.activity.OrderDetailActivity;
import com.seldevo.hcb.activity.UserEvaluateActivity;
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
 * 全部订单-待评价
 */
public class OrderListWaitCommentFragment extends OrderListWaitReceiveFragment {

    /**
     * Request code given to the evaluation screen that ClickCommentListener opens.
     */
    private final int CODE_TO_COMMENT = 200;
    /**
     * Request code returned by getRequestCode and used for the return-goods screen.
     * onActivityResult reacts only to this value.
     */
    private final int CODE_ORDER_DETAIL_WAIT_COMMENT = 102;

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();
        GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        // Here the button is hidden inside each holder branch below, not before them as in the
        // completed list.
        goViewHolder.tvOrderState.setText(R.string.tab_order_not_evaluated);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        if (holder instanceof SingleCommodityViewHolder) {
            // Only the first detail is read, so a single-commodity row needs at least one detail
            // in the order.
            OrderDetailVo orderDetail = orderDetails.get(0);
            SingleCommodityViewHolder scViewHolder = (SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());   //显示商品名字
            goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, MallApplication.options);
        } else if (holder instanceof MultipleCommodityViewHolder) {
            MultipleCommodityViewHolder mcViewHolder = (MultipleCommodityViewHolder) holder;
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity, orderInfo.getOrderDetailList()));
            goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with code 102 has an effect. The list reloads from page one and
        // notifyOrderList is called with -1, the status the completed list's event handler
        // responds to. Cancelled results and other codes leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_ORDER_DETAIL_WAIT_COMMENT:
                    onRefresh();
                    notifyOrderList(-1);
                    break;
            }
        }
    }


    @Override
    protected int getRequestCode() {
        // Subclasses inherit this code, so the completed list's detail screen also comes back
        // through onActivityResult above.
        return CODE_ORDER_DETAIL_WAIT_COMMENT;
    }

    public void onEventMainThread(OrderInfoVo orderInfoVo) {
        // Incoming orders are filtered by status, so only an order in the wait-comment status
        // reloads this tab. The completed list overrides this filter with its own.
        if (orderInfoVo.getStatus() == OrderDetailActivity.ORDER_STATUS_WAIT_COMMENT) {
            onRefresh();
        }
    }
    /**
     * Holds the ids of one order line and passes them to the evaluation screen as shopId, orderId
     * and orderDetailId, under request code 200.
     */
    class ClickCommentListener implements View.OnClickListener{
        private int orderId;
        private int shopId;
        private int orderDetailId;

        public ClickCommentListener(int orderId, int shopId,int orderDetailId){
            this.orderId = orderId;
            this.shopId = shopId;
            this.orderDetailId=orderDetailId;
        }

        @Override
        public void onClick(View v) {
            // 显示评价商品的界面
            Bundle bundle = new Bundle();
            bundle.putInt("shopId", shopId);
            bundle.putInt("orderId", orderId);
            bundle.putInt("orderDetailId", orderDetailId);
            startActivityForResult(UserEvaluateActivity.class, bundle, CODE_TO_COMMENT);
        }
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_COMMENT;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_COMMENT:
                emptyLoadSuccess();
                // On page 1 the old rows are cleared before the new ones are added, so a refresh
                // shows only fresh orders. Later pages are appended.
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
            case GET_ORDER_LIST_WAIT_COMMENT:
                // NOT_MORE_DATA ends paging: isMaxPage stops further loads and the footer shows
                // the no-more-orders text. Every other failure resets isMaxPage and shows the
                // reload prompt and a toast.
                if (response.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    if (currentPageNum == 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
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
            case GET_ORDER_LIST_WAIT_COMMENT:
                // This redraws once per load, after the success or failure handler has changed the
                // data.
                notifyDataChange();
                break;
        }
    }
    /**
     * Passes the whole order to the return-goods screen under GoodsExitExchang with request code
     * 102, so a RESULT_OK return reloads this list through onActivityResult.
     */
    private class goodsExitAndExchang implements View.OnClickListener {
        private OrderInfoVo orderInfoVo;

        private goodsExitAndExchang(OrderInfoVo orderInfoVo){
            this.orderInfoVo = orderInfoVo;
        }
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("GoodsExitExchang", orderInfoVo);
            startActivityForResult(ExitGoodsActivity.class,bundle,CODE_ORDER_DETAIL_WAIT_COMMENT);
        }
    }
}

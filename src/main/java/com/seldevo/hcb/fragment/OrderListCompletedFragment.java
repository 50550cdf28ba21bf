/*
 * Lists finished orders and builds on the wait-comment list: it keeps that list's request code 102
 * and its result handling, but supplies its own request action, row binding, click target and
 * event filter. A load for GET_ORDER_LIST_COMPLETED ends in onRequestSuccess or onRequestFailure,
 * which fill or clear data, and onRequestCompleted then redraws. Each handler switches on the
 * request action, so responses for other actions are left untouched.
 */
package com.seldevo.hcb.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.OrderDetailActivity;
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
 * 全部订单-已完成
 */
public class OrderListCompletedFragment extends OrderListWaitCommentFragment {
    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();
        // The cast assumes every holder passed here exposes the general order fields; a holder of
        // any other type throws ClassCastException before anything is bound.
        GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_finished);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        // The button is hidden on every row of this tab, and setting it on each bind also resets a
        // recycled holder that last showed it.
        goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
        if (holder instanceof SingleCommodityViewHolder) {
            // A single-commodity row expects at least one detail and reads only the first; an
            // empty detail list would throw here.
            OrderDetailVo orderDetail = orderDetails.get(0);
            SingleCommodityViewHolder scViewHolder = (SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());   //显示商品名字
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, MallApplication.options);
        } else if (holder instanceof MultipleCommodityViewHolder) {
            MultipleCommodityViewHolder mcViewHolder = (MultipleCommodityViewHolder) holder;
            // Multiple products get a horizontal strip with a new adapter over this order's
            // details on each bind.
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity, orderInfo.getOrderDetailList()));
        }
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_COMPLETED;
    }

    @Override
    public void onEventMainThread(OrderInfoVo orderInfoVo) {
        // Only an order with status -1 reloads this tab. This replaces the inherited check on
        // ORDER_STATUS_WAIT_COMMENT, and -1 is the value the inherited onActivityResult passes to
        // notifyOrderList.
        if (orderInfoVo.getStatus() == -1) {
            onRefresh();
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // The position is read from the clicked view and stored in the shared currentPosition
        // field before the order is taken from data.
        currentPosition = recyclerView.getChildAdapterPosition(itemView);
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(currentPosition);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfo);
        // isCompleted marks the order as finished for the detail screen. The request code comes
        // from the inherited getRequestCode (102), so a RESULT_OK return reloads the list through
        // the inherited onActivityResult.
        bundle.putBoolean("isCompleted", true);
        startActivityForResult(OrderDetailActivity.class, bundle, getRequestCode());
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_COMPLETED:
                emptyLoadSuccess();
                // Page 1 replaces the list instead of appending to it: a refresh that returns 10
                // orders shows those 10 rather than adding them to 20 already loaded. Later pages
                // append.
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
            case GET_ORDER_LIST_COMPLETED:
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
                    // Any other failure clears isMaxPage so paging can resume, shows the reload
                    // prompt with the server message, and also shows that message as a toast.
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
            case GET_ORDER_LIST_COMPLETED:
                // This runs after either success or failure, so the adapter redraws once per load
                // whether rows were added, cleared or left as they were.
                notifyDataChange();
                break;
        }
    }
}

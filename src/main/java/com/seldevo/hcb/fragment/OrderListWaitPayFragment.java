/*
 * Shows the logged-in user's orders that are waiting for payment as a paged list. Each row can
 * open the detail screen, where payment happens, or cancel the order. initData, reLoad and
 * onRefresh all reset to page 1 and call requestOrderList, while loadMore moves to the next page.
 * Responses come back through BaseFragment's event dispatch into the three onRequest methods,
 * which clear or append rows, stop paging or show the failure view. Subclasses reuse the whole
 * flow for another order state by overriding getRequestAction, getRequestCode and initItemData.
 */
package com.seldevo.hcb.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.OrderDetailActivity;
import com.seldevo.hcb.adapter.OrderCommodityAdapter;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.fragment.base.BaseListFragment;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.DialogUtil;
import com.seldevo.hcb.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 全部订单-待付款
 */
public class OrderListWaitPayFragment extends BaseListFragment {

    /**
     * View type for an order with at most one commodity. getItemLayoutResId and getViewHolder map
     * it to the single-commodity layout and holder.
     */
    public static final int TYPE_SINGLE_COMMODITY = 0;
    /**
     * View type for an order with two or more commodities, which are shown as a horizontal strip.
     */
    public static final int TYPE_MULTIPLE_COMMODITY = 1;
    /**
     * Request code for opening the detail screen from this list. The wait-receive subclass
     * supplies its own code through getRequestCode.
     */
    private final int CODE_ORDER_DETAIL_WAIT_PAY = 100;

    /**
     * 当前页码, 从1开始
     */
    protected int currentPageNum = 1;
    /**
     * 点击的订单下标
     */
    protected int currentPosition;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initData() {
        // BaseFragment.onCreateView calls this right after initView, so the first page is
        // requested as soon as the views exist.
        onRefresh();
    }

    @Override
    public void reLoad() {
        // The failure view's button calls this method by the name "reLoad", which onRequestFailure
        // registers, so renaming the method breaks that button.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The page must be 1 before the request goes out, because both response handlers clear the
        // old rows only when currentPageNum is 1.
        currentPageNum = 1;
        requestOrderList();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // isMaxPage turns true after a NOT_MORE_DATA failure, so no request is sent past the last
        // page. The page number is raised before sending, so the call after page 1 asks for
        // pageNum 2.
        if (!isMaxPage) {
            currentPageNum++;
            requestOrderList();
        }
    }

    private void requestOrderList() {
        // The map replaces whatever map the shared action object held, and sendPostRequest
        // receives only the action, so the parameters travel on it. A null MallApplication.user
        // makes getUserId throw.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userId", MallApplication.user.getUserId());
        params.put("pageNum", currentPageNum);
        getRequestAction().parameter.setParameters(params);
        sendPostRequest(getRequestAction());
    }

    protected RequestAction getRequestAction() {
        // All three response handlers compare against this same value, so overriding it changes
        // both the request and which responses count as this list's pages.
        return RequestAction.GET_ORDER_LIST_WAIT_PAY;
    }

    /**
     * 打开订单详情的请求码
     */
    protected int getRequestCode() {
        // startActivityForResult in onItemClick uses this code.
        return CODE_ORDER_DETAIL_WAIT_PAY;
    }

    @Override
    protected int getItemType(int position) {
        // Only orders with more than one detail get the multiple type: 3 details give
        // TYPE_MULTIPLE_COMMODITY, and 1 gives TYPE_SINGLE_COMMODITY. Positions at or past
        // data.size() are never looked up and fall back to the single type.
        if (position < data.size() && ((OrderInfoVo) data.get(position)).getOrderDetailList().size() > 1) {
            return TYPE_MULTIPLE_COMMODITY;
        }
        return TYPE_SINGLE_COMMODITY;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return viewType == TYPE_MULTIPLE_COMMODITY ? R.layout.item_order_list_multiple_commodity : R.layout.item_order_list_single_commodity;
    }

    @Override
    protected BaseViewHolder getViewHolder(View rootView, int viewType) {
        // This must return the holder that matches getItemLayoutResId for the same viewType,
        // because each holder looks up ids that exist only in its own layout.
        return viewType == TYPE_MULTIPLE_COMMODITY ? new MultipleCommodityViewHolder(rootView) : new SingleCommodityViewHolder(rootView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, final int position) {
        // Holders are recycled, so every bind sets the texts, visibility and fresh listeners
        // again. The listeners capture this position and this order.
        final OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();
        GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_wait_pay);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        // 付款在订单详情中进行
        goViewHolder.btnOrderListGeneral.setText(R.string.lab_go_pay);
        goViewHolder.btnOrderListGeneral.setVisibility(View.VISIBLE);
        goViewHolder.btnOrderListGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button does the same as tapping the row: it opens the detail screen for
                // this position.
                onItemClick(recyclerView.mRecyclerView, v, position);
            }
        });
        goViewHolder.btnOrderListCancel.setVisibility(View.VISIBLE);
        // The listener holds the order object, not the position, so it cancels the order that was
        // shown when the row was bound.
        goViewHolder.btnOrderListCancel.setOnClickListener(new cancelClick(orderInfo));
        if (holder instanceof SingleCommodityViewHolder) {
            // Only the first commodity is shown, because orders with more details are routed to
            // the multiple holder.
            OrderDetailVo orderDetail = orderDetails.get(0);
            SingleCommodityViewHolder scViewHolder = (SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());   //显示商品名字
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, MallApplication.options);
        } else if (holder instanceof MultipleCommodityViewHolder) {
            MultipleCommodityViewHolder mcViewHolder = (MultipleCommodityViewHolder) holder;
            // A new layout manager and adapter are created on each bind, so a recycled holder
            // always shows this order's commodities.
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity, orderInfo.getOrderDetailList()));
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        currentPosition = position;
        Bundle bundle = new Bundle();
        // The tapped order is passed as a Parcelable under the key "orderInfo", and the outcome
        // returns through onActivityResult.
        bundle.putParcelable("orderInfo", (OrderInfoVo) data.get(currentPosition));
        startActivityForResult(OrderDetailActivity.class, bundle, getRequestCode());
    }

    /**
     * 订单在详情中付款、取消后刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, reloads from page 1. Other result codes leave
        // the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        if (response.getRequestAction() == getRequestAction()) {
            emptyLoadSuccess();
            // A page-1 response replaces all rows, and later pages are appended.
            if (currentPageNum == 1) {
                clearAllData();
            }
            @SuppressWarnings("unchecked")
            List<OrderInfoVo> orderInfoVos = (List<OrderInfoVo>) response.getResultContent();
            addAll(orderInfoVos);
        } else if (response.getRequestAction() == RequestAction.REQUEST_ORDER_CANCEL_LIST) {
            // After a successful cancel, the server's message is shown and the list reloads from
            // page 1, so the cancelled order drops out.
            showShortToast(response.getMessage());
            onRefresh();
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        if (response.getRequestAction() != getRequestAction()) {
            // Failures of other requests, such as a cancel, only show the message and leave paging
            // untouched.
            showShortToast(response.getMessage());
        } else if (response.getStatusCode() == StatusCode.NOT_MORE_DATA) {
            // 第一页没有数据时清空, 最后一个订单被取消后列表不再显示它
            if (currentPageNum == 1) {
                clearAllData();
            }
            isMaxPage = true;
            disableLoadMore("没有更多订单了");
            emptyLoadSuccess();
        } else {
            // Any other failure of the list request keeps paging open, wires the reload button and
            // shows the message both in the failure view and as a toast.
            isMaxPage = false;
            clickReloadButton(this, "reLoad");
            emptyLoadFailure(response.getMessage(), "请重试");
            showShortToast(response.getMessage());
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        if (response.getRequestAction() == getRequestAction()) {
            // This runs after either success or failure, so the adapter is refreshed once per page
            // request.
            notifyDataChange();
        }
    }

    /**
     * Tapping cancel opens a confirm dialog, and only its positive button sends
     * REQUEST_ORDER_CANCEL_LIST with the order id under "orderInfo.orderId". The negative button
     * has no listener.
     */
    private class cancelClick implements View.OnClickListener {
        private OrderInfoVo orderInfo;

        private cancelClick(OrderInfoVo orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            DialogUtil.showDialog(parentActivity, "提示", "您确定要取消订单吗?", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, Object> params = SignUtils.getParameters();
                    params.put("orderInfo.orderId", orderInfo.getOrderId());
                    RequestAction.REQUEST_ORDER_CANCEL_LIST.parameter.setParameters(params);
                    sendPostRequest(RequestAction.REQUEST_ORDER_CANCEL_LIST);
                }
            }, "取消", null);
        }
    }

    /**
     * Views shared by both item layouts. Each layout must contain all six ids, because
     * findViewById returns null for any id that is missing.
     */
    class GeneralOrderViewHolder extends BaseViewHolder {
        TextView tvOrderState;
        TextView tvOrderNumber;
        TextView tvOrderTotal;
        TextView tvOrderCreatedTime;
        Button btnOrderListGeneral;
        Button btnOrderListCancel;

        public GeneralOrderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tvOrderState = (TextView) itemView.findViewById(R.id.tv_order_state);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            tvOrderTotal = (TextView) itemView.findViewById(R.id.tv_order_total);
            tvOrderCreatedTime = (TextView) itemView.findViewById(R.id.tv_order_created_time);
            btnOrderListGeneral = (Button) itemView.findViewById(R.id.btn_order_list_general);
            btnOrderListCancel = (Button) itemView.findViewById(R.id.btn_order_list_cancel);
        }
    }

    class SingleCommodityViewHolder extends GeneralOrderViewHolder {
        TextView tvCommodityName;
        ImageView ivCommodityIcon;

        public SingleCommodityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // super binds the shared views first, then this method adds the name and icon used for
            // a one-commodity order.
            super.initItemView(itemView);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
        }
    }

    class MultipleCommodityViewHolder extends GeneralOrderViewHolder {
        RecyclerView arvOrderCommodityList;

        public MultipleCommodityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // super binds the shared views first, then this method adds the strip that
            // initItemData fills on each bind.
            super.initItemView(itemView);
            arvOrderCommodityList = (RecyclerView) itemView.findViewById(R.id.arv_order_commodity_list);
        }
    }
}

/*
 * Shows a paged list of after-sales records for the current user and serves as the base for the
 * return and exchange lists. initData calls reLoad, which shows the loading state and then calls
 * onRefresh. onRefresh resets currentPageNum to 1, loadMore advances it, and both send through
 * requestList. Results arrive in onRequestSuccess or onRequestFailure and then in
 * onRequestCompleted, and each of these ignores any action other than getRequestAction().
 * currentPageNum and the inherited isMaxPage are the state these callbacks share.
 */
package com.seldevo.hcb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.AfterServiceMoneyExitBarActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.after.service.bean.vo.ExitMoneyVo;
import com.seldevo.hcb.bean.after.service.bean.vo.OrderServiceDetailListVo;
import com.seldevo.hcb.fragment.base.BaseListFragment;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 售后-退款列表; 退货、换货列表继承本类, 只换请求、详情页面和状态文字
 */
public class AfterListExitMoneyFragment extends BaseListFragment {

    /**
     * 打开详情页面的请求码, 详情页面可能已提交物流或确认收货, 返回时刷新列表
     */
    private final static int CODE_AFTER_SERVICE_DETAIL = 103;

    /**
     * Page last requested. While it is 1, the next response replaces the list instead of appending
     * to it.
     */
    protected int currentPageNum = 1;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_after_service_list;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // onRequestFailure wires the retry button to this method by name, so a retry shows the
        // loading state and restarts from page 1.
        emptyLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets to page 1 before requesting, so onRequestSuccess clears the old rows instead of
        // appending to them.
        currentPageNum = 1;
        requestList();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Stops paging once a NOT_MORE_DATA failure has set isMaxPage. Otherwise it asks for the
        // next page, for example page 2 after the first load.
        if (!isMaxPage) {
            currentPageNum++;
            requestList();
        }
    }

    private void requestList() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userId", MallApplication.user.getUserId());
        params.put("pageNum", currentPageNum);
        // The parameters are stored on the action object rather than passed to sendPostRequest, so
        // they are set right before each send and pageNum matches currentPageNum at that moment.
        getRequestAction().parameter.setParameters(params);
        sendPostRequest(getRequestAction());
    }

    /**
     * Hook overridden by the return and exchange lists. It also filters responses, so each
     * fragment ignores the other lists' results.
     */
    protected RequestAction getRequestAction() {
        return RequestAction.GET_USER_EXIT_MONEY_LIST;
    }

    protected Class<?> getDetailActivity() {
        return AfterServiceMoneyExitBarActivity.class;
    }

    /**
     * 状态文字, 下标 = 状态 + 2 (状态 -2 到 4)
     */
    protected int getStatusNames() {
        return R.array.after_exit_money_status;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.layout_return_goods_item;
    }

    @Override
    protected BaseViewHolder getViewHolder(View rootView, int viewType) {
        return new ViewHolder(rootView);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // The row takes its amount, number, time and status from the record, but its name, image
        // and count from the record's first item, which must exist.
        ExitMoneyVo exitMoney = (ExitMoneyVo) data.get(position);
        // 一行只显示第一件商品
        OrderServiceDetailListVo orderServiceDetail = exitMoney.getOrderServiceDetailList().get(0);
        ViewHolder viewHolder = (ViewHolder) holder;
        imageLoader.displayImage(orderServiceDetail.getShopImg(), viewHolder.return_goods_icon, MallApplication.options);
        viewHolder.return_goods_name.setText("" + orderServiceDetail.getShopName());
        viewHolder.return_goods_sum.setText("(" + orderServiceDetail.getServiceShopNum() + ")");
        // The amount prints in Java's default double format, so 12.5 shows as ￥12.5 and 12 shows
        // as ￥12.0.
        viewHolder.return_goods_money.setText("￥" + exitMoney.getServiceMoney());
        viewHolder.return_goods_number.setText("服务编号：" + exitMoney.getServiceNo());
        viewHolder.return_goods_time.setText("申请时间：" + exitMoney.getCreateTime());
        // The index is status + 2, so status -2 picks entry 0, status 0 picks entry 2 and status 4
        // picks entry 6. A status outside the array's range throws.
        viewHolder.return_goods_apply_time.setText(getResources().getStringArray(getStatusNames())[exitMoney.getStatus() + 2]);
    }

    @Override
    protected void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Bundle bundle = new Bundle();
        // Only the id is passed, under the key GoodsServiceId, and the detail activity must read
        // it under that name.
        bundle.putInt("GoodsServiceId", ((ExitMoneyVo) data.get(position)).getServiceId());
        startActivityForResult(getDetailActivity(), bundle, CODE_AFTER_SERVICE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes whatever the result code is, so even a return without changes reloads page 1.
        if (requestCode == CODE_AFTER_SERVICE_DETAIL) {
            // Unlike reLoad, this skips emptyLoading, so the old rows stay visible until the fresh
            // page 1 arrives.
            onRefresh();
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        if (response.getRequestAction() == getRequestAction()) {
            emptyLoadSuccess();
            // 第一页是重新加载, 先清掉旧数据
            if (currentPageNum == 1) {
                clearAllData();
            }
            // Appends this page's rows after those already shown. initItemData later casts each
            // row to ExitMoneyVo.
            addAll((List<?>) response.getResultContent());
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        if (response.getRequestAction() == getRequestAction()) {
            // NOT_MORE_DATA marks the end of the list, not an error. On page 1 it means there are
            // no records, so the old rows are cleared. On later pages the rows already loaded stay
            // and paging stops.
            if (response.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                if (currentPageNum == 1) {
                    clearAllData();
                }
                isMaxPage = true;
                disableLoadMore("没有更多记录了");
                emptyLoadSuccess();
            } else {
                // Any other failure re-enables paging and wires the retry button to reLoad, which
                // restarts from page 1.
                isMaxPage = false;
                clickReloadButton(this, "reLoad");
                emptyLoadFailure(response.getMessage(), "请重试");
                showShortToast(response.getMessage());
            }
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        if (response.getRequestAction() == getRequestAction()) {
            // Runs after either outcome, so the adapter is notified once per response, whether
            // rows were added, cleared or left unchanged.
            notifyDataChange();
        }
    }

    /**
     * layout_return_goods_item 的一行售后记录
     */
    private class ViewHolder extends BaseViewHolder {
        private ImageView return_goods_icon;
        private TextView return_goods_name, return_goods_sum, return_goods_money, return_goods_number,
                return_goods_time, return_goods_apply_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up each view of layout_return_goods_item by id, and initItemData then fills these
         * views for each position.
         */
        @Override
        public void initItemView(View itemView) {
            return_goods_icon = (ImageView) itemView.findViewById(R.id.return_goods_icon);
            return_goods_name = (TextView) itemView.findViewById(R.id.return_goods_name);
            return_goods_sum = (TextView) itemView.findViewById(R.id.return_goods_sum);
            return_goods_money = (TextView) itemView.findViewById(R.id.return_goods_money);
            return_goods_number = (TextView) itemView.findViewById(R.id.return_goods_number);
            return_goods_time = (TextView) itemView.findViewById(R.id.return_goods_time);
            return_goods_apply_time = (TextView) itemView.findViewById(R.id.return_goods_apply_time);
        }
    }
}

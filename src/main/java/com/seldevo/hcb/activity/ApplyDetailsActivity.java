/*
 * Lets the user ask to return an order. It lists the goods of the order passed in the intent and
 * sends the typed reason with the order id. No request is made to load the list: the order comes
 * in as a Parcelable under GOODS_ORDER. The submit button is disabled on each tap and enabled
 * again either when the reason is empty or when the request completes. A successful request sets
 * RESULT_OK and closes the screen.
 */
package com.seldevo.hcb.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseListActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.DensityUtil;
import com.seldevo.hcb.utils.SignUtils;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 申请详情
 */
public class ApplyDetailsActivity extends BaseListActivity {
    private Button apply_details_btn;
    private EditText et_comment_content;
    private LinearLayout ll_comment_content;
    private OrderInfoVo orderInfo;
    /**
     * Intent key under which the caller passes the OrderInfoVo.
     */
    public static final String GOODS_ORDER = "orderInfos";

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_apply_details);

    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_exit_goods_item;
    }


    @Override
    protected void initView() {
        super.initView();

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // Puts a 5dp divider of color #ECEBF1 between goods rows.
        this.addItemDecoration(builder.color(Color.parseColor("#ECEBF1")).size(DensityUtil.dip2px(this, 5)).build());
        recyclerView.mPtrFrameLayout.setBackgroundColor(Color.WHITE);

        setTitleText(getString(R.string.lab_apply_details));
        setEnableSwipeRefresh(false);
        // The list is filled at once from this parcel, so the loading view is ended and the list
        // redrawn right away.
        orderInfo = (OrderInfoVo) getParcelable(GOODS_ORDER);
        addAll(orderInfo.getOrderDetailList());
        emptyLoadSuccess();
        notifyDataChange();
        apply_details_btn = (Button) findViewById(R.id.apply_details_btn);
        ll_comment_content = (LinearLayout) findViewById(R.id.ll_comment_content);
        // The reason input is hidden in the layout until it is shown here.
        ll_comment_content.setVisibility(View.VISIBLE);
        et_comment_content = (EditText) ll_comment_content.findViewById(R.id.et_comment_content);
        apply_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the check so that repeated taps cannot send more than one
                // request; applydetails or onRequestCompleted enables it again.
                apply_details_btn.setEnabled(false);
                applydetails(orderInfo.getOrderId());
            }
        });

    }

    private void applydetails(int orderId) {
        // No request is sent for an empty reason, so no completed callback will enable the button;
        // it is enabled again here.
        if (et_comment_content.getText() == null || "".equals(et_comment_content.getText().toString())) {
            showShortToast("必须填写退换货原因");
            apply_details_btn.setEnabled(true);
        } else {
            Map<String, Object> param = SignUtils.getParameters();
            param.put("orderService.orderId", orderId);
            param.put("orderService.user_shenqing_desc", et_comment_content.getText().toString());
            // Parameters are stored on the shared action constant before the send.
            RequestAction.GET_USER_BACK_MONEY.parameter.setParameters(param);
            sendPostRequest(RequestAction.GET_USER_BACK_MONEY);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_USER_BACK_MONEY:
                // RESULT_OK tells the calling screen that the request was accepted.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_USER_BACK_MONEY:
                showShortToast(failure.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case GET_USER_BACK_MONEY:
                // Runs after both success and failure, so a failed request can be retried.
                apply_details_btn.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Rows are read from the order's own list rather than the adapter's copy; positions match
        // because addAll was given this same list.
        List<OrderDetailVo> orderList = orderInfo.getOrderDetailList();
        ViewHolder viewHolder = (ViewHolder) holder;
        imageLoader.displayImage(orderList.get(position).getShopImg(), viewHolder.return_goods_icon, MallApplication.options);
        viewHolder.return_goods_name.setText("" + orderList.get(position).getShopName());
        viewHolder.return_goods_money.setText("￥" + orderList.get(position).getShopPrice());
        // Every row shows the same order number and order time.
        viewHolder.return_goods_number.setText("订单编号：" + orderInfo.getOrderNo());
        viewHolder.return_goods_time.setText("下单时间：" + orderInfo.getCreateTime());
    }

    @Override
    protected void initData() {

    }

    class ViewHolder extends BaseViewHolder {
        private TextView return_goods_time;
        private ImageView return_goods_icon;
        private TextView return_goods_name;
        private TextView return_goods_money;
        private TextView return_goods_number;
        private TextView return_goods_apply_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            return_goods_icon = (ImageView) itemView.findViewById(R.id.return_goods_icon);
            return_goods_name = (TextView) itemView.findViewById(R.id.return_goods_name);
            return_goods_money = (TextView) itemView.findViewById(R.id.return_goods_money);
            return_goods_number = (TextView) itemView.findViewById(R.id.return_goods_number);
            return_goods_time = (TextView) itemView.findViewById(R.id.return_goods_time);
            return_goods_apply_time = (TextView) itemView.findViewById(R.id.return_goods_apply_time);
            // This screen has no apply time, so that row field is hidden.
            return_goods_apply_time.setVisibility(View.GONE);
        }
    }
}

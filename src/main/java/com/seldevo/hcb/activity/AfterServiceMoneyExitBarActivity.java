/*
 * Shows the refund details of one after-sale service: it posts the service id taken from the
 * launching intent, then shows the status as a two-step progress bar and lists the goods in that
 * service. initView fills the status-label map, binds the views, which read that map, and only
 * then starts the request. On success the response is kept in afterServiceDeatils, the bar and
 * labels are updated from its status, and its goods are added to the list. Each row also reads the
 * service number and times from that same response object.
 */
package com.seldevo.hcb.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseListActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.after.service.bean.vo.AfterServiceDeatilsVo;
import com.seldevo.hcb.bean.after.service.bean.vo.OrderServiceDetailListVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.DensityUtil;
import com.seldevo.hcb.utils.SignUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款详情页面
 */
public class AfterServiceMoneyExitBarActivity extends BaseListActivity {
    /**
     * Extra "GoodsServiceId" from the intent, 0 when absent; sent as orderService.serviceId.
     */
    private int goodsServiceId;
    private RelativeLayout bar_layout_end, bar_layout;
    private Button insertAccountBtn;
    private TextView text_bar_one, text_bar_tow;
    private TextView et_comment_content_text, et_comment_content_text_tow;
    private String str_bar_one, str_bar_tow;
    private ImageView node_one, node_tow;
    private LinearLayout et_comment_content_layout;
    /**
     * Maps a service status code to its label; filled by exitMoneyMap with the keys 0, 1 and -1.
     */
    private Map<Integer, String> exitMoney = new HashMap<>();//退款状态
    /**
     * Set on each successful details response; exitMoneyMessage and every list row read it.
     */
    private AfterServiceDeatilsVo afterServiceDeatils;//退款详情
    private List<OrderServiceDetailListVo> orderServiceDetailList;//订单详情list
    private OrderServiceDetailListVo orderServiceDetail;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_money_exit_edetails);
    }

    private void loadView() {
        // Before the response arrives, the two labels show the texts for status 0 and 1, so
        // exitMoneyMap must already have run.
        et_comment_content_text = (TextView) findViewById(R.id.et_comment_content_text);
        et_comment_content_text_tow = (TextView) findViewById(R.id.et_comment_content_text_tow);
        insertAccountBtn = (Button) findViewById(R.id.insertAccountBtn);
        et_comment_content_layout = (LinearLayout) findViewById(R.id.et_comment_content_layout);
        bar_layout_end = (RelativeLayout) findViewById(R.id.bar_layout_end);
        bar_layout = (RelativeLayout) findViewById(R.id.bar_layout);
        node_one = (ImageView) findViewById(R.id.node_one);
        node_tow = (ImageView) findViewById(R.id.node_tow);
        text_bar_one = (TextView) findViewById(R.id.text_bar_one);
        text_bar_tow = (TextView) findViewById(R.id.text_bar_tow);
        text_bar_one.setText(exitMoney.get(0));
        text_bar_tow.setText(exitMoney.get(1));

        insertAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean isEnableLoadMore() {
        // The whole service comes in one response, so there is no paging.
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is off; reLoad is the only way to fetch again.
        setEnableSwipeRefresh(false);
        goodsServiceId = getInt("GoodsServiceId", 0);
        // Must come before loadView, which reads labels from this map; otherwise both labels would
        // be set to null.
        exitMoneyMap();
        loadView();
        setTitleText("退款详情");
        loadData();
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new Viewholder(itemView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_return_goods_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, final int position) {
        final Viewholder viewholder = (Viewholder) holder;
        // This local shadows the field of the same name; it holds the row's item from the adapter
        // data.
        OrderServiceDetailListVo orderServiceDetail = (OrderServiceDetailListVo) data.get(position);
        imageLoader.displayImage(orderServiceDetail.getShopImg(), viewholder.return_goods_icon, MallApplication.options);
        viewholder.return_goods_name.setText("" + orderServiceDetail.getShopName());
        viewholder.return_goods_money.setText("￥" + orderServiceDetail.getShopPrice());
        viewholder.return_goods_sum.setText("(" + orderServiceDetail.getServiceShopNum() + ")");
        // Rows exist only after addAll in the success callback, which first sets
        // afterServiceDeatils, so it is not null here.
        viewholder.return_goods_number.setText("服务编号：" + afterServiceDeatils.getServiceNo());
        viewholder.return_goods_time.setText("申请时间：" + afterServiceDeatils.getCreateTime());
        viewholder.return_goods_apply_time.setText("更新时间：" + afterServiceDeatils.getUpdateTime());
    }

    private void loadData() {
        // Shows the loading view until the success or failure callback replaces it.
        emptyLoading();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderService.serviceId", goodsServiceId);
        // Parameters are stored on the shared action constant, so they must be set before the
        // send.
        RequestAction.GET_AFTER_SERVICE_DETAILS.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_AFTER_SERVICE_DETAILS);
    }

    /**
     * 加载失败视图的重新加载按钮
     */
    @Override
    public void reLoad() {
        loadData();
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_AFTER_SERVICE_DETAILS:
                emptyLoadSuccess();
                afterServiceDeatils = (AfterServiceDeatilsVo) success.getResultContent();
                orderServiceDetailList = afterServiceDeatils.getOrderServiceDetailList();
                // The progress bar is updated before the goods are added; the list is redrawn
                // later in onRequestCompleted.
                exitMoneyMessage();
                addAll(orderServiceDetailList);
                break;
            case GET_ORDER_SERVICE_FAHUO:
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_AFTER_SERVICE_DETAILS:
                // Shows the failure view, whose reload button calls reLoad and so repeats the
                // request.
                emptyLoadFailure();
                showShortToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_AFTER_SERVICE_DETAILS:
                // Redraws the list after either success or failure, since the completed callback
                // handles both.
                notifyDataChange();
                break;
        }
    }


    /**
     * 进度条宽度为屏幕宽度的 dividend / divisor
     *
     * @param divisor  除数
     * @param dividend 份数
     */
    private void barLayout(int divisor, int dividend) {
        FrameLayout.LayoutParams paramsLayoutOne = new FrameLayout.LayoutParams(0, 0);
        // The screen width is divided first with integer division, then multiplied. With width
        // 1080, (4, 1) gives 270 and (4, 3) gives 810; with 1079, (4, 3) gives 269 × 3 = 807.
        paramsLayoutOne.width = (getWindowWidth() / divisor) * dividend;
        // A fixed bar height of 10dp, converted to pixels.
        paramsLayoutOne.height = DensityUtil.dip2px(this, 10);
        paramsLayoutOne.gravity = Gravity.CENTER_VERTICAL;
        bar_layout.setLayoutParams(paramsLayoutOne);

    }

    /**
     * 退款进度
     */
    private void exitMoneyMessage() {
        // Any status other than 0, -1 or 1 matches no branch, so the labels keep the texts set in
        // loadView and the bar keeps its layout width.
        if (afterServiceDeatils.getStatus() == 0) {
            str_bar_one = exitMoney.get(afterServiceDeatils.getStatus());
            text_bar_one.setText(str_bar_one);
            text_bar_one.setVisibility(View.VISIBLE);
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            // Status 0 fills a quarter of the bar, reaching the first node.
            barLayout(4, 1);
        } else if (afterServiceDeatils.getStatus() == -1) {
            str_bar_one = exitMoney.get(0);
            text_bar_one.setText(str_bar_one);
            text_bar_one.setVisibility(View.VISIBLE);
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            // For status -1 the second label is the rejection text, and the second node gets the
            // rejected icon.
            str_bar_tow = exitMoney.get(afterServiceDeatils.getStatus());
            text_bar_tow.setText(str_bar_tow);
            text_bar_tow.setVisibility(View.VISIBLE);
            node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_bohui));
            et_comment_content_layout.setVisibility(View.VISIBLE);
            // The comment area shows the business's reason for the rejection.
            et_comment_content_text.setText("驳回原因：\n" + afterServiceDeatils.getBusiness_bohui_desc());
            // Rejected and approved both stretch the bar to three quarters, reaching the second
            // node.
            barLayout(4, 3);
        } else if (afterServiceDeatils.getStatus() == 1) {
            str_bar_one = exitMoney.get(0);
            text_bar_one.setText(str_bar_one);
            text_bar_one.setVisibility(View.VISIBLE);
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            str_bar_tow = exitMoney.get(afterServiceDeatils.getStatus());
            text_bar_tow.setText(str_bar_tow);
            text_bar_tow.setVisibility(View.VISIBLE);
            node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            et_comment_content_layout.setVisibility(View.VISIBLE);
            // This local string shadows the status map inside this branch only.
            String exitMoney = "退款返回金额：￥" + afterServiceDeatils.getServiceMoney();
            SpannableStringBuilder style = new SpannableStringBuilder(exitMoney);
            // Index 7 is the '￥' just after the seven-character prefix "退款返回金额：", so the currency
            // sign and the amount are red.
            style.setSpan(new ForegroundColorSpan(Color.RED), 7, exitMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//红色
            et_comment_content_text.setText("交易金额：￥" + afterServiceDeatils.getOrderNeedPay());
            et_comment_content_text_tow.setText(style);
            // The closing part of the bar is shown only when the refund is approved.
            bar_layout_end.setVisibility(View.VISIBLE);
            barLayout(4, 3);
        }
    }


    //退换货状态
    private void exitMoneyMap() {
        // The keys match the status values tested in exitMoneyMessage.
        exitMoney.put(0, "等待商家审核");
        exitMoney.put(1, "同意退款");
        exitMoney.put(-1, "驳回退款");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Holds the views of one goods row; initItemData fills them.
     */
    private class Viewholder extends BaseViewHolder {
        private TextView return_goods_time;
        private ImageView return_goods_icon;
        private TextView return_goods_name;
        private TextView return_goods_money;
        private TextView return_goods_number;
        private TextView return_goods_sum;
        private TextView return_goods_apply_time;
        private LinearLayout goods_exchang_message;


        public Viewholder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            goods_exchang_message = (LinearLayout) itemView.findViewById(R.id.goods_exchang_message);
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

/*
 * Shows the details of one goods-exchange after-sale service as a progress bar with up to five
 * status nodes. initView reads the service id from the intent, fills the status-label map, binds
 * the views and requests the details. On success, exitMessage fills the product header from the
 * first detail item, and exchangGoodsMessage uses the status code to light the nodes, size the bar
 * and choose what the single action button does. That button either closes the screen, submits the
 * user's return shipment, or confirms receipt; a successful submit reloads the details so the new
 * status is drawn.
 */
package com.seldevo.hcb.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.after.service.bean.vo.AfterServiceDeatilsVo;
import com.seldevo.hcb.bean.after.service.bean.vo.OrderServiceDetailListVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.DensityUtil;
import com.seldevo.hcb.utils.DialogUtil;
import com.seldevo.hcb.utils.SignUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 换货详情 页面
 */
public class AfterServiceBarGoodsExchangActivity extends BaseActivity {
    //换货退货图片
    private ImageView return_goods_icon;

    //商品名字（返回商品名字）
    private TextView return_goods_name;

    //单价
    private TextView return_goods_money;

    //数量
    private TextView return_goods_sum;

    //订单号
    private TextView return_goods_number;

    //申请时间
    private TextView return_goods_time;

    //更新时间
    private TextView return_goods_apply_time;

    //布局
    private LinearLayout et_comment_content_layout;

    //addText
    private TextView et_comment_content_text;

    //addTextTow
    private TextView et_comment_content_text_tow;

    //物流公司
    private EditText logistics_name_text;

    //物流单号
    private EditText logistics_no_text;

    /**
     * The single action button. Its listener is replaced by exchangGoodsMessage on each load. It
     * is disabled while a submit request is in flight and re-enabled when the details load or a
     * submit fails.
     */
    private Button insertAccountBtn;

    //bar进度条布局
    private RelativeLayout bar_layout_end;

    //bar进度条布局
    private RelativeLayout bar_layout;

    //进度条节点1
    private ImageView node_one;

    /**
     * Second progress node. It gets the approved drawable for status 1 and later, and the rejected
     * drawable for status -1.
     */
    private ImageView node_tow;

    private TextView text_bar_one;

    private TextView text_bar_tow;

    private ImageView node_three;

    private TextView text_bar_three;

    private ImageView node_four;

    private TextView text_bar_four;

    private ImageView node_five;

    private TextView text_bar_five;

    //Intent  传值
    private int goodsServiceId;

    //加载数据
    private AfterServiceDeatilsVo afterServiceDeatils;

    /**
     * Item list from the details response; only its first entry is shown.
     */
    private List<OrderServiceDetailListVo> orderServiceDetailList;

    /**
     * First entry of orderServiceDetailList; it supplies image, name, price and quantity for the
     * header.
     */
    private OrderServiceDetailListVo orderServiceDetail;

    //进度条文字 节点1
    private String str_bar_one;

    //进度条文字 节点2
    private String str_bar_tow;

    //进度条文字 节点3
    private String str_bar_three;

    //进度条文字 节点4
    private String str_bar_four;

    //进度条文字 节点5
    private String str_bar_five;

    //换货状态文字
    private Map<Integer, String> exchangGoods = new HashMap<Integer, String>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_goods_exchang_edetails);
    }

    /**
     * Binds all views. The header views are looked up inside the goods_exchang_message container,
     * the rest from the whole layout. exchangGoods must already be filled, because the node labels
     * are read from it here.
     */
    private void loadView() {

        LinearLayout goods_exchang_message = (LinearLayout) findViewById(R.id.goods_exchang_message);

        this.return_goods_icon = (ImageView) goods_exchang_message.findViewById(R.id.return_goods_icon);

        this.return_goods_name = (TextView) goods_exchang_message.findViewById(R.id.return_goods_name);

        this.return_goods_money = (TextView) goods_exchang_message.findViewById(R.id.return_goods_money);

        this.return_goods_sum = (TextView) goods_exchang_message.findViewById(R.id.return_goods_sum);

        this.return_goods_number = (TextView) goods_exchang_message.findViewById(R.id.return_goods_number);

        this.return_goods_time = (TextView) goods_exchang_message.findViewById(R.id.return_goods_time);

        this.return_goods_apply_time = (TextView) goods_exchang_message.findViewById(R.id.return_goods_apply_time);

        this.et_comment_content_text = (TextView) this.findViewById(R.id.et_comment_content_text);

        this.et_comment_content_text_tow = (TextView) this.findViewById(R.id.et_comment_content_text_tow);

        this.logistics_name_text = (EditText) findViewById(R.id.logistics_name_text);

        this.logistics_no_text = (EditText) findViewById(R.id.logistics_no_text);

        this.insertAccountBtn = (Button) findViewById(R.id.insertAccountBtn);

        this.et_comment_content_layout = (LinearLayout) findViewById(R.id.et_comment_content_layout);

        this.bar_layout_end = (RelativeLayout) findViewById(R.id.bar_layout_end);

        this.bar_layout = (RelativeLayout) findViewById(R.id.bar_layout);

        this.node_one = (ImageView) findViewById(R.id.node_one);

        this.node_tow = (ImageView) findViewById(R.id.node_tow);

        this.text_bar_one = (TextView) findViewById(R.id.text_bar_one);

        this.text_bar_tow = (TextView) findViewById(R.id.text_bar_tow);

        this.node_four = (ImageView) findViewById(R.id.node_four);

        this.text_bar_four = (TextView) findViewById(R.id.text_bar_four);

        this.node_three = (ImageView) findViewById(R.id.node_three);

        this.text_bar_three = (TextView) findViewById(R.id.text_bar_three);

        this.node_five = (ImageView) findViewById(R.id.node_five);

        this.text_bar_five = (TextView) findViewById(R.id.text_bar_five);

        // Keys 0 to 4 are the normal statuses in order. The rejected states -1 and -2 replace the
        // second or third label later, in exchangGoodsMessage.
        this.text_bar_one.setText(exchangGoods.get(0));

        this.text_bar_tow.setText(exchangGoods.get(1));

        this.text_bar_three.setText(exchangGoods.get(2));

        this.text_bar_four.setText(exchangGoods.get(3));

        this.text_bar_five.setText(exchangGoods.get(4));

    }

    @Override
    protected void initView() {

        // Falls back to 0 when the intent carries no "GoodsServiceId" extra; that id is then sent
        // unchanged in every request.
        this.goodsServiceId = getInt("GoodsServiceId", 0);

        // Must run before loadView, otherwise the label lookups there return null.
        exchangGoodsMap();

        loadView();

        setTitleText("换货详情");

        loadData();

    }

    /**
     * Requests the service details for goodsServiceId. Reached from initView, reLoad, and after
     * each successful submit.
     */
    private void loadData() {

        emptyLoading();

        Map<String, Object> params = SignUtils.getParameters();

        params.put("orderService.serviceId", this.goodsServiceId);

        // The parameters are stored on the shared RequestAction constant, so they are set right
        // before each send.
        RequestAction.GET_AFTER_SERVICE_DETAILS.parameter.setParameters(params);

        this.sendPostRequest(RequestAction.GET_AFTER_SERVICE_DETAILS);
    }

    /**
     * 加载失败视图的重新加载按钮
     */
    @Override
    public void reLoad() {
        // Repeats the details request with the same service id.
        loadData();
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_AFTER_SERVICE_DETAILS:

                // Re-enabled here because the submit handlers disable it and a successful submit
                // leads back to this reload.
                this.insertAccountBtn.setEnabled(true);
                emptyLoadSuccess();

                this.afterServiceDeatils = (AfterServiceDeatilsVo) success.getResultContent();

                this.orderServiceDetailList = this.afterServiceDeatils.getOrderServiceDetailList();

                // Only the first item is displayed; an empty list throws IndexOutOfBoundsException
                // at this call.
                this.orderServiceDetail = this.orderServiceDetailList.get(0);

                // The header is filled first, then the progress section and button action follow
                // from the status.
                exitMessage();

                exchangGoodsMessage();
                break;

            // Both submit actions fall through to a reload, so the screen redraws with the status
            // returned by the server.
            case GET_ORDER_SERVICE_HUANHUO:

            case GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO:

                loadData();

                break;
        }
    }

    /**
     * Sets the filled bar to dividend/divisor of the window width, with a height of 10dp. The
     * integer division happens first. For a 1080 px window with divisor 10 and dividend 3, the
     * width is 1080/10*3 = 324 px. A 1085 px window also gives 324.
     */
    private void barLayout(int divisor, int dividend) {
        // Width and height start at 0 and are overwritten just below.
        FrameLayout.LayoutParams paramsLayoutOne = new FrameLayout.LayoutParams(0, 0);

        paramsLayoutOne.width = this.getWindowWidth() / divisor * dividend;

        paramsLayoutOne.height = DensityUtil.dip2px(this, 10);

        paramsLayoutOne.gravity = Gravity.CENTER_VERTICAL;

        this.bar_layout.setLayoutParams(paramsLayoutOne);
    }

    private void exitMessage() {

        //换货头信息
        imageLoader.displayImage(this.orderServiceDetail.getShopImg(),
                this.return_goods_icon, MallApplication.options);//图片

        //换出商品名字
        this.return_goods_name.setText("" + this.orderServiceDetail.getShopName());

        //单价
        this.return_goods_money.setText("￥" + this.orderServiceDetail.getShopPrice());

        //数量
        this.return_goods_sum.setText("(" + this.orderServiceDetail.getServiceShopNum() + ")");

        //退货单号
        this.return_goods_number.setText("订单号：" + this.afterServiceDeatils.getServiceNo());

        //退货申请
        this.return_goods_time.setText("申请时间：" + this.afterServiceDeatils.getCreateTime());

        //申请更新时间
        this.return_goods_apply_time.setText("更新时间：" + this.afterServiceDeatils.getUpdateTime());
    }

    /**
     * Each status code selects how many nodes are lit and the bar fraction: 0 gives 1/10, 1 and -1
     * give 3/10, 2 and -2 give 5/10, 3 gives 7/10, and 4 gives 9/10 plus the end segment. Only
     * status 1 (submit logistics) and 3 (confirm receipt) give the button a real action; the
     * others make it close the screen. A code outside these seven changes no view and sets no
     * listener.
     */
    private void exchangGoodsMessage() {

        // 0 等待商家审核 1 同意换货 -1 驳回换货 2 等待商家检货 -2 商家驳回换货 3 等待用户收货 4 用户已收换货
        if (this.afterServiceDeatils.getStatus() == 0) {
            //审核节点图片
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            //进度条文字信息
            str_bar_one = exchangGoods.get(0);
            //显示进度条下面信息
            text_bar_one.setText(str_bar_one);
            //显示进度条下面信息
            text_bar_one.setVisibility(View.VISIBLE);

            //按钮响应完成
            this.insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));
            //进度条显示
            barLayout(10, 1);
        } else if (this.afterServiceDeatils.getStatus() == 1) {
            //审核节点图片
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            //进度条文字信息
            str_bar_one = exchangGoods.get(0);
            //显示进度条下面信息
            text_bar_one.setText(str_bar_one);
            //显示进度条下面信息
            text_bar_one.setVisibility(View.VISIBLE);

            //进度条文字信息
            str_bar_tow = exchangGoods.get(this.afterServiceDeatils.getStatus());
            // Status 1 lights the second node as approved, with the label for key 1.
            node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            text_bar_tow.setText(str_bar_tow);
            text_bar_tow.setVisibility(View.VISIBLE);

            // The logistics inputs are shown only in this state, where the user must enter the
            // return shipment sent to ExitGoodsClick(1).
            logistics_name_text.setVisibility(View.VISIBLE);
            logistics_no_text.setVisibility(View.VISIBLE);

            barLayout(10, 3);
            //按钮响应完成
            this.insertAccountBtn.setOnClickListener(new ExitGoodsClick(1));

        } else if (this.afterServiceDeatils.getStatus() == -1) {
            //审核节点图片
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            //进度条文字信息
            str_bar_one = exchangGoods.get(0);
            //显示进度条下面信息
            text_bar_one.setText(str_bar_one);
            //显示进度条下面信息
            text_bar_one.setVisibility(View.VISIBLE);

            // For status -1 the second label becomes the rejection text from key -1, and the node
            // uses the rejected drawable.
            str_bar_tow = exchangGoods.get(this.afterServiceDeatils.getStatus());

            text_bar_tow.setText(str_bar_tow);
            text_bar_tow.setVisibility(View.VISIBLE);
            //驳回
            node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_bohui));

            et_comment_content_layout.setVisibility(View.VISIBLE);

            // The merchant's review rejection reason appears in the comment area under the bar.
            this.et_comment_content_text.setText("驳回原因：\n" + this.afterServiceDeatils.getBusiness_bohui_desc());

            barLayout(10, 3);

            this.insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));

        } else if (this.afterServiceDeatils.getStatus() == 2) {
            //审核节点图片
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            //进度条文字信息
            str_bar_one = exchangGoods.get(0);
            //显示进度条下面信息
            text_bar_one.setText(str_bar_one);
            //显示进度条下面信息
            text_bar_one.setVisibility(View.VISIBLE);
            //进度条文字信息
            str_bar_tow = exchangGoods.get(1);

            node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            text_bar_tow.setText(str_bar_tow);
            text_bar_tow.setVisibility(View.VISIBLE);
            //进度条文字信息
            str_bar_three = exchangGoods.get(this.afterServiceDeatils.getStatus());

            text_bar_three.setText(str_bar_three);

            node_three.setVisibility(View.VISIBLE);
            //验货
            node_three.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            et_comment_content_layout.setVisibility(View.VISIBLE);

            this.et_comment_content_text.setText("(用户)物流公司：" + this.afterServiceDeatils.getUser_tuihuanhuo_expressName());

            this.et_comment_content_text_tow.setText("物流单号：" + this.afterServiceDeatils.getUser_tuihuanhuo_expressNo());

            // Hides the inputs again, because after a status-1 submit the reload reuses the same
            // views and they would otherwise stay visible.
            logistics_name_text.setVisibility(View.GONE);

            logistics_no_text.setVisibility(View.GONE);

            barLayout(10, 5);

            this.insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));

        } else if (this.afterServiceDeatils.getStatus() == -2) {
            //审核节点图片
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            //进度条文字信息
            str_bar_one = exchangGoods.get(0);
            //显示进度条下面信息
            text_bar_one.setText(str_bar_one);
            //显示进度条下面信息
            text_bar_one.setVisibility(View.VISIBLE);
            //进度条文字信息
            str_bar_tow = exchangGoods.get(1);

            node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            text_bar_tow.setText(str_bar_tow);
            text_bar_tow.setVisibility(View.VISIBLE);
            //进度条文字信息
            str_bar_three = exchangGoods.get(this.afterServiceDeatils.getStatus());

            text_bar_three.setText(str_bar_three);

            node_three.setVisibility(View.VISIBLE);

            //验货审核驳回
            node_three.setImageDrawable(getResourceDrawable(R.drawable.goods_bohui));

            et_comment_content_layout.setVisibility(View.VISIBLE);

            this.et_comment_content_text.setText("驳回原因：\n" + this.afterServiceDeatils.getBusiness_yanhuo_bohui_desc());

            // Both the courier name and tracking number sit in the second text view, each on its
            // own line.
            this.et_comment_content_text_tow.setText("\n物流公司：" + this.afterServiceDeatils.getBohui_expressName() + "\n物流单号：" + this.afterServiceDeatils.getBohui_expressNo());

            barLayout(10, 5);

            this.insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));

        } else if (this.afterServiceDeatils.getStatus() == 3) {
            //审核节点图片
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            //进度条文字信息
            str_bar_one = exchangGoods.get(0);
            //显示进度条下面信息
            text_bar_one.setText(str_bar_one);
            //显示进度条下面信息
            text_bar_one.setVisibility(View.VISIBLE);
            //进度条文字信息
            str_bar_tow = exchangGoods.get(1);

            node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            text_bar_tow.setText(str_bar_tow);
            text_bar_tow.setVisibility(View.VISIBLE);
            //进度条文字信息
            str_bar_three = exchangGoods.get(2);

            text_bar_three.setText(str_bar_three);

            node_three.setVisibility(View.VISIBLE);

            //验货
            node_three.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            //进度条文字信息
            str_bar_four = exchangGoods.get(this.afterServiceDeatils.getStatus());

            text_bar_four.setText(str_bar_four);

            node_four.setVisibility(View.VISIBLE);

            node_four.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            et_comment_content_layout.setVisibility(View.VISIBLE);

            this.et_comment_content_text.setText("物流公司：" + this.afterServiceDeatils.getBusiness_huanhuo_expressName());

            this.et_comment_content_text_tow.setText("物流单号：" + this.afterServiceDeatils.getBusiness_huanhuo_expressNo());

            // Only this state lets the button confirm receipt, through a dialog.
            this.insertAccountBtn.setOnClickListener(new OKOnClick());

            barLayout(10, 7);

        } else if (this.afterServiceDeatils.getStatus() == 4) {
            //审核节点图片
            node_one.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));
            //进度条文字信息
            str_bar_one = exchangGoods.get(0);
            //显示进度条下面信息
            text_bar_one.setText(str_bar_one);
            //显示进度条下面信息
            text_bar_one.setVisibility(View.VISIBLE);
            //进度条文字信息
            str_bar_tow = exchangGoods.get(1);

            node_tow.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            text_bar_tow.setText(str_bar_tow);
            text_bar_tow.setVisibility(View.VISIBLE);
            //进度条文字信息
            str_bar_three = exchangGoods.get(2);

            text_bar_three.setText(str_bar_three);

            node_three.setVisibility(View.VISIBLE);

            //验货
            node_three.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            //进度条文字信息
            str_bar_four = exchangGoods.get(3);

            text_bar_four.setText(str_bar_four);

            node_four.setVisibility(View.VISIBLE);

            node_four.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            // Status 4 lights all five nodes and shows the order amount and the refunded amount.
            str_bar_five = exchangGoods.get(this.afterServiceDeatils.getStatus());

            text_bar_five.setText(str_bar_five);

            node_five.setVisibility(View.VISIBLE);

            node_five.setImageDrawable(getResourceDrawable(R.drawable.goods_tongguo));

            et_comment_content_layout.setVisibility(View.VISIBLE);

            String exitMoney = "退款返回金额：￥" + this.afterServiceDeatils.getServiceMoney();

            SpannableStringBuilder style = new SpannableStringBuilder(exitMoney);
            // The prefix before the amount is 8 characters long, so the span from index 7 to the
            // end covers "￥" and the amount. For example, "退款返回金额：￥12.5" has length 12, and
            // characters 7 to 11 turn red.
            style.setSpan(new ForegroundColorSpan(Color.RED), 7, exitMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            this.et_comment_content_text.setText("交易金额：￥" + this.afterServiceDeatils.getOrderNeedPay());
            this.et_comment_content_text_tow.setText(style);

            barLayout(10, 9);

            // The end segment of the bar is shown only in the final state.
            bar_layout_end.setVisibility(View.VISIBLE);

            this.insertAccountBtn.setOnClickListener(new ExitGoodsClick(0));
        }
    }

    /**
     * Button action for status 3. It asks for confirmation, and only the positive button sends the
     * confirm-receipt request; the negative button has no listener, so it just closes the dialog.
     */
    private class OKOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DialogUtil.showDialog(AfterServiceBarGoodsExchangActivity.this, null,
                    "确认收货？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Disabled until the request fails (re-enabled in onRequestFailure) or
                            // succeeds and the details reload re-enables it, so a second tap
                            // cannot resend.
                            AfterServiceBarGoodsExchangActivity.this.insertAccountBtn.setEnabled(false);

                            Map<String, Object> params = SignUtils.getParameters();

                            params.put("orderService.serviceId", AfterServiceBarGoodsExchangActivity.this.goodsServiceId);

                            RequestAction.GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO.parameter.setParameters(params);
                            //发送post请求
                            AfterServiceBarGoodsExchangActivity.this.sendPostRequest(RequestAction.GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO);

                        }
                    }, "取消", null);

        }
    }

    /**
     * Button action chosen by barType. 0 closes the screen, 1 validates and submits the user's
     * return logistics, and any other value does nothing.
     */
    private class ExitGoodsClick implements View.OnClickListener {

        private int barType;

        private ExitGoodsClick(int barType) {

            this.barType = barType;

        }

        @Override
        public void onClick(View v) {
            switch (this.barType) {
                case 0:
                    finish();
                    break;
                case 1:
                    // Both inputs must be non-empty. Only the exact empty string is rejected, so
                    // text of spaces passes this check.
                    if (!"".equals(AfterServiceBarGoodsExchangActivity.this.logistics_name_text.getText().toString()) &&
                            !"".equals(AfterServiceBarGoodsExchangActivity.this.logistics_no_text.getText().toString())) {

                        AfterServiceBarGoodsExchangActivity.this.insertAccountBtn.setEnabled(false);

                        Map<String, Object> params = SignUtils.getParameters();

                        params.put("orderService.serviceId", AfterServiceBarGoodsExchangActivity.this.goodsServiceId);

                        // The courier name and tracking number are sent under the same field names
                        // that the details response later shows for status 2.
                        params.put("orderService.user_tuihuanhuo_expressName", AfterServiceBarGoodsExchangActivity.this.logistics_name_text.getText().toString());

                        params.put("orderService.user_tuihuanhuo_expressNo", AfterServiceBarGoodsExchangActivity.this.logistics_no_text.getText().toString());

                        RequestAction.GET_ORDER_SERVICE_HUANHUO.parameter.setParameters(params);

                        AfterServiceBarGoodsExchangActivity.this.sendPostRequest(RequestAction.GET_ORDER_SERVICE_HUANHUO);
                    } else {

                        AfterServiceBarGoodsExchangActivity.this.showShortToast("必须填写完整的物流信息");

                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Maps each status code from the server, including the negative rejection codes, to its label.
     * put replaces existing keys, so calling this again changes nothing.
     */
    private void exchangGoodsMap() {

        exchangGoods.put(0, "等待商家审核");

        exchangGoods.put(1, "同意换货");

        exchangGoods.put(-1, "驳回换货");

        exchangGoods.put(2, "等待商家检货");

        exchangGoods.put(-2, "商家驳回换货");

        exchangGoods.put(3, "等待用户收货");

        exchangGoods.put(4, "用户已收换货");
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        // A failed details load switches to the failure view, whose reload button calls reLoad. A
        // failed submit only re-enables the button so the user can try again.
        switch (failure.getRequestAction()) {
            case GET_AFTER_SERVICE_DETAILS:
                emptyLoadFailure();
                showShortToast(failure.getMessage());
                break;
            case GET_ORDER_SERVICE_HUANHUO:
            case GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO:
                this.insertAccountBtn.setEnabled(true);
                showShortToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        // Shows the server's message only for the two submit actions; details loads show nothing
        // here.
        switch (complete.getRequestAction()) {
            case GET_ORDER_SERVICE_HUANHUO:
            case GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO:
                showShortToast(complete.getMessage());
                break;
        }
    }

    /**
     * Left empty; the first request is already sent from initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

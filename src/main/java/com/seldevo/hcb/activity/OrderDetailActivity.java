/*
 * Shows one order: a header with status, order number, payment method, avatar and address, a list
 * of its goods, and a footer with creation time and amounts, plus a bottom bar whose buttons
 * depend on the order status. The order passed in the launch extras supplies the id,
 * requestOrderDetails posts it, and onRequestSuccess swaps in the server's OrderInfoVo, rebinds
 * the header and refills the shared data list. Button clicks lead to payment, cancellation,
 * receipt confirmation, returns, comments or a change of payment type. Each is sent as a
 * RequestAction and answered through onRequestSuccess, onRequestFailure and onRequestCompleted,
 * which switch on that action. Child screens opened for a result reload the order when they return
 * RESULT_OK, and finished actions pass RESULT_OK back to the caller.
 */
package com.seldevo.hcb.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.seldevo.hcb.service.PayService;
import com.seldevo.hcb.utils.DensityUtil;
import com.seldevo.hcb.utils.DialogUtil;
import com.seldevo.hcb.utils.ProgressDialogUtils;
import com.seldevo.hcb.utils.SignUtils;
import com.seldevo.hcb.view.CircularImageView;
import com.seldevo.hcb.view.ShowPayPwdDialog;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseListActivity {

    /**
     * Request code for the comment screen; onActivityResult reloads the order and passes RESULT_OK
     * on when that screen returns RESULT_OK. The literal 100 plays the same role for the
     * return-goods screen.
     */
    private final int CODE_TO_COMMENT = 200;

    /**
     * Values compared with OrderInfoVo.getStatus() in the header switch, the click handler and the
     * item binding.
     */
    public static final int ORDER_STATUS_WAIT_PAY = 0;//待付款
    public static final int ORDER_STATUS_WAIT_DELIVERY = 1;//待发货
    public static final int ORDER_STATUS_WAIT_RECEIVE = 2;//待收货
    public static final int ORDER_STATUS_WAIT_COMMENT = 3;//待评价
    public static final int ORDER_STATUS_CUSTOMER_SERVICE = 4;//客户服务
    public static final int ORDER_STATUS_OVERDUE = -1;//已过期
    /**
     * View types from getItemType: goods rows are TYPE_COMMODITY_ITEM and the footer row is
     * TYPE_FOOTER; getViewHolder and getItemLayoutResId must agree on them.
     */
    public static final int TYPE_COMMODITY_ITEM = 2;
    public static final int TYPE_FOOTER = 3;
    private View headerView;
    private View footerView;
    private TextView tvOrderStatus;//订单状态
    private TextView tvOrderNumber;//订单号
    private RelativeLayout rlOrderDetailPayMethod;//支付方式
    private TextView tvOrderPayMethod;//支付方式
    /**
     * Starts as the order from the launch extras and is replaced by the server result on each
     * successful detail load; every click handler and binding reads the current value.
     */
    private OrderInfoVo orderInfo;
    private CircularImageView civOrderDetailUserHead;
    private TextView tvOrderDetailAddress;
    private Button btnOrderDetailCancel;
    private Button btnOrderDetailGeneral;
    private LinearLayout llOrderDetailBottom;
    /**
     * Read from the isCompleted extra; with status 3 it turns the label into 已完成 and keeps the
     * per-item comment and return buttons from being shown.
     */
    private boolean isCompleted;
    /**
     * Taken once from the launch order and used for every detail request and comment screen.
     */
    private int orderId;
    /**
     * Payment type the general button acts on. It starts as the launch order's type, is
     * overwritten by the payment-method dialog, and is put back to the loaded order's type when
     * the change fails. A reloaded order does not refresh it.
     */
    private int payType = 0;
    private TextView tv_order_detail_create_time;
    private TextView tvOrderDetailTotal;
    private TextView tvOrderDetailActualAmount;

    /**
     * Both bottom buttons share the OnClickListener class, which decides what to do from the view
     * id and the order status at click time.
     */
    private void assignViews() {
        llOrderDetailBottom = (LinearLayout) findViewById(R.id.ll_order_detail_bottom);
        btnOrderDetailCancel = (Button) findViewById(R.id.btn_order_detail_cancel);
        btnOrderDetailGeneral = (Button) findViewById(R.id.btn_order_detail_general);
        btnOrderDetailCancel.setOnClickListener(new OnClickListener());
        btnOrderDetailGeneral.setOnClickListener(new OnClickListener());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("订单详情");
        assignViews();
        // The header is inflated and handed to setNormalHeader before any data arrives;
        // initHeaderData fills it after each load.
        initHeaderView();
        setNormalHeader(headerView);
        setEnableSwipeRefresh(false);
        isCompleted = getBoolean("isCompleted", false);
        // The orderInfo extra must be present: its pay type and id are read at once, and a missing
        // one throws here.
        orderInfo = (OrderInfoVo) getParcelable("orderInfo");
        payType = orderInfo.getPayType();
        orderId = orderInfo.getOrderId();
        // The bottom bar stays hidden until the first successful load, which shows it before
        // initHeaderData hides it again for some statuses.
        llOrderDetailBottom.setVisibility(View.GONE);
    }

    @Override
    protected boolean isEnableLoadMore() {
        // The whole order arrives in one response, so there is no paging.
        return false;
    }

    @Override
    protected void initData() {
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // 10 dp gaps between rows, converted to pixels for this device.
        addItemDecoration(builder.size(DensityUtil.dip2px(this, 10)).color(Color.parseColor("#E7E7E7")).build());
        requestOrderDetails();
        // 启用失败刷新
        clickReloadButton(this, "reLoad");
        // Receives the results of the payment started for pay type 0. Success closes the screen
        // with RESULT_OK; an error only re-enables the button so the user can retry.
        payService.setListener(new PayService.PayListener() {

            @Override
            public void onPaySuccess(String info) {
                btnOrderDetailGeneral.setEnabled(true);
                showShortToast(info);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPayWait(String waitInfo) {

            }

            @Override
            public void onPayError(String errInfo) {
                btnOrderDetailGeneral.setEnabled(true);
                showShortToast(errInfo);
            }
        });

    }


    @Override
    public void reLoad() {
        requestOrderDetails();
    }

    /**
     * Shows the loading state, then posts the order id with the common signed parameters. The
     * parameters are stored on the shared GET_ORDER_DETAIL action, so they are set just before
     * each send. The reply lands in onRequestSuccess or onRequestFailure.
     */
    private void requestOrderDetails() {
        emptyLoading();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderInfo.orderId", orderId);
        RequestAction.GET_ORDER_DETAIL.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_ORDER_DETAIL);
    }

    private void initHeaderView() {
        // Inflated against the list without attaching it, so its layout params suit the list while
        // setNormalHeader does the adding.
        headerView = inflate(R.layout.layout_order_detail_header, recyclerView, false);
        tvOrderStatus = (TextView) headerView.findViewById(R.id.tv_order_status);
        tvOrderNumber = (TextView) headerView.findViewById(R.id.tv_order_number);
        rlOrderDetailPayMethod = (RelativeLayout) headerView.findViewById(R.id.rl_order_detail_pay_method);
        // Tapping the payment-method row opens the type picker, but the row is only made visible
        // for some statuses and pay types.
        rlOrderDetailPayMethod.setOnClickListener(new OnClickListener());
        tvOrderPayMethod = (TextView) headerView.findViewById(R.id.tv_order_pay_method);
        civOrderDetailUserHead = (CircularImageView) headerView.findViewById(R.id.civ_order_detail_user_head);
        tvOrderDetailAddress = (TextView) headerView.findViewById(R.id.tv_order_detail_address);
    }

    /**
     * Runs after every successful load. Each status branch sets only some views, so buttons, texts
     * and the pay-method row keep whatever an earlier call or the layout gave them when a branch
     * leaves them alone. A null orderInfo leaves the header untouched.
     */
    private void initHeaderData() {
        if (orderInfo != null) {
            String orderStatusStr=null;
            switch (orderInfo.getStatus()) {
                case ORDER_STATUS_WAIT_PAY:
                // Any status without its own case falls in here, including
                // ORDER_STATUS_CUSTOMER_SERVICE (4), and is shown as 待支付 with pay and cancel
                // buttons.
                default:
                    orderStatusStr = "待支付";
                    btnOrderDetailGeneral.setVisibility(View.VISIBLE);
                    btnOrderDetailCancel.setVisibility(View.VISIBLE);
                    rlOrderDetailPayMethod.setVisibility(View.VISIBLE);
                    btnOrderDetailGeneral.setText("支付");
                    break;
                // Only the refund button is shown. Cash-on-delivery orders (pay type 4) hide the
                // bar and show the payment row instead, so status 1 with type 4 ends with no
                // bottom buttons at all.
                case ORDER_STATUS_WAIT_DELIVERY:
                    orderStatusStr = "待发货";
                    llOrderDetailBottom.setVisibility(View.VISIBLE);
                    btnOrderDetailCancel.setVisibility(View.GONE);
                    btnOrderDetailGeneral.setVisibility(View.VISIBLE);
                    btnOrderDetailGeneral.setText(getResourceString(R.string.lab_exit_money));
                    if (orderInfo.getPayType() == 4) {
                        rlOrderDetailPayMethod.setVisibility(View.VISIBLE);
                        llOrderDetailBottom.setVisibility(View.GONE);
                    } else {
                        rlOrderDetailPayMethod.setVisibility(View.GONE);
                        llOrderDetailBottom.setVisibility(View.VISIBLE);
                    }
                    break;
                // The cancel button is reused as the logistics button; the click handler reads the
                // same status to pick seeLogistics.
                case ORDER_STATUS_WAIT_RECEIVE:
                    orderStatusStr = "待收货";
                    btnOrderDetailGeneral.setVisibility(View.VISIBLE);
                    btnOrderDetailCancel.setVisibility(View.VISIBLE);
                    btnOrderDetailGeneral.setText(getResourceString(R.string.lab_confirm_goods_receipt));
                    btnOrderDetailCancel.setText(getResourceString(R.string.lab_see_logistics));
                    break;
                // The bottom bar is hidden; the per-item comment and return buttons set in
                // initItemData take over.
                case ORDER_STATUS_WAIT_COMMENT:
                    orderStatusStr = "待评价";
                    llOrderDetailBottom.setVisibility(View.GONE);
                    if (isCompleted) {
                        orderStatusStr = "已完成";
                    } else {
                        orderStatusStr = "待评价";
                    }
                    break;
                case ORDER_STATUS_OVERDUE:
                    llOrderDetailBottom.setVisibility(View.GONE);
                    orderStatusStr = "已过期";
                    break;
            }
            tvOrderStatus.setText(orderStatusStr);
            tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
            String payMethod = null;
            // Runs after the status switch, so type 4 hides both buttons whatever the status
            // branch set. For example, status 0 with type 4 shows 待支付 with no pay or cancel
            // button. Unknown types are labelled 支付宝, the same as type 0.
            switch (orderInfo.getPayType()) {
                case 0:
                    payMethod = "支付宝";
                    break;
                case 1:
                    payMethod = "微信支付";
                    break;
                case 2:
                    payMethod = "银联支付";
                    break;
                case 3:
                    payMethod = "余额支付";
                    break;
                case 4:
                    payMethod = "货到付款";
                    btnOrderDetailGeneral.setVisibility(View.GONE);
                    btnOrderDetailCancel.setVisibility(View.GONE);
                    break;
                default:
                    payMethod = "支付宝";
                    break;
            }
            tvOrderPayMethod.setText(payMethod);
            imageLoader.displayImage(orderInfo.getUserAvatar(), civOrderDetailUserHead, MallApplication.options);
            tvOrderDetailAddress.setText(orderInfo.getDsptAddress());
        }
    }

    /**
     * Posts the user id, the password typed into the dialog and the order number.
     * GET_BALANCE_ACCOUNT success closes the screen with RESULT_OK, and failure re-enables the pay
     * button.
     */
    private void balancePay(String password) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderPayInfo.userId", MallApplication.user.getUserId());
        params.put("orderPayInfo.payPwd", password);
        params.put("orderPayInfo.orderNo", orderInfo.getOrderNo());
        RequestAction.GET_BALANCE_ACCOUNT.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_BALANCE_ACCOUNT);
    }

    /**
     * The caller sets the payType field first. Success reloads the order, failure restores the
     * field, and onRequestCompleted relabels the row from it.
     */
    private void updatePayType(int payType) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderInfo.payType", payType);
        params.put("orderInfo.orderId", orderInfo.getOrderId());
        RequestAction.GET_UPDATE_PAY_TYPE.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_UPDATE_PAY_TYPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored, so backing out of a child screen reloads nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // 100 comes from the return-goods screen started by exitGoodsClick.
                case 100:
                    reLoad();
                    break;
                case CODE_TO_COMMENT:
                    reLoad();
                    // Tells the caller that a comment was made; execution then continues into
                    // default, which only breaks.
                    setResult(RESULT_OK);
                default:
                    break;
            }

        }
    }

    /**
     * Each view gets its own instance, but it holds no state; it reads the current orderInfo's
     * status on each click, so a reload changes what the same button does.
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int status = orderInfo.getStatus();
            switch (v.getId()) {
                case R.id.btn_order_detail_cancel:
                    if (status == ORDER_STATUS_WAIT_PAY) {//取消
                        cancelOrder();
                    } else if (status == ORDER_STATUS_WAIT_DELIVERY) {
                    } else if (status == ORDER_STATUS_WAIT_RECEIVE) {//查看物流
                        seeLogistics();
                    }
                    break;
                case R.id.btn_order_detail_general:
                    // Disabled first to block repeated taps. It is re-enabled only by the pay
                    // listener's success or error, the balance-pay result, or closing the password
                    // or receipt dialog. Other branches below leave it disabled.
                    btnOrderDetailGeneral.setEnabled(false);
                    if (status == ORDER_STATUS_WAIT_PAY) {
                        // Branches on the payType field, not the order's stored type, so a type
                        // picked in the dialog is what decides the payment path.
                        if (payType == 0) {
                            // Hands the order number, the amount due and pay_from to PayService;
                            // the outcome comes back through the listener set in initData.
                            payService.pay(OrderDetailActivity.this, orderInfo.getOrderNo(), orderInfo.getOrderNeedPay(), orderInfo.getPay_from());//支付
                        } else if (payType == 1 || payType == 2) {
                        }
                        else if (payType == 3) {
                            // Balance payment asks for the password first; only the OK callback
                            // sends balancePay.
                            ShowPayPwdDialog show = new ShowPayPwdDialog(OrderDetailActivity.this);
                            show.showDialog(orderInfo.getOrderNeedPay(), new ShowPayPwdDialog.OkDialog() {
                                @Override
                                public void onClickOk(String password) {
                                    balancePay(password);
                                }

                                @Override
                                public void onClickClose() {
                                    btnOrderDetailGeneral.setEnabled(true);
                                }
                            });
                        } else
                            updatePayType(4);
                    } else if (status == ORDER_STATUS_WAIT_DELIVERY) {
                        // Refund passes the whole order under the key orderInfos, then closes this
                        // screen.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("orderInfos", orderInfo);
                        startActivity(ApplyDetailsActivity.class, bundle);
                        finish();
                    } else if (status == ORDER_STATUS_WAIT_RECEIVE) {//确认收货
                        confirmReceive();
                    }
                    break;
                case R.id.rl_order_detail_pay_method:
                    // Dialog index 0 maps to type 0, index 1 to type 3, and any other index to
                    // type 4. The field is set before sending so that onRequestCompleted can label
                    // the row, and onRequestFailure puts it back.
                    Dialog payTypeDialog = DialogUtil.showItemDialog(OrderDetailActivity.this, "请选择支付方式", getResourceStringArray(R.array.lab_payment_methods), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                payType = 0;
                                updatePayType(payType);
                            } else if (which == 1) {
                                payType = 3;
                                updatePayType(payType);
                            } else {
                                payType = 4;
                                updatePayType(payType);
                            }
                        }
                    });
                    payTypeDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing is sent unless the user taps 确定. The progress dialog shown then is closed in
     * onRequestCompleted. Success closes the screen with RESULT_OK, and failure only shows the
     * server message.
     */
    private void confirmReceive() {
        DialogUtil.showDialog(this, "提示", "您确定要确认收货吗?", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> params = SignUtils.getParameters();
                ProgressDialogUtils.showProgressDialog(OrderDetailActivity.this, "正在确认收货...");
                params.put("orderInfo.orderId", orderInfo.getOrderId());
                RequestAction.REQUEST_CONFIRM_RECEIVE.parameter.setParameters(params);
                sendPostRequest(RequestAction.REQUEST_CONFIRM_RECEIVE);
            }
        }, "取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Back however the dialog closes: after 确定 the request runs under the progress
                // dialog, and after a failure the user can confirm again.
                btnOrderDetailGeneral.setEnabled(true);
            }
        });
    }

    /**
     * Passes the order's express number under postId; no result is expected back.
     */
    private void seeLogistics() {
        Bundle bundle = new Bundle();
        bundle.putString("postId", orderInfo.getOrderExpressNo());
        startActivity(OrderLogisticsInfoActivity.class, bundle);
    }

    /**
     * Footer views are kept in activity fields rather than in the holder, and initItemData writes
     * to those fields, so the footer holder must be initialised before it is bound.
     */
    private void initFooterView(View view) {
        footerView = view;
        tv_order_detail_create_time = (TextView) view.findViewById(R.id.tv_order_detail_create_time);
        tvOrderDetailTotal = (TextView) view.findViewById(R.id.tv_order_detail_total);
        tvOrderDetailActualAmount = (TextView) view.findViewById(R.id.tv_order_detail_actual_amount);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_ORDER_DETAIL:
                // Replaces the list rather than appending to it, since reLoad runs this again
                // after every change.
                data.clear();
                emptyLoadSuccess();
                // Shown before initHeaderData so its branches can hide it again: status 1 with
                // type 4, status 3 and status -1.
                llOrderDetailBottom.setVisibility(View.VISIBLE);
                // From here on the server's order replaces the one passed in.
                orderInfo = (OrderInfoVo) success.getResultContent();
                initHeaderData();
                data.addAll(orderInfo.getOrderDetailList());
                // A placeholder that is not an OrderDetailVo, giving one row more than there are
                // goods; the goods-row binding skips it by its instanceof check.
                data.add(new Object());
                notifyDataChange();
                break;
            // Cancel and receipt confirmation both end the screen with RESULT_OK; their progress
            // dialog is closed in onRequestCompleted.
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE:
                showShortToast(success.getMessage());
                setResult(RESULT_OK);
                finish();
                break;
            case GET_BALANCE_ACCOUNT:
                showShortToast(success.getMessage());
                btnOrderDetailGeneral.setEnabled(true);
                setResult(RESULT_OK);
                finish();
                break;
            case GET_UPDATE_PAY_TYPE:
                showShortToast(success.getMessage());
                // Reloads so the header and buttons reflect the new type.
                reLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_ORDER_DETAIL:
                // Switches the list to its failure state, from which reLoad can be triggered
                // again.
                emptyLoadFailure();
                break;
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE:
                showShortToast(failure.getMessage());
                break;
            case GET_BALANCE_ACCOUNT:
                btnOrderDetailGeneral.setEnabled(true);
                showShortToast(failure.getMessage());
                break;
            case GET_UPDATE_PAY_TYPE:
                showShortToast(failure.getMessage());
                // Undoes the dialog's choice so the pay button and onRequestCompleted use the
                // order's stored type again.
                payType = orderInfo.getPayType();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE:
                // Closes the progress dialog opened by cancelOrder or confirmReceive, whether the
                // request succeeded or failed.
                ProgressDialogUtils.closeProgressDialog(this);
                break;
            case GET_UPDATE_PAY_TYPE:
                // Labels the row from the payType field, which holds either the dialog's choice or
                // the restored type. Only 0, 3 and 4 have labels; any other value passes null to
                // setText.
                String payTypeStr=null;
                if (payType == 0) {//支付宝支付
                    payTypeStr = "支付宝";
                } else if (payType == 3) {//余额支付
                    payTypeStr = "余额支付";
                } else if (payType == 4) {//货到付款
                    payTypeStr = "货到付款";
                }
                tvOrderPayMethod.setText(payTypeStr);
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int type) {
        // Must agree with getItemLayoutResId: the footer type gets the footer layout and
        // FooterViewHolder, and every other type gets the goods layout and ViewHolder.
        return type == TYPE_FOOTER ? new FooterViewHolder(view) : new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return type == TYPE_FOOTER ? R.layout.layout_order_detail_footer : R.layout.item_order_detail_commodity;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Goods rows only bind entries that are OrderDetailVo, so the placeholder added on load is
        // skipped here.
        if (holder instanceof ViewHolder) {
            Object obj = data.get(position);
            if (obj instanceof OrderDetailVo) {
                OrderDetailVo orderDetail = (OrderDetailVo) obj;
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.itemView.setOnClickListener(new ClickToCommodityDetail(orderDetail.getShopId()));
                imageLoader.displayImage(orderDetail.getShopImg(), viewHolder.ivCommodityIcon, MallApplication.options);
                viewHolder.tvCommodityName.setText(orderDetail.getShopName());
                viewHolder.tvCommodityPrice.setText("￥" + orderDetail.getShopPrice());
                viewHolder.tvCommodityNum.setText("x" + orderDetail.getShopNum());
                viewHolder.tvCommoditySpec.setText(orderDetail.getShopSpecName());
                // goto comment
                if (orderInfo.getStatus() == ORDER_STATUS_WAIT_COMMENT && !isCompleted) {
                    viewHolder.btn_commodity_to_comment.setVisibility(View.VISIBLE);
                    // An item already commented gets a disabled 已评价 button and no return button.
                    // Otherwise orderByGoodsTypes works out both buttons from the item's return
                    // state.
                    if (orderDetail.getIsComment() == 1) {
                        viewHolder.btn_commodity_to_comment.setEnabled(false);
                        viewHolder.btn_commodity_to_comment.setText("已评价");
                        viewHolder.btn_commodity_to_exit_goods.setVisibility(View.GONE);
                    } else {
                        viewHolder.btn_commodity_to_comment.setEnabled(true);
                        viewHolder.btn_commodity_to_comment.setText("评价");
                        viewHolder.btn_commodity_to_comment.setOnClickListener(new ClickCommentListener(orderId, orderDetail.getShopId(), orderDetail.getDetailId()));
                        //退货
                        orderByGoodsTypes(viewHolder, orderDetail);
                    }

                }
            }
        } else if (holder instanceof FooterViewHolder) {
            // Fills the activity-level fields set by initFooterView from the current orderInfo.
            tv_order_detail_create_time.setText(orderInfo.getCreateTime());
            tvOrderDetailTotal.setText("￥" + orderInfo.getOrderTotal());
            tvOrderDetailActualAmount.setText("￥" + orderInfo.getOrderNeedPay());
        }
    }


    /**
     * Only called for an item with status 3 whose isComment isn't 1, so the outer check always
     * holds on that path. The pair of serviceType and isService picks the return button's text and
     * whether each button is enabled. A pair not listed, such as serviceType 2 with isService 2,
     * changes neither text nor enabled state.
     */
    private void orderByGoodsTypes(ViewHolder viewHolder, OrderDetailVo orderDetail) {
        if (orderInfo.getStatus()==ORDER_STATUS_WAIT_COMMENT){
            viewHolder.btn_commodity_to_exit_goods.setVisibility(View.VISIBLE);
            // 100 means no return or exchange. On this call path isComment is never 1, so the
            // comment button ends up enabled with 评价.
            if (orderDetail.getIsService() == 100) {//未退换货
                if (orderDetail.getIsComment() == 1) {
                    viewHolder.btn_commodity_to_comment.setEnabled(false);
                    viewHolder.btn_commodity_to_comment.setText("已评价");
                } else {
                    viewHolder.btn_commodity_to_comment.setEnabled(true);
                    viewHolder.btn_commodity_to_comment.setText("评价");
                }
                viewHolder.btn_commodity_to_exit_goods.setEnabled(true);
            } else if (orderDetail.getServiceType() == 1 && orderDetail.getIsService() == 0) {//待审核
                viewHolder.btn_commodity_to_exit_goods.setText("待审核");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setText("已评价");
            } else if (orderDetail.getServiceType() == 1 && orderDetail.getIsService() == 1) {//待退货
                viewHolder.btn_commodity_to_exit_goods.setText("待退货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setText("已评价");
            } else if (orderDetail.getServiceType() == 1 && orderDetail.getIsService() == 2) {//待验货
                viewHolder.btn_commodity_to_exit_goods.setText("待验货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setText("已评价");
            } else if (orderDetail.getServiceType() == 1 && orderDetail.getIsService() == 3) {//确定退货
                viewHolder.btn_commodity_to_exit_goods.setText("确定退货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setText("已评价");
            } else if (orderDetail.getServiceType() == 1 && orderDetail.getIsService() == -1) {//审核驳回
                viewHolder.btn_commodity_to_exit_goods.setText("驳回退货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                if (orderDetail.getIsComment() == 1) {
                    viewHolder.btn_commodity_to_comment.setEnabled(false);
                    viewHolder.btn_commodity_to_comment.setText("已评价");
                } else {
                    viewHolder.btn_commodity_to_comment.setEnabled(true);
                    viewHolder.btn_commodity_to_comment.setText("评价");
                }
            } else if (orderDetail.getServiceType() == 1 && orderDetail.getIsService() == -2) {//验货驳回
                viewHolder.btn_commodity_to_exit_goods.setText("验货驳回");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setEnabled(true);
                viewHolder.btn_commodity_to_comment.setText("评价");
            } else if (orderDetail.getServiceType() == 2 && orderDetail.getIsService() == 0) {//待审核
                viewHolder.btn_commodity_to_exit_goods.setText("待审核");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setText("已评价");
            } else if (orderDetail.getServiceType() == 2 && orderDetail.getIsService() == 1) {//待退货
                viewHolder.btn_commodity_to_exit_goods.setText("待退货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setText("已评价");
            }  else if (orderDetail.getServiceType() == 2 && orderDetail.getIsService() == 3) {//待收货
                viewHolder.btn_commodity_to_exit_goods.setText("待收货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setEnabled(false);
                viewHolder.btn_commodity_to_comment.setText("已评价");
            } else if (orderDetail.getServiceType() == 2 && orderDetail.getIsService() == -1) {//审核驳回
                viewHolder.btn_commodity_to_exit_goods.setText("驳回退货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                if (orderDetail.getIsComment() == 1) {
                    viewHolder.btn_commodity_to_comment.setEnabled(false);
                    viewHolder.btn_commodity_to_comment.setText("已评价");
                } else {
                    viewHolder.btn_commodity_to_comment.setEnabled(true);
                    viewHolder.btn_commodity_to_comment.setText("评价");
                }
            } else if (orderDetail.getServiceType() == 2 && orderDetail.getIsService() == -2) {//验货驳回
                viewHolder.btn_commodity_to_exit_goods.setText("驳回验货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                if (orderDetail.getIsComment() == 1) {
                    viewHolder.btn_commodity_to_comment.setEnabled(false);
                    viewHolder.btn_commodity_to_comment.setText("已评价");
                } else {
                    viewHolder.btn_commodity_to_comment.setEnabled(true);
                    viewHolder.btn_commodity_to_comment.setText("评价");
                }
            }  else if (orderDetail.getServiceType() == 2 && orderDetail.getIsService() == 4) {//已收货
                viewHolder.btn_commodity_to_exit_goods.setText("已收货");
                viewHolder.btn_commodity_to_exit_goods.setEnabled(false);
                if (orderDetail.getIsComment() == 1) {
                    viewHolder.btn_commodity_to_comment.setEnabled(false);
                    viewHolder.btn_commodity_to_comment.setText("已评价");
                } else {
                    viewHolder.btn_commodity_to_comment.setEnabled(true);
                    viewHolder.btn_commodity_to_comment.setText("评价");
                }
            }

                // Listeners are set for every pair; a button disabled above is what stops the
                // click.
                viewHolder.btn_commodity_to_comment.setOnClickListener(new ClickCommentListener(orderId, orderDetail.getShopId(), orderDetail.getDetailId()));
                viewHolder.btn_commodity_to_exit_goods.setOnClickListener(new exitGoodsClick(orderDetail.getDetailId()));

        }else {
            viewHolder.btn_commodity_to_exit_goods.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the return screen for one goods line with the whole current order, using request code
     * 100 so that a RESULT_OK reply reloads the order.
     */
    private class exitGoodsClick implements View.OnClickListener {
        private int detailId;

        private exitGoodsClick(int id) {
            this.detailId = id;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("detailId", detailId);
            bundle.putParcelable("ExitGoodsOrderInfo", orderInfo);
            startActivityForResult(ExitGoodsActivity.class, bundle, 100);
        }
    }

    @Override
    protected int getItemType(int position) {
        // Only the position equal to data.size() is the footer; every other position is a goods
        // row.
        return position == data.size() ? TYPE_FOOTER : TYPE_COMMODITY_ITEM;
    }

    /**
     * Nothing is sent unless 确定 is tapped. The progress dialog is closed in onRequestCompleted,
     * success finishes with RESULT_OK, and failure shows the server message.
     */
    private void cancelOrder() {
        DialogUtil.showDialog(this, "提示", "您确定要取消订单吗?", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProgressDialogUtils.showProgressDialog(OrderDetailActivity.this, "正在取消订单...");
                Map<String, Object> params = SignUtils.getParameters();
                params.put("orderInfo.orderId", orderInfo.getOrderId());
                RequestAction.REQUEST_ORDER_CANCEL_DETAIL.parameter.setParameters(params);
                sendPostRequest(RequestAction.REQUEST_ORDER_CANCEL_DETAIL);
            }
        }, "取消", null);
    }

    /**
     * Holds the views of one goods row; initItemData and orderByGoodsTypes show, hide and relabel
     * the two buttons per item.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivCommodityIcon;
        TextView tvCommodityName;
        TextView tvCommodityPrice;
        TextView tvCommodityNum;
        TextView tvCommoditySpec;
        Button btn_commodity_to_comment;//评价
        Button btn_commodity_to_exit_goods;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View convertView) {
            ivCommodityIcon = (ImageView) convertView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            tvCommodityNum = (TextView) convertView.findViewById(R.id.tv_commodity_num);
            tvCommoditySpec = (TextView) convertView.findViewById(R.id.tv_commodity_spec);
            btn_commodity_to_comment = (Button) convertView.findViewById(R.id.btn_commodity_to_comment);
            btn_commodity_to_exit_goods = (Button) convertView.findViewById(R.id.btn_commodity_to_exit_goods);
        }
    }

    /**
     * Keeps no views itself; initItemView hands the footer view to initFooterView so the activity
     * fields point at it.
     */
    class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View convertView) {
            initFooterView(convertView);
        }

    }

    /**
     * Carries the ids for one goods line and opens the comment screen with CODE_TO_COMMENT; its
     * orderId field shadows the activity's field of the same name.
     */
    class ClickCommentListener implements View.OnClickListener {

        private int orderId, shopId, orderDetailId;

        public ClickCommentListener(int orderId, int shopId, int orderDetailId) {
            this.orderId = orderId;
            this.shopId = shopId;
            this.orderDetailId = orderDetailId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopId", shopId);
            bundle.putInt("orderId", orderId);
            bundle.putInt("orderDetailId", orderDetailId);
            startActivityForResult(UserEvaluateActivity.class, bundle, CODE_TO_COMMENT);
        }
    }

    /**
     * Opens the product page for one goods row, passing the id under the key shopInfo.shopId.
     */
    class ClickToCommodityDetail implements View.OnClickListener {

        private int shopId;

        public ClickToCommodityDetail(int shopId) {
            this.shopId = shopId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopInfo.shopId", shopId);
            startActivity(CommodityDetailActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

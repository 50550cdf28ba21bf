/*
 * Runs the order-confirmation screen for goods handed over from the cart: a header with the
 * delivery address, one row per ordered item, and a footer with the discount, delivery-fee,
 * points, coupon and message fields. reLoad totals the cart locally and posts it to fetch the
 * confirm info. The success handler then fills the list, adds up the points-deductible amount and
 * calls setTotal. setTotal is the single place where the goods total, coupon amount, points
 * amount, full-reduction discount and delivery fee are combined into the shown total, so every
 * input change ends by calling it. Submitting runs confirmOrder, then payAccount, then the
 * REQUEST_CONFIRM_ORDER success branch. That branch sends the created order to the detail page,
 * the balance-password dialog or PayService according to its pay type.
 */
package com.seldevo.hcb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseListActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.hcb.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.hcb.bean.coupons.bean.vo.CouponsInfoVo;
import com.seldevo.hcb.bean.order.bean.vo.ConfirmOrderInfo;
import com.seldevo.hcb.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.service.PayService;
import com.seldevo.hcb.utils.DensityUtil;
import com.seldevo.hcb.utils.LogUtils;
import com.seldevo.hcb.utils.ProgressDialogUtils;
import com.seldevo.hcb.utils.ShowShoppingNumberUtil;
import com.seldevo.hcb.utils.SignUtils;
import com.seldevo.hcb.view.CommodityCountEditText;
import com.seldevo.hcb.view.PhoneNoTextView;
import com.seldevo.hcb.view.ShowPayPwdDialog;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 确认订单,图文混排，数据来自网络
 *
 */
public class OrderConfirmActivity extends BaseListActivity implements TextWatcher, View.OnClickListener {
    /**普通条目*/
    public static final int TYPE_COMMODITY_ITEM = 0;
    /**脚注*/
    public static final int TYPE_FOOTER = 1;

    /**
     * Two-level day and time-slot picker, created once in initData and refilled by openTimePicker
     * on each server-time response; onBackPressed closes it before leaving the screen.
     */
    private OptionsPopupWindow opw;

    /**header、footer*/
    private View headerView, footerView;
    /**用户收货地址*/
    private LinearLayout llUserAddress;
    /**用户姓名，地址，无地址提示*/
    private TextView tvUserName, tvUserAddress, tvNotAddressHint;
    /**
     * Phone number of the selected address, filled by initAddress together with the name and
     * address text.
     */
    private PhoneNoTextView tvUserTel;


    /**选择收货地址（header），我的积分（footer）*/
    private LinearLayout ll_order_confirm_choose_address, ll_my_score;



    /**可用优惠券张数，积分抵扣多少，我的积分*/
    private TextView tvCouponsUsableCount, tvScoreDeductibleCount, tvMyScore;

    /**
     * Order message and points-to-spend inputs from the footer. The points field's watcher is this
     * activity, so each edit runs onTextChanged below.
     */
    private EditText etOrderConfirmMsg, etOrderConfirmScore;

    /**合计，配送费*/
    private TextView tv_order_confirm_total,tv_order_confirm_receive_youfei;

    /**立即结算按钮*/
    private Button btn_order_list_general;



    private TextView tvLabChooseCoupons,tvLabMyScore,tvLabScoreExplain,tvLabDeductible,tvLabFavourable;

    /**
     * Footer rows for coupon choice and delivery time, the bottom bar holding the total and submit
     * button, and the delivery-fee row.
     */
    private RelativeLayout rlOrderConfirmChooseCoupons,rl_order_confirm_receive_time,
            ll_order_detail_bottom,rl_order_confirm_receive_youfei;

    /**可抵扣多少金额*/
    private double maxDeductibleAmount, couponsDeductibleAmount, integralDeductibleAmount;

    /**商品总额*/
    private double total;

    /**从购物车下单传递过来的商品*/
    private List<ShoppingCartVo> shoppingCarts;
    /**
     * Server answer to GET_ORDER_CONFIRM_INFO. It stays null until that request succeeds, and
     * setTotal does nothing while it is null.
     */
    private ConfirmOrderInfo confirmOrderInfo;
    /**
     * Order created by REQUEST_CONFIRM_ORDER; every path to the detail page passes this object as
     * "orderInfo".
     */
    private OrderInfoVo orderInfoVo;
    /**
     * Address sent as dsptId when the order is placed. It comes from the confirm info or from the
     * address picker, and confirmOrder refuses to continue while it is null.
     */
    private AddressInfoVo selectedAddressInfo;
    /**支付密码*/
    private String password;
    /**期望送达时间*/
    private String receiveTime;
    /**优惠券id*/
    private int record_id;
    private DecimalFormat decimalFormatTow = new DecimalFormat("0.00");//"0.00"表示两位小数，不足的地方补0
    /**
     * 包邮数据相关
     */
    private RelativeLayout rl_add_youfei;
    /**
     * Full-reduction promotion row: remark text and the "满 X减Y元" rule, filled when the footer is
     * bound.
     */
    private TextView tv_min_money;
    private TextView tv_add_money;
    /**
     * Shows the largest amount points may deduct, rounded to two places.
     */
    private TextView tv_deductible_score;
    /**
     * 期望送达时间
     */
    private TextView tv_order_confirm_receive_time;
    private final int CODE_GET_ADDRESS = 100;//选择地址页面用到
    private final int CODE_CHOOSE_COUPONS = 101;//选择优惠券页面用到



    /**
     * Last amount computed by setTotal; footer binding compares it with the free-delivery
     * threshold to pick the delivery-fee text.
     */
    private double ultimaMoney = 0;

    /**
     * Inflates the header once and caches its views. A tap on the address row reaches onClick,
     * which opens the address list for a result.
     */
    private void initHeader() {
        headerView = inflate(R.layout.layout_order_confirm_header, recyclerView, false);
        llUserAddress = (LinearLayout) headerView.findViewById(R.id.ll_user_address);
        tvUserName = (TextView) headerView.findViewById(R.id.tv_user_name);
        tvUserTel = (PhoneNoTextView) headerView.findViewById(R.id.tv_user_tel);
        tvUserAddress = (TextView) headerView.findViewById(R.id.tv_user_address);
        tvNotAddressHint = (TextView) headerView.findViewById(R.id.tv_not_address_hint);
        ll_order_confirm_choose_address = (LinearLayout) headerView.findViewById(R.id.ll_order_confirm_choose_address);
        ll_order_confirm_choose_address.setOnClickListener(this);
    }


    /**
     * Runs from FooterViewHolder.initItemView, so every footer field stays null until the list
     * creates the footer holder. setTotal and the footer binding check for null for that reason.
     * The fields are re-pointed at whichever footer view was created last.
     */
    private void initFooter(View itemView) {
        footerView = itemView;
        ll_my_score =(LinearLayout) footerView.findViewById(R.id.ll_my_score);
        rlOrderConfirmChooseCoupons = (RelativeLayout) footerView.findViewById(R.id.rl_order_confirm_choose_coupons);
        rl_order_confirm_receive_time = (RelativeLayout) footerView.findViewById(R.id.rl_order_confirm_receive_time);
        rl_add_youfei = (RelativeLayout) footerView.findViewById(R.id.rl_add_youfei);
        tv_min_money = (TextView) footerView.findViewById(R.id.tv_min_money);
        tv_add_money = (TextView) footerView.findViewById(R.id.tv_add_money);
        tvLabChooseCoupons = (TextView) footerView.findViewById(R.id.tv_lab_choose_coupons);
        tvCouponsUsableCount = (TextView) footerView.findViewById(R.id.tv_coupons_usable_count);
        tvLabMyScore = (TextView) footerView.findViewById(R.id.tv_lab_my_score);
        tvMyScore = (TextView) footerView.findViewById(R.id.tv_my_score);
        tvLabScoreExplain = (TextView) footerView.findViewById(R.id.tv_lab_score_explain);
        tvLabDeductible = (TextView) footerView.findViewById(R.id.tv_lab_deductible);
        etOrderConfirmScore = (EditText) footerView.findViewById(R.id.et_order_confirm_score);
        tvLabFavourable = (TextView) footerView.findViewById(R.id.tv_lab_favourable);
        tvScoreDeductibleCount = (TextView) footerView.findViewById(R.id.tv_score_deductible_count);
        etOrderConfirmMsg = (EditText) footerView.findViewById(R.id.et_order_confirm_msg);
        tv_order_confirm_receive_time = (TextView) footerView.findViewById(R.id.tv_order_confirm_receive_time);
        tv_deductible_score = (TextView)footerView.findViewById(R.id.tv_deductible_score);
        rl_order_confirm_receive_youfei = (RelativeLayout)footerView.findViewById(R.id.rl_order_confirm_receive_youfei);
        tv_order_confirm_receive_youfei = (TextView)footerView.findViewById(R.id.tv_order_confirm_receive_youfei);
        // Registers this activity as the points watcher; from then on each edit recomputes the
        // points deduction and the total.
        etOrderConfirmScore.addTextChangedListener(this);
        rl_order_confirm_receive_time.setOnClickListener(this);
        rlOrderConfirmChooseCoupons.setOnClickListener(this);
        // Footer rows are shown or hidden here each time a footer view is set up.
        appType();

    }


    /**
     * Hides the delivery-time, coupon and points rows of the footer.
     */
    private void appType() {
        rl_order_confirm_receive_time.setVisibility(View.GONE);
        rlOrderConfirmChooseCoupons.setVisibility(View.GONE);
        ll_my_score.setVisibility(View.GONE);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_confirm);
    }

    @Override
    protected void initView() {
        // The base class must set up the list before the header is inflated into recyclerView and
        // attached.
        super.initView();
        setTitleText(getResourceString(R.string.title_order_confirm_activity));
        initHeader();
        setNormalHeader(headerView);
        ll_order_detail_bottom = (RelativeLayout) findViewById(R.id.ll_order_detail_bottom);
        tv_order_confirm_total = (TextView) findViewById(R.id.tv_order_confirm_total);
        btn_order_list_general = (Button) findViewById(R.id.btn_order_list_general);
        ll_order_detail_bottom.setVisibility(View.VISIBLE);
        tv_order_confirm_total.setVisibility(View.VISIBLE);
        // The bottom bar is made visible here; a failed confirm-info load hides the total and the
        // button again.
        btn_order_list_general.setVisibility(View.VISIBLE);
        //添加横向分割线
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .size(DensityUtil.dip2px(this, 10))
                .color(Color.parseColor("#E7E7E7"))
                .build();
        addItemDecoration(divider);
        // The page is one request with no paging, so pull-to-refresh is turned off; a retry goes
        // through reLoad instead.
        setEnableSwipeRefresh(false);
        bindEmptyView(recyclerView);
    }

    @Override
    protected void initData() {
        // PayService reports online payments here. Success and error both end on the order detail
        // page with the order just created, because by then the order already exists on the
        // server.
        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                showShortToast(info);
                btn_order_list_general.setEnabled(true);
                btn_order_list_general.setText("去结算");
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderInfo", orderInfoVo);
                startActivity(OrderDetailActivity.class, bundle);
                finish();
            }

            // Waiting results are ignored; the screen stays as it is.
            @Override
            public void onPayWait(String waitInfo) {

            }

            @Override
            public void onPayError(String errInfo) {
                showShortToast(errInfo);
                toOrderDetail();
            }
        });
        opw = new OptionsPopupWindow(this);
        // Cart items handed over under the key "shoppingCarts"; reLoad serialises them as the
        // request body.
        shoppingCarts = (List<ShoppingCartVo>) getParcelableList("shoppingCarts");
        // Each cart item is stamped with the logged-in user's id before it is sent; with no user
        // the ids are left as received.
        if (MallApplication.user != null) {
            for (ShoppingCartVo shoppingCart : shoppingCarts) {
                shoppingCart.setUserId(MallApplication.user.getUserId());
            }
        }

        btn_order_list_general.setOnClickListener(this);
        // The retry control on the load-failure view is tied to reLoad, which is also called
        // directly here for the first fetch.
        clickReloadButton(this, "reLoad");
        reLoad();
    }

    /**
     * Puts the submit button back to "去结算", opens the detail page with orderInfoVo and closes this
     * screen. It runs after cash-on-delivery orders, closed or failed balance payments, and failed
     * online payments.
     */
    private void toOrderDetail() {
        btn_order_list_general.setEnabled(true);
        btn_order_list_general.setText("去结算");
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfoVo);
        startActivity(OrderDetailActivity.class, bundle);
        finish();
    }

    /**
     * @return 该界面不设置上拉加载更多
     */
    @Override
    protected boolean isEnableLoadMore() {
        // Turns off load-more for the list.
        return false;
    }



    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        // One handler serves all requests; the branch is chosen by the request action that
        // produced the response.
        switch (success.getRequestAction()) {
            case GET_ORDER_CONFIRM_INFO:
                emptyLoadSuccess();
                confirmOrderInfo = (ConfirmOrderInfo) success.getResultContent();
                selectedAddressInfo = confirmOrderInfo.getUserDspt();

                initAddress(selectedAddressInfo);
                List<OrderDetailVo> orderDetails = confirmOrderInfo.getOrderDetailList();
                // Item rows come first, then one placeholder Object that stands for the footer
                // row. payAccount relies on this and drops the last element before serialising the
                // items.
                data.addAll(orderDetails);
                data.add(new Object());
                notifyDataChange();
                for (OrderDetailVo orderDetail : orderDetails) {
                    // Adds up the amount points may cover, as count times per-item deduction.
                    // Example: 2 items with dikou 1.5 plus 1 item with dikou 3 gives 6.0.
                    // CountTextWatcher later moves this sum one unit at a time.
                    maxDeductibleAmount += orderDetail.getShopNum() * orderDetail.getShopDikou();
                }
                // 合计 is set here, before the list lays out its footer: a text first set during that
                // layout is never measured and stays hidden.
                setTotal();
                break;
            case GET_SERVER_CURRENT_TIME:
                // Server clock in milliseconds; the slot list is built from this value, not the
                // device time.
                Long timeStamp = (Long) success.getResultContent();
                openTimePicker(timeStamp);
                break;
            case REQUEST_CONFIRM_ORDER:
                orderInfoVo = (OrderInfoVo) success.getResultContent();
                //刷新购物车，重新获取数据
                postEventBus(confirmOrderInfo);
                // Pay types set in confirmOrder: 4 is cash on delivery, 3 is balance, 0 is online.
                // Cash on delivery needs no payment step and goes straight to the detail page.
                if (orderInfoVo.getPayType() == 4) {
                    toOrderDetail();
                } else if (orderInfoVo.getPayType() == 3) {
                    ShowPayPwdDialog show = new ShowPayPwdDialog(this);
                    // The dialog shows the amount the server charges for the order.
                    show.showDialog(orderInfoVo.getOrderNeedPay(), new ShowPayPwdDialog.OkDialog() {
                        @Override
                        public void onClickOk(String psd) {
                            password = psd;
                            //余额支付
                            balancePay(orderInfoVo);
                        }

                        @Override
                        public void onClickClose() {
                            // The order exists already: it is paid from its detail page.
                            toOrderDetail();
                        }
                    });
                } else if (orderInfoVo.getPayType() == 0) {
                    // Online payment hands the order number, the server's amount due and its
                    // pay_from value to PayService; the listener set in initData receives the
                    // result.
                    payService.pay(OrderConfirmActivity.this, orderInfoVo.getOrderNo(), orderInfoVo.getOrderNeedPay(),
                            orderInfoVo.getPay_from());
                }
              // Runs after the pay-type dispatch for every created order.
              ShowShoppingNumberUtil.showNumber();

                break;
            case GET_COUPONS_AVAILABLE_COUNT:
                // Once a coupon has been chosen, couponsDeductibleAmount is above zero and the
                // label keeps the coupon text instead of a new count.
                if (couponsDeductibleAmount <= 0) {
                    tvCouponsUsableCount.setText(success.getResultContent() + "张可用");
                }
                break;
            // Balance payment accepted: same steps as toOrderDetail.
            case GET_BALANCE_ACCOUNT:
                btn_order_list_general.setEnabled(true);
                btn_order_list_general.setText("去结算");
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderInfo", orderInfoVo);
                startActivity(OrderDetailActivity.class, bundle);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            // Without confirm info nothing can be totalled or submitted, so the retry view is
            // shown and the total and button are hidden.
            case GET_ORDER_CONFIRM_INFO:
                showShortToast(failure.getMessage());
                emptyLoadFailure(failure.getMessage(), "点击重试");
                tv_order_confirm_total.setVisibility(View.GONE);
                btn_order_list_general.setVisibility(View.GONE);
                break;
            case REQUEST_CONFIRM_ORDER:
                showShortToast(failure.getMessage());
                // No order was created, so the button is re-enabled for another try on this
                // screen.
                btn_order_list_general.setEnabled(true);
                btn_order_list_general.setText("去结算");
                break;
            case GET_BALANCE_ACCOUNT:
                // The order exists even though the balance payment failed, so the user is sent to
                // its detail page.
                showShortToast(failure.getMessage());
                toOrderDetail();
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case REQUEST_CONFIRM_ORDER:
                // Runs on success and on failure alike, so the progress dialog for order
                // submission always closes.
                ProgressDialogUtils.closeProgressDialog(this);
                break;
        }
    }

    /**
     * 余额支付
     */
    private void balancePay(OrderInfoVo orderInfoVo) {
        // Pays the created order from the account balance with the password entered in
        // ShowPayPwdDialog; the answer arrives as GET_BALANCE_ACCOUNT.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderPayInfo.userId", MallApplication.user.getUserId());
        params.put("orderPayInfo.payPwd", password);
        params.put("orderPayInfo.orderNo", orderInfoVo.getOrderNo());
        RequestAction.GET_BALANCE_ACCOUNT.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_BALANCE_ACCOUNT);
    }



    /**
     * 弹出期望送达时间选择器
     *
     * @param timeStamp 服务器当前时间
     */
    private void openTimePicker(Long timeStamp) {
        final ArrayList<String> day = new ArrayList<String>();
        final ArrayList<ArrayList<String>> hour = new ArrayList<ArrayList<String>>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        // Only the hour of the server time decides which days and slots are offered.
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // Today is offered only up to hour 20. From 21:00 the list starts at tomorrow, and index 0
        // then uses the full slot list.
        if (hours <= 20) {
            day.add("今天");
        }
        day.add("明天");
        day.add("后天");

        for (int i = 0; i < day.size(); i++) {
            // Today between 8 and 20 starts at the current hour. Example: at 14 the slots are
            // 14:00-15:00 through 20:00-21:00, 7 entries. At 20 the single entry "1小时送达" is
            // offered. Before 8, today falls to the else branch and gets all 13 slots.
            if (i == 0 && hours >= 8 && hours <= 20) {
                ArrayList<String> day_hour = new ArrayList<String>();
                for (int j = hours; j < 21; j++) {
                    String time;
                    if (hours == 20) {
                        time = "1小时送达";
                    } else if (j < 10) {
                        // Zero padding: 8 gives "08:00-09:00", but 9 gives "09:00-10:00" because
                        // its end hour already has two digits.
                        if (j == 9) {
                            time = "0" + j + ":00" + "-" + (j + 1) + ":00";
                        } else {
                            time = "0" + j + ":00" + "-" + "0" + (j + 1) + ":00";
                        }
                    } else {
                        time = j + ":00" + "-" + (j + 1) + ":00";
                    }
                    day_hour.add(time);
                }
                hour.add(day_hour);
            } else {
                ArrayList<String> day_hour = new ArrayList<String>();
                // Full day: hourly slots from 08:00-09:00 to 20:00-21:00, 13 entries.
                for (int j = 8; j < 21; j++) {
                    String time;
                    if (j < 10) {
                        if (j == 9) {
                            time = "0" + j + ":00" + "-" + (j + 1) + ":00";
                        } else {
                            time = "0" + j + ":00" + "-" + "0" + (j + 1) + ":00";
                        }
                    } else {
                        time = j + ":00" + "-" + (j + 1) + ":00";
                    }
                    day_hour.add(time);
                }
                hour.add(day_hour);
            }
        }

        // hour.get(i) holds the slots for day.get(i), so the two lists must have the same length.
        opw.setPicker(day, hour, true);
        opw.setCyclic(true);
        //监听确定选择按钮
        opw.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                //返回的分别是三个级别的选中位置
                String hourText = hour.get(option1).get(option2);
                if ("1小时送达".equals(hourText)) {
                    tv_order_confirm_receive_time.setText(hourText);
                    receiveTime = hourText;
                } else {
                    // Stored text becomes orderPeisongTime in payAccount. Example: "明天" +
                    // "10:00-11:00" gives "明天10:00-11:00送达". The one-hour choice is stored as it
                    // is.
                    receiveTime = day.get(option1) + hourText + "送达";
                    tv_order_confirm_receive_time.setText(receiveTime);
                }


            }
        });
        // Opens the picker at the bottom of the root view.
        opw.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    private void initAddress(AddressInfoVo addressInfo) {
        // A null address leaves the header unchanged, so the no-address hint stays until an
        // address is picked.
        if (addressInfo != null) {
            llUserAddress.setVisibility(View.VISIBLE);
            tvNotAddressHint.setVisibility(View.GONE);
            tvUserName.setText(addressInfo.getDsptName());
            tvUserTel.setText(addressInfo.getDsptPhone());
            tvUserAddress.setText(addressInfo.getDsptArea() + addressInfo.getDsptAddress());
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while the picker is open only closes the picker.
        if (opw.isShowing()) {
            opw.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        // Footer rows get FooterViewHolder; every other type binds as an item row.
        return type == TYPE_FOOTER ? new FooterViewHolder(itemView) : new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return type == TYPE_FOOTER ? R.layout.layout_order_confirm_footer : R.layout.item_order_confrim_commodity;
    }

    @Override
    protected int getItemType(int position) {
        // Only the position equal to data.size() is treated as the footer; every other position is
        // an item.
        return position == data.size() ? TYPE_FOOTER : TYPE_COMMODITY_ITEM;
    }

    @Override
    protected void initItemData(final BaseViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolder) {
                // Item rows read the OrderDetailVo from data. CountTextWatcher changes the shop
                // count on this same object, so payAccount later submits the edited counts.
                final OrderDetailVo orderDetail = (OrderDetailVo) data.get(position);
                final ViewHolder viewHolder = (ViewHolder) holder;
                double shopPrice = orderDetail.getShopPrice();
                int shopNum = orderDetail.getShopNum();
                imageLoader.displayImage(orderDetail.getShopImg(), viewHolder.ivCommodityIcon, MallApplication.options);
                //设置商品库存数量
                viewHolder.ccetCommodityCount.setCommodityMaxCount(orderDetail.getYuStock());
                // A new watcher is attached before the count is set. Its saved count equals
                // shopNum, so setting the same number adds nothing to total.
                viewHolder.ccetCommodityCount.setTextChangedListener(new CountTextWatcher(orderDetail));
                viewHolder.ccetCommodityCount.setCommodityCount(shopNum);
                //设置该控件不可编辑
                viewHolder.ccetCommodityCount.setInputEditEnable(false);

                viewHolder.tvCommodityName.setText(orderDetail.getShopName());
                // Price is printed straight from the double, e.g. 12.5 shows as "￥12.5".
                viewHolder.tvCommodityPrice.setText("￥" + shopPrice);
                viewHolder.tv_commodity_spec.setText(orderDetail.getShopSpecName());
            } else if (holder instanceof FooterViewHolder) {
                if (confirmOrderInfo.getOrderPayMin() != null && rl_add_youfei != null) {
                    // Full-reduction row: status -1 hides it. Otherwise the remark shows when it
                    // is not blank, and the rule reads e.g. "满 100.0减10.0元".
                    if (confirmOrderInfo.getOrderPayMin().getStatus() == -1) {//-1 没有满减就是不显示
                        rl_add_youfei.setVisibility(View.GONE);
                    } else {
                        rl_add_youfei.setVisibility(View.VISIBLE);
                        if (confirmOrderInfo.getOrderPayMin().getRemark() != null && !"".equals(confirmOrderInfo.getOrderPayMin().getRemark())) {//促销内容不为空时显示
                            tv_min_money.setText(confirmOrderInfo.getOrderPayMin().getRemark());
                        } else {
                            tv_min_money.setVisibility(View.GONE);
                        }
                        tv_add_money.setText("满 " + confirmOrderInfo.getOrderPayMin().getTotalPay() + "减" + confirmOrderInfo.getOrderPayMin().getChangeMoney() + "元");
                    }
                } else if (rl_add_youfei != null) {
                    rl_add_youfei.setVisibility(View.GONE);

                }
                // 配送费显示
                if (confirmOrderInfo.getOrderPayAdd() != null && rl_order_confirm_receive_youfei != null) {
                    if (confirmOrderInfo.getOrderPayAdd().getStatus() == -1) {
                        rl_order_confirm_receive_youfei.setVisibility(View.GONE);
                    } else {
                        rl_order_confirm_receive_youfei.setVisibility(View.VISIBLE);
                        // Uses ultimaMoney from the last setTotal. setTotal is then called again,
                        // which recomputes the amount and rewrites this text from the fresh value.
                        if (ultimaMoney < confirmOrderInfo.getOrderPayAdd().getTotalPay()) {
                            tv_order_confirm_receive_youfei.setText("未满" + confirmOrderInfo.getOrderPayAdd().getTotalPay() + "加" + confirmOrderInfo.getOrderPayAdd().getChangeMoney() + "元配送费");
                        }else{
                            tv_order_confirm_receive_youfei.setText("已达到包邮价格");
                        }

                        setTotal();
                    }
                }else if (rl_order_confirm_receive_youfei!=null) {
                    rl_order_confirm_receive_youfei.setVisibility(View.GONE);
                }


                // Coupon count comes from the confirm info; GET_COUPONS_AVAILABLE_COUNT replaces
                // it later.
                tvCouponsUsableCount.setText(confirmOrderInfo.getCouponsCount() + "张可用");
                tvMyScore.setText(confirmOrderInfo.getMyInteger() + "");
                BigDecimal bigDecimal=new BigDecimal(maxDeductibleAmount);
                // BigDecimal rounds half up to two places, e.g. 3.456 shows as "3.46元".
                tv_deductible_score.setText(bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP)+"元");
                // Points can be typed only when some item allows deduction; otherwise the field is
                // disabled with a hint.
                if (maxDeductibleAmount > 0) {
                    etOrderConfirmScore.setEnabled(true);
                    etOrderConfirmScore.setHint("");
                } else {
                    etOrderConfirmScore.setEnabled(false);
                    etOrderConfirmScore.setHint("不支持积分抵扣");
                }
            }
        } catch (ClassCastException error) {
            // A wrong-typed or missing item only logs the error, and that row stays unbound.
            error.printStackTrace();
        } catch (IndexOutOfBoundsException error) {
            error.printStackTrace();
        }
    }

    @Override
    public void reLoad() {
        // Switches the list to its loading state until the confirm-info request answers.
        emptyLoading();
        // 重新加载时重新计算商品总额
        total = 0;
        for (ShoppingCartVo shoppingCart : shoppingCarts) {
            int shopNum = shoppingCart.getShopNum();
            // Goods total from the cart. Example: 2 × 9.9 + 1 × 5 = 24.8. On the first load
            // setTotal does nothing because confirmOrderInfo is still null.
            total += shopNum * shoppingCart.getPrice();
        }
        setTotal();
        Map<String, Object> params = SignUtils.getParameters();
        String jsonStr = gson.toJson(shoppingCarts);
        // The whole cart goes to the server as JSON in confirmShopParmJson.
        params.put("confirmShopParmJson", jsonStr);
        RequestAction.GET_ORDER_CONFIRM_INFO.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_ORDER_CONFIRM_INFO);
    }



    /**
     * Asks how many coupons fit the current goods total; called after every count change, and
     * answered in onRequestSuccess.
     */
    private void getAvailableCouponsCount() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("couponsRecordInfo.userId", MallApplication.user.getUserId());
        params.put("couponsRecordInfo.totalPrice", total);
        RequestAction.GET_COUPONS_AVAILABLE_COUNT.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_COUPONS_AVAILABLE_COUNT);
    }

    @Override
    public void onClick(View v) {
        // One bundle serves every branch; each branch fills only the keys its target screen reads.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_order_list_general:
                confirmOrder();
                break;
            case R.id.rl_order_confirm_receive_time:
                getServerCurrentTime();
                break;

            case R.id.rl_order_confirm_choose_coupons:
                // 1：选择优惠券
                bundle.putInt("coupons_action", 1);
                bundle.putDouble("order_total", total);

                startActivityForResult(UserCouponsActivity.class, bundle, CODE_CHOOSE_COUPONS);
                break;

            case R.id.ll_order_confirm_choose_address:
                // isGetAddress makes the address list return a choice under "user_address".
                bundle.putBoolean("isGetAddress", true);
                startActivityForResult(DeliveryAddressListActivity.class, bundle, CODE_GET_ADDRESS);
                break;
        }
    }

    /**
     * 选择支付方式并提交订单
     */
    private void confirmOrder() {

        // An order needs a delivery address, so nothing is sent without one.
        if (selectedAddressInfo == null) {
            showShortToast("请选择收货地址");
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("请选择支付方式")
                    .setItems(getResourceStringArray(R.array.lab_payment_methods), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button is disabled as soon as a method is picked, so a second
                            // tap cannot submit again while the request runs. Failure paths and
                            // toOrderDetail re-enable it.
                            btn_order_list_general.setEnabled(false);
                            btn_order_list_general.setText("结算中...");
                            // 支付类型：0 在线支付，3 余额支付，4 货到付款
                            if (which == 0) {
                                payAccount(0);
                            } else if (which == 1) {
                                payAccount(3);
                            } else if (which == 2) {
                                // The positive button is labelled 取消 and only restores the button;
                                // the negative 确定 submits with type 4.
                                AlertDialog alert = new AlertDialog.Builder(OrderConfirmActivity.this).setTitle(null).setMessage("确定货到付款？").setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                    @Override

                                    public void onClick(DialogInterface dialog, int which) {

                                        btn_order_list_general.setEnabled(true);
                                        btn_order_list_general.setText("去结算");

                                    }

                                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override

                                    public void onClick(DialogInterface dialog, int which) {
                                        payAccount(4);
                                    }

                                }).show();
                                // Touching outside does not close this dialog; only its two
                                // buttons act, and the 取消 button restores the submit button.
                                alert.setCanceledOnTouchOutside(false);
                            }
                        }
                    }).show();
        }
    }

    private void payAccount(int payType) {
        int integral = 0;
        // An empty points field means no points; the text is parsed as a whole number of points.
        if (etOrderConfirmScore != null && !TextUtils.isEmpty(etOrderConfirmScore.getText())) {
            integral = Integer.valueOf(etOrderConfirmScore.getText().toString());
        }
        Map<String, Object> param = SignUtils.getParameters();
        param.put("orderInsertParm.payType", payType);
        param.put("orderInsertParm.userId", MallApplication.user.getUserId());
        param.put("orderInsertParm.dsptId", selectedAddressInfo.getDsptId());

        //订单留言
        if (etOrderConfirmMsg != null && !TextUtils.isEmpty(etOrderConfirmMsg.getText())) {
            // Message is trimmed before sending. An empty field only logs and omits orderDesc.
            param.put("orderInsertParm.orderDesc", etOrderConfirmMsg.getText().toString().trim());
        } else {
            LogUtils.i("控件没有实例化");
        }
        if (!TextUtils.isEmpty(receiveTime)) {
            param.put("orderInsertParm.orderPeisongTime", receiveTime);
        }
        // record_id is set only by a coupon chosen in onActivityResult. At 0 the order is sent
        // without a coupon.
        if (record_id > 0) {
            param.put("orderInsertParm.isUseCoupons", 1);
            param.put("orderInsertParm.couponsId", record_id);
        } else {
            param.put("orderInsertParm.isUseCoupons", 0);
        }
        if (integral > 0) {
            // With points, isOnIntegral is 0 and integralPay is the point count. Without points
            // the flag is -1 and no amount is sent.
            param.put("orderInsertParm.isOnIntegral", 0);
            param.put("orderInsertParm.integralPay", integral);
        } else {
            param.put("orderInsertParm.isOnIntegral", -1);
        }

        List<Object> orderDetails = new ArrayList<Object>();
        orderDetails.addAll(data);
        // Drops the footer placeholder added after the items, so only OrderDetailVo entries are
        // serialised.
        orderDetails.remove(orderDetails.size() - 1);
        String jsonStr = gson.toJson(orderDetails);
        param.put("orderInsertParm.orderDetailStrJson", jsonStr);
        RequestAction.REQUEST_CONFIRM_ORDER.parameter.setParameters(param);
        sendPostRequest(RequestAction.REQUEST_CONFIRM_ORDER);
    }

    private void getServerCurrentTime() {
        // Answered in onRequestSuccess, which opens the slot picker with the server time.
        sendPostRequest(RequestAction.GET_SERVER_CURRENT_TIME);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return without RESULT_OK and leave address and coupon unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case CODE_GET_ADDRESS:
                    //得到新选择的收货地址
                    selectedAddressInfo = data.getParcelableExtra("user_address");
                    initAddress(selectedAddressInfo);
                    break;
                case CODE_CHOOSE_COUPONS:
                    CouponsInfoVo couponsInfo = data.getParcelableExtra("coupons");
                    // Coupon label, id and deduction are all replaced together; setTotal then
                    // subtracts the new amount.
                    tvCouponsUsableCount.setText(couponsInfo.getCouponsName() + ",可抵扣" + couponsInfo.getMoney() + "元");
                    record_id = couponsInfo.getRecordId();
                    couponsDeductibleAmount = couponsInfo.getMoney();
                    setTotal();
                    break;
            }
    }

    /**
     * Amount = goods total minus coupon and points, rounded to cents. Active full reduction
     * (status 0) subtracts changeMoney at or above its threshold. Delivery fee (status not -1)
     * adds changeMoney below its threshold. Example: 100 - 10 - 5 = 85; threshold 80 minus 10
     * gives 75; delivery threshold 99 plus 6 gives 81, shown as "合计:81.00".
     */
    private void setTotal() {
        if (confirmOrderInfo != null) {
            /* 扣除优惠券和积分抵扣金额*/

            BigDecimal bigDecimal = new BigDecimal(total - couponsDeductibleAmount - integralDeductibleAmount);
            // Rounding happens before the thresholds are compared, so 79.995 becomes 80.00 and
            // reaches an 80 threshold.
            double amount = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (confirmOrderInfo.getOrderPayMin() != null) {
                if (confirmOrderInfo.getOrderPayMin().getStatus() == 0) {//满减生效时
                    if (amount >= confirmOrderInfo.getOrderPayMin().getTotalPay()) {
                        amount = amount - confirmOrderInfo.getOrderPayMin().getChangeMoney();
                    }
                }
            }
            // The delivery-fee row is updated only after the footer exists; the else branch adds
            // the same fee when it does not.
            if (confirmOrderInfo.getOrderPayAdd() != null && rl_order_confirm_receive_youfei != null) {
                if (confirmOrderInfo.getOrderPayAdd().getStatus() == -1) {
                    rl_order_confirm_receive_youfei.setVisibility(View.GONE);
                } else {
                    rl_order_confirm_receive_youfei.setVisibility(View.VISIBLE);
                    if (amount < confirmOrderInfo.getOrderPayAdd().getTotalPay()) {
                        amount = amount + confirmOrderInfo.getOrderPayAdd().getChangeMoney();
                        tv_order_confirm_receive_youfei.setText("未满" + confirmOrderInfo.getOrderPayAdd().getTotalPay() + "加" + confirmOrderInfo.getOrderPayAdd().getChangeMoney() + "元配送费");
                    } else {
                        tv_order_confirm_receive_youfei.setText("已达到包邮价格");
                    }
                }
            } else if (confirmOrderInfo.getOrderPayAdd() != null && confirmOrderInfo.getOrderPayAdd().getStatus() != -1
                    && amount < confirmOrderInfo.getOrderPayAdd().getTotalPay()) {
                // 脚注还没显示时也要加配送费
                amount = amount + confirmOrderInfo.getOrderPayAdd().getChangeMoney();
            }
            // Saved for the footer binding, which picks its delivery-fee text from this value.
            ultimaMoney = amount;
            tv_order_confirm_total.setText("合计:" + decimalFormatTow.format(ultimaMoney));
            //显示积分可抵扣金额，没有可抵扣金额时不支持积分
            if (tv_deductible_score != null) {
                BigDecimal deductibleDecimal=new BigDecimal(maxDeductibleAmount);
                double deductibleAmount = deductibleDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_deductible_score.setText(deductibleAmount+"元");
                if (maxDeductibleAmount > 0) {
                    etOrderConfirmScore.setEnabled(true);
                    etOrderConfirmScore.setHint("");
                } else {
                    etOrderConfirmScore.setEnabled(false);
                    etOrderConfirmScore.setHint("不支持积分抵扣");
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The deduction is cleared first, so an empty field leaves 0 and setTotal drops the points
        // discount.
        tvScoreDeductibleCount.setText("0.0");
        integralDeductibleAmount = 0.0;
        if (!TextUtils.isEmpty(s)) {
            int score = Integer.valueOf(s.toString());
            // Points above the user's balance are cut to the balance. setText re-enters this
            // method with the cut value.
            if (score > confirmOrderInfo.getMyInteger()) {
                score = confirmOrderInfo.getMyInteger();
                etOrderConfirmScore.setText(score + "");
                etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
            }
            // 100 points deduct 1 yuan, e.g. 250 points give 2.5.
            integralDeductibleAmount = score / 100.0;
            // Over the allowed maximum the text is rewritten to maxDeductibleAmount × 100, with
            // the cast dropping fractions. Example: balance 500, maximum 3.0, typed 450 gives 4.5,
            // so "300" is written. The nested call sets integralDeductibleAmount to 3.0, and this
            // call then shows that corrected field.
            if (integralDeductibleAmount > maxDeductibleAmount) {
                int integral = (int) (maxDeductibleAmount * 100);
                if (integral > confirmOrderInfo.getMyInteger()) {
                    score = confirmOrderInfo.getMyInteger();
                    etOrderConfirmScore.setText(score + "");
                    etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                } else {
                    etOrderConfirmScore.setText(integral + "");
                    etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                }
            }
            tvScoreDeductibleCount.setText(integralDeductibleAmount + "");
        }
        // Every edit ends by recomputing the total, including when the field is cleared.
        setTotal();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Footer holder; creating it re-runs initFooter, so the activity's footer fields always point
     * at the newest footer view.
     */
    class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            initFooter(itemView);
        }
    }

    /**
     * Item row views, looked up once per holder in initItemView.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivCommodityIcon;
        TextView tvCommodityName, tvCommodityPrice, tv_commodity_spec;
        CommodityCountEditText ccetCommodityCount;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            tv_commodity_spec = (TextView) itemView.findViewById(R.id.tv_commodity_spec);
            ccetCommodityCount = (CommodityCountEditText) itemView.findViewById(R.id.ccet_commodity_count);
        }
    }

    /**
     * Per-row watcher that snapshots price, count, stock and dikou. Each change moves total and
     * maxDeductibleAmount by exactly one unit, e.g. 2→3 at 9.9 adds 9.9. It then stores the new
     * count so the snapshot follows the widget.
     */
    class CountTextWatcher implements TextWatcher {
        private double price, diKou;
        private int commodityCount, stock;
        private OrderDetailVo orderDetail;

        public CountTextWatcher(OrderDetailVo orderDetail) {
            this.price = orderDetail.getShopPrice();
            this.commodityCount = orderDetail.getShopNum();
            this.stock = orderDetail.getYuStock();
            this.diKou = orderDetail.getShopDikou();
            this.orderDetail = orderDetail;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 列表未滚动时才处理数量变化
            if (!TextUtils.isEmpty(s) && recyclerViewScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                int commodityNum = Integer.valueOf(s.toString());
                // Counts above stock are treated as stock. Example: stock 5 and typed 8 gives 5.
                if (commodityNum > stock) {
                    commodityNum = stock;
                }
                if (commodityCount < commodityNum) {
                    total += price;
                    maxDeductibleAmount += diKou;
                } else if (commodityCount > commodityNum) {
                    // A lower count can leave entered points above the new maximum, so the points
                    // field is cut to maxDeductibleAmount × 100. That setText also runs
                    // onTextChanged of the activity.
                    total -= price;
                    maxDeductibleAmount -= diKou;
                    //处理当积分抵扣已设置值时，数量减少，需要调整积分抵扣
                    if (!TextUtils.isEmpty(etOrderConfirmScore.getText())) {
                        int score = Integer.valueOf(etOrderConfirmScore.getText().toString());
                        if (score > maxDeductibleAmount * 100) {
                            etOrderConfirmScore.setText((int) (maxDeductibleAmount * 100) + "");
                            etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                        }
                    }
                }
                // Coupon availability depends on total, so it is asked again after each change.
                getAvailableCouponsCount();
                commodityCount = commodityNum;
                // Writes the count back to the shared OrderDetailVo so the submitted JSON carries
                // it.
                orderDetail.setShopNum(commodityCount);
                setTotal();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

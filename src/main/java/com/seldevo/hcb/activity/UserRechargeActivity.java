/*
 * Collects a top-up amount, asks the server to create a recharge order, then hands that order to
 * the payment service. The balance passed in under userBalance is saved to shared preferences and
 * shown. Typing enables the recharge button. A tap validates the amount, disables the button and
 * posts REQUEST_CONFIRM_MONEY. A successful reply carries a UserRechargeVo whose order number and
 * amount go to payService.pay. The pay listener set in initData re-enables the button on error and
 * finishes with RESULT_OK on success.
 */
package com.seldevo.hcb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.user.bean.vo.UserRechargeVo;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.service.PayService;
import com.seldevo.hcb.utils.SignUtils;

import java.util.Map;

/**
 * 充值
 */
public class UserRechargeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private UserRechargeVo userRechargeVo;

    private EditText insert_recharge_money_text;
    private TextView user_recharge_money_text;
    private TextView user_recharge_name_text;
    private Button recharge_btn;
    private RelativeLayout uer_pay_recharge_list;

    /**
     * Parsed again on each tap of the recharge button and read by loadMoney when it builds the
     * request.
     */
    private Double money = 0.00;
    /**
     * Pay channel sent to the server; 1 is the only value for which a reply is forwarded to
     * payService, and nothing in this class changes it.
     */
    private int payType = 1;
    private String[] payName = new String[]{"支付宝", "微信", "银联"};


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_recharge);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.lab_rechargeable));
        insert_recharge_money_text = (EditText) findViewById(R.id.insert_recharge_money_text);
        user_recharge_money_text = (TextView) findViewById(R.id.user_recharge_money_text);
        user_recharge_name_text = (TextView) findViewById(R.id.user_recharge_name_text);

        recharge_btn = (Button) findViewById(R.id.recharge_btn);
        uer_pay_recharge_list = (RelativeLayout) findViewById(R.id.uer_pay_recharge_list);

        recharge_btn.setOnClickListener(this);
        insert_recharge_money_text.addTextChangedListener(this);
        uer_pay_recharge_list.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Saves the incoming userBalance value (0.00 when absent) to shared preferences, so the
        // label below shows the saved copy.
        sharedPreferencesUtils.saveString("userBalance", getString("userBalance", "0.00"));
        user_recharge_money_text.setText(sharedPreferencesUtils.getString("userBalance"));

        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                recharge_btn.setEnabled(true);
                showShortToast(info);
                setResult(RESULT_OK);
                finish();
            }

            // A pending payment leaves the button disabled and the screen open.
            @Override
            public void onPayWait(String waitInfo) {
            }

            @Override
            public void onPayError(String errInfo) {
                recharge_btn.setEnabled(true);
                showShortToast(errInfo);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn:
                try {
                    // Text such as "abc" or "." throws here and is caught below, showing the
                    // money-error toast.
                    money = Double.parseDouble(insert_recharge_money_text.getText().toString());

                    // Accepts 0.01 up to but not including 10000: 0.01 and 9999.99 pass, while
                    // 0.005 and 10000 get the out-of-range toast.
                    if (money >= 0.01 && money < 10000) {
                        // Stays disabled until the pay listener or onRequestFailure re-enables it,
                        // so further taps cannot post more orders meanwhile.
                        recharge_btn.setEnabled(false);
                        loadMoney();
                    } else {
                        showShortToast("充值金额超出范围");
                    }
                } catch (Exception e) {
                    showShortToast(getString(R.string.lab_money_error));
                }

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = insert_recharge_money_text.length();
        // Any non-empty text enables the button; the numeric check waits for the tap.
        recharge_btn.setEnabled(length > 0);
    }

    /**
     * 充值
     */
    private void loadMoney() {
        if (money.doubleValue() != 0.00 && money != null) {
            Map<String, Object> param = SignUtils.getParameters();
            param.put("userMoneyIn.userId", MallApplication.user.getUserId());
            param.put("userMoneyIn.moneyIn", money);
            param.put("userMoneyIn.payType", payType);
            // Parameters are attached to the shared REQUEST_CONFIRM_MONEY constant just before
            // sending, so each request sets them anew.
            RequestAction.REQUEST_CONFIRM_MONEY.parameter.setParameters(param);
            sendPostRequest(RequestAction.REQUEST_CONFIRM_MONEY);
            showLongToast(getString(R.string.lab_loadding));
        }
    }


    @Override
    public void onRequestSuccess(ResponseSuccess success) {

        switch (success.getRequestAction()) {
            case REQUEST_CONFIRM_MONEY:
                if (success.getStatusCode() == StatusCode.REQUEST_SUCCESS) {
                    userRechargeVo = (UserRechargeVo) success.getResultContent();

                    // Only channel 1 starts a payment, with a title and description built from the
                    // app name.
                    if (payType == 1) {
                        payService.pay(this, userRechargeVo.getMoneyinNo(), "[" + getString(R.string.app_name) + "]用户充值",
                                "来自" + getString(R.string.app_name) + "的用户充值", userRechargeVo.getMoneyIn().doubleValue(),
                                userRechargeVo.getPay_from());
                    }
                } else {
                    // A non-success status only shows the server message; the button stays
                    // disabled.
                    showLongToast(success.getMessage());
                }
                break;

        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {

        switch (failure.getRequestAction()) {
            case REQUEST_CONFIRM_MONEY:
                // A request failure re-enables the button so the user can retry.
                recharge_btn.setEnabled(true);
                showLongToast(failure.getMessage());
                break;
            case IS_PAY_PASSWORD:
                showLongToast(failure.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the event bus after the base teardown.
        unregisterEventBus(this);
    }

}

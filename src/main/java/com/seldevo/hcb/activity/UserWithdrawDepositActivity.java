/*
 * Takes a withdrawal amount and a payout account, confirms with the pay password and posts a
 * WITHDRAW_DEPOSIT request. On start it asks the server whether a pay password exists and opens
 * password setup if not. It then fills the balance label and any saved WithdrawMoney amount.
 * Choosing an account opens UserPayAccountListActivity with request code 13 and stores the
 * returned accountId. The button is enabled only while both the amount and account text are
 * non-empty. Server replies arrive through the two onEventMainThread methods, and onDestroy
 * unregisters this activity from the event bus.
 */
package com.seldevo.hcb.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.seldevo.hcb.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;
import com.seldevo.hcb.view.ShowPayPwdDialog;

import java.util.Map;

/**
 * 提现
 */
public class UserWithdrawDepositActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Account last picked in UserPayAccountListActivity; its accountId is what the withdrawal
     * request sends.
     */
    private UserPayAccountVo userPayAccountVo;

    private EditText insert_money_text;
    private TextView user_name_text;
    private TextView user_money_text, testView;
    private Button withdraw_deposit_btn;
    private RelativeLayout uer_pay_account_list, pwd_relative;
    private RelativeLayout userPwd;


    private Double money = 0.0;
    /**
     * -1 means no account has been chosen yet; loadMoney refuses to send while it stays -1.
     */
    private int accountId = -1;
    private boolean isShowDialog = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_withdraw_deposit);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.lab_withdraw_deposit));
        insert_money_text = (EditText) findViewById(R.id.insert_money_text);
        user_name_text = (TextView) findViewById(R.id.user_name_text);
        user_money_text = (TextView) findViewById(R.id.user_money_text);
        testView = (TextView) findViewById(R.id.testView);

        withdraw_deposit_btn = (Button) findViewById(R.id.withdraw_deposit_btn);
        uer_pay_account_list = (RelativeLayout) findViewById(R.id.uer_pay_account_list);

        uer_pay_account_list.setOnClickListener(this);
        withdraw_deposit_btn.setOnClickListener(this);

        insert_money_text.addTextChangedListener(this);

    }


    @Override
    protected void initData() {
        // The pay-password check is sent first; if the reply is not YES, the setup page replaces
        // this screen.
        isPayPassword();
        sharedPreferencesUtils.saveString("userBalance", getString("userBalance", "0.0"));

        insertMoneyText();
    }

    private void insertMoneyText() {
        // Concatenating a double gives "0.0" for zero, so the field is filled only for a nonzero
        // saved amount, e.g. 25.5 becomes "25.5".
        if (!"0.0".equals("" + getDouble("WithdrawMoney", 0.00))) {
            insert_money_text.setText("" + getDouble("WithdrawMoney", 0.00));
        }
        user_money_text.setText(sharedPreferencesUtils.getString("userBalance"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 13 matches the request code used when opening the account list; a null data intent skips
        // the account update.
        if (requestCode == 13 && data != null) {
            Bundle bundle = data.getBundleExtra("bundleAccount");
            if (bundle.getParcelable("UserPayAccountVo") != null) {
                userPayAccountVo = (UserPayAccountVo) bundle.getParcelable("UserPayAccountVo");
                user_name_text.setText(userPayAccountVo.getAccountOrg() + ":" + userPayAccountVo.getAccountCard());
                accountId = userPayAccountVo.getAccountId();
                // Same rule as while typing the amount: both fields non-empty.
                afterTextChanged(insert_money_text.getText());
            }
        }

        // Runs for every result, refilling the amount field and the balance label.
        insertMoneyText();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.uer_pay_account_list:
                startActivityForResult(UserPayAccountListActivity.class, 13);
                break;

            case R.id.withdraw_deposit_btn:
                // The button is enabled only while the amount and account fields are both
                // non-empty; text such as "." is not yet a number.
                try {
                    money = Double.parseDouble(insert_money_text.getText().toString());
                } catch (NumberFormatException e) {
                    showShortToast(getString(R.string.lab_money_error));
                    break;
                }

                // Accepts amounts above 0 and below 10000: 0.01 and 9999.99 pass, while 0 and
                // 10000 get the out-of-range toast.
                if (10000 > money && money > 0.0) {
                    ShowPayPwdDialog show = new ShowPayPwdDialog(this);
                    // The password entered in the dialog goes to loadMoney; closing the dialog
                    // sends nothing.
                    show.showDialog(money, new ShowPayPwdDialog.OkDialog() {
                        @Override
                        public void onClickOk(String password) {
                            loadMoney(password);
                        }

                        @Override
                        public void onClickClose() {

                        }
                    });
                    isShowDialog = true;
                } else {
                    showShortToast("提现金额超出范围");
                }
                break;


        }
    }


    public void onEventMainThread(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case WITHDRAW_DEPOSIT:
                showLongToast(success.getMessage());
                // A successful withdrawal shows the server message and closes the screen.
                finish();
                break;

            case IS_PAY_PASSWORD:
                // Any reply other than exactly YES opens SettingPasswordTypeActivity with
                // settingPwdType 1 and closes this screen.
                if (!((String) success.getResultContent()).equals("YES")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("settingPwdType", 1);
                    startActivity(SettingPasswordTypeActivity.class,bundle);
                    finish();
                }
                break;

        }
    }

    public void onEventMainThread(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case WITHDRAW_DEPOSIT:
                // Failures only show the message, leaving the screen open for another attempt.
                showLongToast(failure.getMessage());
                break;

            case IS_PAY_PASSWORD:
                showLongToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before the edit is applied, so the enable state set here uses the old text;
        // afterTextChanged sets it again from the new text.
        int length = insert_money_text.length();

        try {
            if (length > 0) {
                Bundle bundle = new Bundle();
                bundle.putDouble("WithdrawMoney", Double.parseDouble(insert_money_text.getText().toString()));
            }
        } catch (NumberFormatException e) {
            // 如 "." 还不是数字
        }

        int nameCount = user_name_text.length();
        withdraw_deposit_btn.setEnabled(length > 0 && nameCount > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = insert_money_text.length();

        try {
            if (length > 0) {
                Bundle bundle = new Bundle();
                bundle.putDouble("WithdrawMoney", Double.parseDouble(insert_money_text.getText().toString()));
            }
        } catch (NumberFormatException e) {
            // 如 "." 还不是数字
        }

        int nameCount = user_name_text.length();
        // Needs both an amount and an account label, e.g. amount "50" with no account chosen keeps
        // the button disabled.
        withdraw_deposit_btn.setEnabled(length > 0 && nameCount > 0);
    }


    /**
     * 查询是否已设置支付密码
     */
    protected void isPayPassword() {
        Map<String, Object> param = SignUtils.getParameters();
        param.put("userInfo.userId", MallApplication.user.getUserId());
        // Only this request is passed through createEncryptionParam before being attached to
        // IS_PAY_PASSWORD.
        SignUtils.createEncryptionParam(param);
        RequestAction.IS_PAY_PASSWORD.parameter.setParameters(param);
        sendPostRequest(RequestAction.IS_PAY_PASSWORD);
    }


    /**
     * 提现
     */
    private void loadMoney(String pwd) {
        // Sends only with a nonzero amount and a chosen account; otherwise it shows the
        // money-error toast and disables the button until the next text change.
        if (money.doubleValue() != 0.00 && money != null && accountId != -1) {
            Map<String, Object> param = SignUtils.getParameters();
            param.put("userMoneyOut.userId", MallApplication.user.getUserId());
            param.put("userMoneyOut.moneyOut", money);
            param.put("userMoneyOut.payPwd", pwd);
            param.put("userMoneyOut.accountId", accountId);
            // Parameters, pay password included, are set on the shared WITHDRAW_DEPOSIT constant
            // just before posting.
            RequestAction.WITHDRAW_DEPOSIT.parameter.setParameters(param);
            sendPostRequest(RequestAction.WITHDRAW_DEPOSIT);
        } else {
            showLongToast(getString(R.string.lab_money_error));
            withdraw_deposit_btn.setEnabled(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the event bus so the onEventMainThread handlers stop once it
        // is destroyed.
        unregisterEventBus(this);
    }

}

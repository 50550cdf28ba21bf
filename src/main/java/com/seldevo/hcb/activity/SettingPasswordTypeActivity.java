/*
 * Sets the payment password in two steps, using the signed-in user's phone number. One button
 * posts GET_PAY_INSERT_ID_CODE_SMS to send an SMS code. The other checks the code and the new
 * password locally, then posts GET_PAY_INSERT_ID_CODE with userId, phone, code and payPwd. Success
 * shows the server's text as a toast, and only the second action closes the screen. Every failure
 * just shows its message.
 */
package com.seldevo.hcb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.Map;

/**
 * 设置支付密码: 向登录手机号发送短信验证码, 输入两次新的支付密码
 */
public class SettingPasswordTypeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvSettingPwdPhone;
    private EditText etSettingPwdIdCode, etSettingPwdNew, etSettingPwdAgain;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting_password_type);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_setting_pay_pwd);
        tvSettingPwdPhone = (TextView) findViewById(R.id.tv_setting_pwd_phone);
        etSettingPwdIdCode = (EditText) findViewById(R.id.et_setting_pwd_idCode);
        etSettingPwdNew = (EditText) findViewById(R.id.et_setting_pwd_new);
        etSettingPwdAgain = (EditText) findViewById(R.id.et_setting_pwd_again);
        findViewById(R.id.btn_setting_pwd_getIdCode).setOnClickListener(this);
        findViewById(R.id.btn_setting_pwd_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The phone number is shown read-only, and the same value is sent with both requests.
        tvSettingPwdPhone.setText(MallApplication.user.getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_pwd_getIdCode:// 获取短信验证码
                Map<String, Object> params = SignUtils.getParameters();
                // The code goes to the stored phone number of MallApplication.user, not to
                // anything the user types.
                params.put("phone", MallApplication.user.getPhone());
                RequestAction.GET_PAY_INSERT_ID_CODE_SMS.parameter.setParameters(params);
                sendPostRequest(RequestAction.GET_PAY_INSERT_ID_CODE_SMS);
                break;
            case R.id.btn_setting_pwd_confirm:// 设置支付密码
                // The code is trimmed but the password is not, so spaces count toward its six
                // characters.
                String code = etSettingPwdIdCode.getText().toString().trim();
                String payPwd = etSettingPwdNew.getText().toString();
                // The checks run in order: empty code, then length other than 6, then mismatch.
                // The first one that fails shows a toast and nothing is sent. For example, "12345"
                // fails the length check before the mismatch check runs.
                if (code.length() == 0) {
                    showShortToast(getString(R.string.hint_user_idCode));
                } else if (payPwd.length() != 6) {
                    showShortToast(getString(R.string.hint_pay_pwd));
                } else if (!payPwd.equals(etSettingPwdAgain.getText().toString())) {
                    showShortToast("两次输入的支付密码不一致");
                } else {
                    Map<String, Object> param = SignUtils.getParameters();
                    param.put("userId", MallApplication.user.getUserId());
                    param.put("phone", MallApplication.user.getPhone());
                    param.put("code", code);
                    param.put("payPwd", payPwd);
                    RequestAction.GET_PAY_INSERT_ID_CODE.parameter.setParameters(param);
                    sendPostRequest(RequestAction.GET_PAY_INSERT_ID_CODE);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_PAY_INSERT_ID_CODE_SMS:
                // For both actions the result content is cast to String and shown as a toast.
                showShortToast((String) success.getResultContent());
                break;
            case GET_PAY_INSERT_ID_CODE:
                showShortToast((String) success.getResultContent());
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // The handler does not switch on the action, so both requests share it.
        showShortToast(failure.getMessage());
    }
}

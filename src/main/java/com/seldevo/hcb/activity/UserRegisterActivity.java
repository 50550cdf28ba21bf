/*
 * Base page for forms with a phone number, an SMS code and a password. Concrete subclasses must
 * implement onClick for the two buttons and call requestIdCode or requestUserAction with their own
 * RequestAction. Both methods read the shared EditTexts, stop with a toast when a required field
 * is empty, and otherwise put the values on the action's parameters and post it. TimeCount drives
 * the get-code button: once started, it disables the button with a seconds countdown and
 * re-enables it when 60 seconds have passed.
 */
package com.seldevo.hcb.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.utils.SignUtils;

import java.util.Map;

/**
 * 手机号 + 短信验证码 + 密码 的页面; 找回密码页面继承本类, 只换标题、按钮文字和请求
 */
public abstract class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 用户的操作
     */
    public enum Action {
        reset_pwd
    }

    protected EditText etUserRegisterPhone, etUserRegisterIdCode, etUserRegisterPwd;
    protected Button btnUserRegisterGetIdCode, btnUserRegisterConfirm;
    private TextView tvUserRegisterProtocol;

    /**
     * 获取验证码按钮的倒计时, 60 秒内不能再次获取
     */
    protected TimeCount mTimeCount;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_register);
    }

    @Override
    protected void initView() {
        etUserRegisterPhone = (EditText) findViewById(R.id.et_user_register_phone);
        etUserRegisterIdCode = (EditText) findViewById(R.id.et_user_register_idCode);
        etUserRegisterPwd = (EditText) findViewById(R.id.et_user_register_pwd);
        btnUserRegisterGetIdCode = (Button) findViewById(R.id.btn_user_register_getIdCode);
        btnUserRegisterConfirm = (Button) findViewById(R.id.btn_user_register_confirm);
        tvUserRegisterProtocol = (TextView) findViewById(R.id.tv_user_register_protocol);

        btnUserRegisterGetIdCode.setOnClickListener(this);
        btnUserRegisterConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The timer runs 60000 ms with a tick every 1000 ms. It is only created here; nothing in
        // this class calls start.
        mTimeCount = new TimeCount(60000, 1000);
    }

    /**
     * 隐藏用户协议
     */
    protected void hideUserProtocol() {
        // GONE rather than INVISIBLE, so the protocol row also gives up its space.
        tvUserRegisterProtocol.setVisibility(View.GONE);
    }

    /**
     * 获取短信验证码
     */
    protected void requestIdCode(RequestAction requestAction) {
        // The phone is trimmed, so a phone made only of spaces counts as empty and no request is
        // sent.
        String phone = etUserRegisterPhone.getText().toString().trim();
        if (phone.length() == 0) {
            showShortToast(getString(R.string.hint_user_phone));
            return;
        }
        Map<String, Object> params = SignUtils.getParameters();
        params.put("phone", phone);
        // The parameters sit on the action that was passed in, so they must be set before
        // sendPostRequest reads it.
        requestAction.parameter.setParameters(params);
        sendPostRequest(requestAction);
    }

    /**
     * 检查输入后提交手机号、验证码和密码
     */
    protected void requestUserAction(Action action, RequestAction requestAction) {
        String phone = etUserRegisterPhone.getText().toString().trim();
        String code = etUserRegisterIdCode.getText().toString().trim();
        // The password is not trimmed: its spaces are kept, and a password of only spaces passes
        // the empty check.
        String password = etUserRegisterPwd.getText().toString();
        // Fields are checked in on-screen order and only the first empty one is reported. Nothing
        // is sent until all three are filled.
        if (phone.length() == 0) {
            showShortToast(getString(R.string.hint_user_phone));
        } else if (code.length() == 0) {
            showShortToast(getString(R.string.hint_user_idCode));
        } else if (password.length() == 0) {
            showShortToast(getString(R.string.hint_user_pwd));
        } else {
            Map<String, Object> params = SignUtils.getParameters();
            params.put("phone", phone);
            params.put("code", code);
            params.put("password", password);
            requestAction.parameter.setParameters(params);
            sendPostRequest(requestAction);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from changing the button after the page is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 倒计时: 按钮显示剩余秒数, 结束后恢复
     */
    protected class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnUserRegisterGetIdCode.setEnabled(false);
            // Integer division drops the fraction; for example, 45800 ms left shows 45. The button
            // is disabled again on every tick.
            btnUserRegisterGetIdCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the button's default label from resources.
            btnUserRegisterGetIdCode.setEnabled(true);
            btnUserRegisterGetIdCode.setText(R.string.lab_get_idCode);
        }
    }
}

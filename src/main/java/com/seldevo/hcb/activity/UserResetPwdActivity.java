/*
 * Reuses the registration screen for password recovery. It keeps the parent's layout and views,
 * relabels the confirm button and hides the user protocol. Its two buttons send the find-password
 * code request and the reset request. A successful code request starts mTimeCount and shows the
 * server text. A successful reset shows the text and closes the screen. Either failure shows the
 * server message.
 */
package com.seldevo.hcb.activity;

import android.view.View;

import com.seldevo.hcb.R;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;

public class UserResetPwdActivity extends UserRegisterActivity {
    @Override
    protected void setContentView() {
        super.setContentView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_reset_pwd_activity);
        btnUserRegisterConfirm.setText("找回密码");
        hideUserProtocol();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // Closes the soft keyboard before any button action.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:// 获取短信验证码
                requestIdCode(RequestAction.GET_REGISTER_FINDPWD_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:// 找回密码
                // Passes Action.reset_pwd together with the find-password request action to the
                // inherited requestUserAction.
                requestUserAction(Action.reset_pwd,RequestAction.REQUEST_USER_FINDPWD_REGISTER);
                break;
            default:
                break;
        }
    }

    //************************************************
    //***************获取、接收服务器数据******************
    //************************************************

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_REGISTER_FINDPWD_ID_CODE: {
                // mTimeCount starts only once the server accepts the code request, not on the tap
                // itself.
                mTimeCount.start();
                showShortToast((String) success.getResultContent());
                break;
            }
            case REQUEST_USER_FINDPWD_REGISTER:
                showShortToast((String) success.getResultContent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            // Falls through, so both failures share the toast below.
            case GET_REGISTER_FINDPWD_ID_CODE:
                //获取验证码失败
            case REQUEST_USER_FINDPWD_REGISTER:
                //找回密码失败
                showShortToast(failure.getMessage());
                break;
            default:
                break;
        }
    }
}

/*
 * Sends free-text feedback for the signed-in user. The click handler trims and checks the text,
 * disables the button, and posts SUBMIT_USER_FEEDBACK with userId and content. Success shows the
 * server's string result as a toast and closes the screen. Failure turns the button back on and
 * shows the message, so the typed text stays for another try.
 */
package com.seldevo.hcb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.Map;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etFeedbackContent;
    private Button btnFeedbackSubmit;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_feedback);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_user_feedback);
        etFeedbackContent = (EditText) findViewById(R.id.et_feedback_content);
        btnFeedbackSubmit = (Button) findViewById(R.id.btn_feedback_submit);
        btnFeedbackSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so whitespace-only input is rejected, and the trimmed text is what
        // gets sent.
        String content = etFeedbackContent.getText().toString().trim();
        if (content.length() == 0) {
            showShortToast(getString(R.string.hint_feedback_content));
            return;
        }
        // 提交中不能再点
        btnFeedbackSubmit.setEnabled(false);
        Map<String, Object> params = SignUtils.getParameters();
        // getUserId is called on MallApplication.user directly, so a user must be signed in.
        params.put("userId", MallApplication.user.getUserId());
        params.put("content", content);
        RequestAction.SUBMIT_USER_FEEDBACK.parameter.setParameters(params);
        sendPostRequest(RequestAction.SUBMIT_USER_FEEDBACK);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SUBMIT_USER_FEEDBACK:
                // The result content is cast to String for the toast.
                showShortToast((String) success.getResultContent());
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SUBMIT_USER_FEEDBACK:
                // The button is turned back on only here, because a success closes the screen.
                btnFeedbackSubmit.setEnabled(true);
                showShortToast(failure.getMessage());
                break;
        }
    }
}

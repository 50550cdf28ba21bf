/*
 * A form for rating and commenting on a purchased item. Submit disables its button and posts
 * SUBMIT_COMMODITY_COMMENT with shopId, orderId and orderDetailId from the extras, plus the text
 * and the star level. onRequestCompleted turns the button back on. Success shows a toast, sets
 * RESULT_OK and finishes. The content is sent without any local check, so empty text goes through.
 */
package com.seldevo.hcb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.Map;

/**
 * 评价商品
 */
public class UserEvaluateActivity extends BaseActivity {
    private RatingBar rb_evaluate_level;
    private EditText et_evaluate_content;
    private Button btn_evaluate_submit;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_evaluate);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_user_evaluate));
        rb_evaluate_level = (RatingBar) findViewById(R.id.rb_evaluate_level);
        et_evaluate_content = (EditText) findViewById(R.id.et_evaluate_content);
        btn_evaluate_submit = (Button) findViewById(R.id.btn_evaluate_submit);
        btn_evaluate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before sending so a double tap cannot post twice; onRequestCompleted
                // re-enables it.
                btn_evaluate_submit.setEnabled(false);
                submitComment();
            }
        });
    }

    /**
     * Nothing is loaded up front; the ids are read from the extras at submit time.
     */
    @Override
    protected void initData() {

    }

    private void submitComment() {
        Map<String, Object> params = SignUtils.getParameters();
        // Each id defaults to 0 when its extra is missing.
        params.put("shopId", getInt("shopId", 0));
        params.put("orderId", getInt("orderId", 0));
        params.put("orderDetailId", getInt("orderDetailId", 0));
        params.put("content", et_evaluate_content.getText().toString());
        // getRating returns a float, and the cast drops the fraction: 3.5 stars sends 3.
        params.put("level", (int) rb_evaluate_level.getRating());
        RequestAction.SUBMIT_COMMODITY_COMMENT.parameter.setParameters(params);
        sendPostRequest(RequestAction.SUBMIT_COMMODITY_COMMENT);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SUBMIT_COMMODITY_COMMENT:
                showShortToast(success.getMessage());
                // RESULT_OK tells the launching screen that the comment was accepted.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SUBMIT_COMMODITY_COMMENT:
                showShortToast(failure.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case SUBMIT_COMMODITY_COMMENT:
                // Turns the submit button back on after it was disabled in the click handler.
                btn_evaluate_submit.setEnabled(true);
                break;
            default:
                break;
        }
    }
}

/*
 * A form for requesting a return or an exchange for one line of an order. initData reads detailId
 * and the parcelled OrderInfoVo from the extras and shows the matching line's name. The submit
 * button disables itself, and applyExitGoods checks the reason and posts GET_EXCHANG_GOODS or
 * GET_EXIT_GOODS depending on the checked radio button. onRequestCompleted turns the button back
 * on. On success the screen shows a toast, sets RESULT_OK and finishes.
 */
package com.seldevo.hcb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.hcb.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.Map;

/**
 * 申请退换货
 */
public class ExitGoodsActivity extends BaseActivity {
    private TextView tv_exit_goods_name;
    private RadioGroup rg_exit_goods_type;
    private EditText et_exit_goods_reason;
    private Button btn_exit_goods_submit;
    /**
     * The id of the order line being returned. It is 0 when the extra is missing, and then no line
     * matches.
     */
    private int detailId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_exit_goods);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_exit_goods));
        tv_exit_goods_name = (TextView) findViewById(R.id.tv_exit_goods_name);
        rg_exit_goods_type = (RadioGroup) findViewById(R.id.rg_exit_goods_type);
        et_exit_goods_reason = (EditText) findViewById(R.id.et_exit_goods_reason);
        btn_exit_goods_submit = (Button) findViewById(R.id.btn_exit_goods_submit);
        btn_exit_goods_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before submitting so a double tap cannot send twice. It
                // is re-enabled either by the validation branch or by onRequestCompleted.
                btn_exit_goods_submit.setEnabled(false);
                applyExitGoods();
            }
        });
    }

    @Override
    protected void initData() {
        detailId = getInt("detailId", 0);
        // The order must be present in the extras, because the loop calls getOrderDetailList on it
        // without a check.
        OrderInfoVo orderInfo = (OrderInfoVo) getParcelable("ExitGoodsOrderInfo");
        // 显示要退换的商品
        for (OrderDetailVo orderDetail : orderInfo.getOrderDetailList()) {
            // If several lines share the id, the last match sets the name. If none match, the name
            // view keeps its layout text.
            if (orderDetail.getDetailId() == detailId) {
                tv_exit_goods_name.setText(orderDetail.getShopName());
            }
        }
    }

    private void applyExitGoods() {
        // Only a completely empty reason is rejected. The button is turned back on here because no
        // request is sent, so no completion callback will follow.
        if ("".equals(et_exit_goods_reason.getText().toString())) {
            showShortToast("必须填写退换货原因");
            btn_exit_goods_submit.setEnabled(true);
            return;
        }
        // 退货 GET_EXIT_GOODS, 换货 GET_EXCHANG_GOODS
        RequestAction action = rg_exit_goods_type.getCheckedRadioButtonId() == R.id.rb_exchang_goods
                ? RequestAction.GET_EXCHANG_GOODS : RequestAction.GET_EXIT_GOODS;
        Map<String, Object> params = SignUtils.getParameters();
        params.put("detailId", detailId);
        params.put("reason", et_exit_goods_reason.getText().toString());
        // Parameters are set on whichever enum constant was chosen, so that action carries the
        // detailId and reason.
        action.parameter.setParameters(params);
        sendPostRequest(action);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_EXIT_GOODS:
            case GET_EXCHANG_GOODS:
                showShortToast(success.getMessage());
                // RESULT_OK tells the launching screen that the request was accepted.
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
            case GET_EXIT_GOODS:
            case GET_EXCHANG_GOODS:
                showShortToast(failure.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_EXIT_GOODS:
            case GET_EXCHANG_GOODS:
                // Turns the submit button back on after it was disabled in the click handler.
                btn_exit_goods_submit.setEnabled(true);
                break;
            default:
                break;
        }
    }
}

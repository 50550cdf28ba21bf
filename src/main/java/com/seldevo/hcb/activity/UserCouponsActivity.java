/*
 * A picker for coupons that can be used on the current order. reLoad posts GET_KEYONG_COUPONS_LIST
 * with the user id and the order total from the "order_total" extra, and a successful reply
 * replaces the list. Tapping a coupon returns its CouponsInfoVo under "coupons" with RESULT_OK and
 * finishes. A NOT_MORE_DATA failure shows the "暂无可用优惠券" empty state; any other failure shows the
 * server message. Both offer a retry.
 */
package com.seldevo.hcb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseListActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.coupons.bean.vo.CouponsInfoVo;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 可用优惠券；点击优惠券返回给确认订单页面（coupons）
 */
public class UserCouponsActivity extends BaseListActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_coupons);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_user_coupons_activity));
        // Swipe refresh is off; after a failure, retries go through the reload button.
        setEnableSwipeRefresh(false);
    }

    @Override
    protected void initData() {
        clickReloadButton(this, "reLoad");
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        Map<String, Object> params = SignUtils.getParameters();
        // getUserId is called on MallApplication.user directly, so a user must be signed in.
        params.put("userId", MallApplication.user.getUserId());
        // The total is read as a double, and a missing extra sends 0.
        params.put("totalPrice", getDouble("order_total", 0));
        RequestAction.GET_KEYONG_COUPONS_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_KEYONG_COUPONS_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_KEYONG_COUPONS_LIST:
                emptyLoadSuccess();
                // The list is cleared before adding, so a retry does not duplicate coupons.
                data.clear();
                addAll((List<CouponsInfoVo>) success.getResultContent());
                notifyDataChange();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_KEYONG_COUPONS_LIST:
                emptyLoadFailure(failure.getStatusCode() == StatusCode.NOT_MORE_DATA ? "暂无可用优惠券" : failure.getMessage(), "请重试");
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_user_coupons_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Declared final so the click listener captures this row's coupon.
        final CouponsInfoVo couponsInfo = (CouponsInfoVo) data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_coupons_name.setText(couponsInfo.getCouponsName());
        // The amount uses the full-width "￥" with no space, unlike the "¥ " used on the commodity
        // screens.
        viewHolder.tv_coupons_money.setText("￥" + couponsInfo.getMoney());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The launching screen reads the chosen coupon under the key "coupons".
                intent.putExtra("coupons", couponsInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Holds one row's coupon name and amount views, which initItemView looks up from the item
     * layout.
     */
    class ViewHolder extends BaseViewHolder {
        TextView tv_coupons_name, tv_coupons_money;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tv_coupons_name = (TextView) itemView.findViewById(R.id.tv_coupons_name);
            tv_coupons_money = (TextView) itemView.findViewById(R.id.tv_coupons_money);
        }
    }
}

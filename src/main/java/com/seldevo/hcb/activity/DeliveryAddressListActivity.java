/*
 * Lists the signed-in user's delivery addresses and works as a picker. reLoad posts
 * SELECT_USER_DSPT_LIST with the current user id, and a successful reply replaces the whole list.
 * Tapping a row returns that AddressInfoVo to the launching screen under "user_address" with
 * RESULT_OK and closes this screen. There is no paging: each load is a single request whose result
 * replaces data.
 */
package com.seldevo.hcb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseListActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 收货地址列表；点击地址返回给调用页面（user_address）
 */
public class DeliveryAddressListActivity extends BaseListActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_delivery_address_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_delivery_address_list_activity));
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
        // getUserId is called on MallApplication.user directly, so a user must be signed in before
        // this screen opens.
        params.put("userId", MallApplication.user.getUserId());
        RequestAction.SELECT_USER_DSPT_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.SELECT_USER_DSPT_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_USER_DSPT_LIST:
                emptyLoadSuccess();
                // The list is cleared before adding, so a reload does not duplicate rows.
                data.clear();
                addAll((List<AddressInfoVo>) success.getResultContent());
                notifyDataChange();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SELECT_USER_DSPT_LIST:
                // NOT_MORE_DATA means the user has no saved address and shows the "暂无收货地址" empty
                // state instead of the server text. Both cases offer "请重试".
                emptyLoadFailure(failure.getStatusCode() == StatusCode.NOT_MORE_DATA ? "暂无收货地址" : failure.getMessage(), "请重试");
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_delivery_address_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Declared final so the click listener captures this row's address.
        final AddressInfoVo addressInfo = (AddressInfoVo) data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_address_name.setText(addressInfo.getDsptName());
        viewHolder.tv_address_phone.setText(addressInfo.getDsptPhone());
        // The area and street are joined with no separator between them.
        viewHolder.tv_address_detail.setText(addressInfo.getDsptArea() + addressInfo.getDsptAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The launching screen reads the picked address under the key "user_address".
                // setResult followed by finish returns to it at once.
                intent.putExtra("user_address", addressInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Holds one row's name, phone and address views, which initItemView looks up from the item
     * layout.
     */
    class ViewHolder extends BaseViewHolder {
        TextView tv_address_name, tv_address_phone, tv_address_detail;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tv_address_name = (TextView) itemView.findViewById(R.id.tv_address_name);
            tv_address_phone = (TextView) itemView.findViewById(R.id.tv_address_phone);
            tv_address_detail = (TextView) itemView.findViewById(R.id.tv_address_detail);
        }
    }
}

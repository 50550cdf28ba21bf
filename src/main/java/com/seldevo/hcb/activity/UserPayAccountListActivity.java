/*
 * Shows the user's withdrawal accounts in a list and returns the tapped one to the calling screen.
 * initData posts SELECT_ACCOUNT with the current user's id. The success callback stores the
 * returned value objects in userPayAccountVos and fills the adapter with one display string per
 * object in the same order, so one list position indexes both. A tap puts the matching object into
 * the result Intent and finishes.
 */
package com.seldevo.hcb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.adapter.QBaseAdapter;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提现账户列表, 点击一个账户后带回提现页面
 */
public class UserPayAccountListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private DataAdapter mAdapter;
    /**
     * Each SELECT_ACCOUNT response replaces this list rather than adding to it, and its indices
     * match the adapter's row positions.
     */
    private List<UserPayAccountVo> userPayAccountVos = new ArrayList<UserPayAccountVo>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_pay_account_list);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_user_pay_account_list);
        ListView lvUserPayAccountList = (ListView) findViewById(R.id.lv_user_pay_account_list);
        lvUserPayAccountList.setOnItemClickListener(this);
        mAdapter = new DataAdapter(this);
        lvUserPayAccountList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        Map<String, Object> params = SignUtils.getParameters();
        // Needs a logged-in user: MallApplication.user is null when no user is stored, and calling
        // getUserId on it would throw.
        params.put("userId", MallApplication.user.getUserId());
        // The parameters are stored on the enum constant itself, so they must be set right before
        // sending; any other sender of SELECT_ACCOUNT overwrites them.
        RequestAction.SELECT_ACCOUNT.parameter.setParameters(params);
        sendPostRequest(RequestAction.SELECT_ACCOUNT);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_ACCOUNT:
                // This is an unchecked cast, taking the result content to be a list of
                // UserPayAccountVo.
                userPayAccountVos = (List<UserPayAccountVo>) success.getResultContent();
                // Clearing first keeps a repeated response from adding duplicate rows. Each row
                // reads organisation, colon, card; for example, organisation "X" and card "1234"
                // give "X:1234".
                mAdapter.datas.clear();
                for (UserPayAccountVo userPayAccountVo : userPayAccountVos) {
                    mAdapter.addOneData(userPayAccountVo.getAccountOrg() + ":" + userPayAccountVo.getAccountCard());
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        showShortToast(failure.getMessage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The caller must read the extra "bundleAccount" and then the key "UserPayAccountVo"
        // inside that Bundle.
        bundle.putParcelable("UserPayAccountVo", userPayAccountVos.get(position));
        Intent intent = new Intent();
        intent.putExtra("bundleAccount", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public class DataAdapter extends QBaseAdapter<String> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused as they are. The item layout's root must be a TextView,
                // because the next line casts it.
                convertView = mInflater.inflate(R.layout.layout_choise_address_item, parent, false);
            }
            ((TextView) convertView).setText(datas.get(position));
            return convertView;
        }
    }
}

/*
 * Settings screen that shows the app version and cache size, and lets the user open feedback and
 * about pages, clear the cache or log out. assignViews wires four rows to onClick and hides the
 * logout row when no user is signed in. initData reads the version name from the package manager.
 * Logging out after confirmation deletes every stored UserInfoVo, clears MallApplication.user and
 * finishes with RESULT_OK. The service-phone handlers store the returned number in tel and whether
 * it arrived in phoneSuccess.
 */
package com.seldevo.hcb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.user.bean.vo.UserInfoVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.DialogUtil;
import com.seldevo.hcb.utils.FileUtil;

public class UserSettingsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlSettingsFeedback, rlSettingsAboutUs, rlSettingsVersionInfo,rl_user_info_to_logout,rl_close_cache;
    private TextView tvSettingsVersionName,tv_user_center_options;
    private String tel;
    /**
     * Starts false, becomes true when the service-phone request succeeds and false again when it
     * fails.
     */
    private Boolean phoneSuccess=false;

    private void assignViews() {
        rlSettingsFeedback = (RelativeLayout) findViewById(R.id.rl_settings_feedback);
        rlSettingsAboutUs = (RelativeLayout) findViewById(R.id.rl_settings_aboutUs);
        rlSettingsVersionInfo = (RelativeLayout) findViewById(R.id.rl_settings_version_info);
        rl_user_info_to_logout= (RelativeLayout) findViewById(R.id.rl_user_info_to_logout);
        rl_close_cache= (RelativeLayout) findViewById(R.id.rl_close_cache);
        tvSettingsVersionName = (TextView) findViewById(R.id.tv_settings_version_name);
        tv_user_center_options= (TextView) findViewById(R.id.tv_user_center_options);
        // Cache size label is computed here once and recomputed after each clear.
        tv_user_center_options.setText(FileUtil.getSdCardSize());

        rlSettingsFeedback.setOnClickListener(this);
        rlSettingsAboutUs.setOnClickListener(this);
        rl_user_info_to_logout.setOnClickListener(this);
        rl_close_cache.setOnClickListener(this);
        // With no signed-in user the logout row is removed from the layout; onClick also checks
        // the user before showing the dialog.
        if (MallApplication.user==null){
            rl_user_info_to_logout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_settings);
    }

    @Override
    protected void initView() {
        assignViews();
        setTitleText(R.string.title_activity_user_settings);
    }

    @Override
    protected void initData() {
        try {
            // Version name of this installed package; on NameNotFoundException the stack trace is
            // printed and the label keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvSettingsVersionName.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadServicePhone(){
        sendPostRequest(RequestAction.GET_SERVICE_PHONE_DIAL);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()){
            case GET_SERVICE_PHONE_DIAL:
                // String concatenation turns any result into text, so a null result becomes the
                // string "null".
                tel = success.getResultContent()+"";
                phoneSuccess = true;
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()){
            case GET_SERVICE_PHONE_DIAL:
                phoneSuccess = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_info_to_logout:
                if (MallApplication.user!=null) {

                    DialogUtil.showDialog(this, null, "确定退出登录？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears both the stored UserInfoVo records and the in-memory user
                            // before returning.
                            UserInfoVo.deleteAll(UserInfoVo.class);
                            MallApplication.user=null;
                            // RESULT_OK with an empty intent lets the calling screen detect the
                            // logout.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }, "取消", null);
                }
                break;

            case R.id.rl_settings_feedback: //意见反馈
                startActivity(UserFeedbackActivity.class);
                break;
            case R.id.rl_settings_aboutUs: //关于我们
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_close_cache:
                //清除缓存
                FileUtil.deleteSdCard();
                tv_user_center_options.setText(FileUtil.getSdCardSize());
                showShortToast("清理成功");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

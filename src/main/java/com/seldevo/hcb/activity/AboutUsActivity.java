/*
 * Shows an "about us" web page. initView sets the title and finds the WebView. initData then
 * enables JavaScript and loads the page with signed parameters appended, so it depends on initView
 * having run first.
 */
package com.seldevo.hcb.activity;

import android.webkit.WebView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.http.request.RequestUrls;
import com.seldevo.hcb.utils.SignUtils;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * 显示关于我们网页的WebView
     */
    private WebView wv_about_us;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_activity_about_us));

        this.wv_about_us = (WebView) this.findViewById(R.id.wv_about_us);
    }

    @Override
    protected void initData() {
        this.wv_about_us.getSettings().setJavaScriptEnabled(true);

        // The query string comes from SignUtils: the common parameters are passed through
        // createEncryptionParam and appended directly to the base URL.
        this.wv_about_us.loadUrl(RequestUrls.REQUEST_ABOUT_US_URL
                + SignUtils.createEncryptionParam(SignUtils.getParameters()));
    }

}

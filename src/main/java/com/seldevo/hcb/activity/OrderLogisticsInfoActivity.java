/*
 * Shows tracking information for one shipment by loading a server page into a WebView. The URL is
 * BASE_URL plus "logistics?postId=" plus the "postId" extra.
 */
package com.seldevo.hcb.activity;

import android.webkit.WebView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.http.request.RequestUrls;

/**
 * 物流信息
 */
public class OrderLogisticsInfoActivity extends BaseActivity {

    /**
     * 显示快递单号物流网页的WebView
     */
    private WebView wv_order_logistics_info;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_logistics_info);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_order_logistics_info));
        this.wv_order_logistics_info = (WebView) this.findViewById(R.id.wv_order_logistics_info);
    }

    /**
     * Without a postId extra the page is requested with an empty postId. The value is appended to
     * the URL as is.
     */
    @Override
    protected void initData() {
        // 快递单号由订单详情以 "postId" 传入
        this.wv_order_logistics_info.loadUrl(RequestUrls.BASE_URL + "logistics?postId=" + getString("postId", ""));
    }
}

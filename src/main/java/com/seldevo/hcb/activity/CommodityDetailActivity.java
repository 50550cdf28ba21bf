/*
 * Shows one commodity fetched by its id: the id comes from the launch extras under
 * "shopInfo.shopId", reLoad posts GET_COMMODITY_DETAILS with it, and onRequestSuccess fills the
 * image and the three text views from the returned ShopInfoVo. The empty-state helpers frame each
 * request: emptyLoading before sending, then emptyLoadSuccess or emptyLoadFailure when the reply
 * arrives. initData runs the first load, and reLoad is also passed to clickReloadButton for
 * retries.
 */
package com.seldevo.hcb.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.Map;

/**
 * 商品详情：图片、名称、价格、库存
 */
public class CommodityDetailActivity extends BaseActivity {
    private ImageView iv_commodity_detail_image;
    private TextView tv_commodity_detail_name, tv_commodity_detail_price, tv_commodity_detail_stock;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_detail);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_commodity_detail_activity));
        iv_commodity_detail_image = (ImageView) findViewById(R.id.iv_commodity_detail_image);
        tv_commodity_detail_name = (TextView) findViewById(R.id.tv_commodity_detail_name);
        tv_commodity_detail_price = (TextView) findViewById(R.id.tv_commodity_detail_price);
        tv_commodity_detail_stock = (TextView) findViewById(R.id.tv_commodity_detail_stock);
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
        // The id is read with a default of 0, so a launch without the extra still sends a request,
        // with shopId 0. CommoditySearchActivity puts this same key when a row is tapped.
        params.put("shopInfo.shopId", getInt("shopInfo.shopId", 0));
        // Parameters are stored on the shared enum constant, so they are set just before
        // sendPostRequest reads that constant.
        RequestAction.GET_COMMODITY_DETAILS.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_COMMODITY_DETAILS);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_DETAILS:
                emptyLoadSuccess();
                // For this action the result content is cast straight to ShopInfoVo.
                ShopInfoVo shopInfo = (ShopInfoVo) success.getResultContent();
                imageLoader.displayImage(shopInfo.getShopIcon(), iv_commodity_detail_image, MallApplication.options);
                tv_commodity_detail_name.setText(shopInfo.getShopName());
                // The price gets a "¥ " prefix, and the stock gets a "库存：" label on the next line.
                tv_commodity_detail_price.setText("¥ " + shopInfo.getShowPrice());
                tv_commodity_detail_stock.setText("库存：" + shopInfo.getShopStock());
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_DETAILS:
                emptyLoadFailure(failure.getMessage(), "请重试");
                break;
        }
    }
}

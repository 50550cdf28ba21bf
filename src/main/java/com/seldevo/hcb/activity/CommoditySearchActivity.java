/*
 * Runs a paged keyword search over commodities and shows the results in a list. A button click
 * checks the keyword, resets pageNum to 1 and requests the first page; loadMore increments pageNum
 * and asks for the next page with the same keyword. The callbacks use pageNum to tell replies
 * apart: page 1 replaces the list and turns load-more back on, and later pages append. A failure
 * on a later page either ends paging or rolls pageNum back. Tapping a row opens
 * CommodityDetailActivity with that row's id.
 */
package com.seldevo.hcb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseListActivity;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.application.MallApplication;
import com.seldevo.hcb.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.hcb.http.StatusCode;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 搜索商品：按关键字查询，点击结果进入商品详情
 */
public class CommoditySearchActivity extends BaseListActivity implements View.OnClickListener {
    private EditText et_commodity_search;
    /**
     * Holds the last accepted search text, so loadMore pages keep using it even if the field has
     * been edited since.
     */
    private String keyword;
    /**
     * The 1-based page being requested. Requests and callbacks share it to decide whether a reply
     * replaces the list or appends to it.
     */
    private int pageNum = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_search);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_commodity_search_activity));
        // Swipe refresh is off, so only the search button starts a new search.
        setEnableSwipeRefresh(false);
        et_commodity_search = (EditText) findViewById(R.id.et_commodity_search);
        findViewById(R.id.btn_commodity_search).setOnClickListener(this);
    }

    /**
     * Nothing loads until the user submits a keyword.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so input made only of spaces counts as empty and is rejected.
        keyword = et_commodity_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showShortToast("请输入商品名称");
            return;
        }
        emptyLoading();
        // For example, after pages 1 to 3 have loaded, a new search sets pageNum back to 1 so its
        // reply clears the old results.
        pageNum = 1;
        requestSearch();
    }

    @Override
    protected void loadMore() {
        // The counter is raised before sending; the failure handler lowers it again on a
        // non-terminal error.
        pageNum++;
        requestSearch();
    }

    private void requestSearch() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.shopName", keyword);
        params.put("pageNum", pageNum);
        RequestAction.GET_SEARCH_COMMODITY_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_SEARCH_COMMODITY_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_SEARCH_COMMODITY_LIST:
                // Example: a reply with pageNum 1 clears and refills the list, while a reply with
                // pageNum 2 only appends rows after the existing ones.
                if (pageNum == 1) {
                    // 新的搜索: 清空结果, 底部重新显示加载中
                    emptyLoadSuccess();
                    data.clear();
                    // Load-more is enabled again here because an earlier search may have called
                    // disableLoadMore.
                    enableLoadMore();
                }
                addAll((List<ShopInfoVo>) success.getResultContent());
                notifyDataChange();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_SEARCH_COMMODITY_LIST:
                if (pageNum == 1) {
                    // 201：没有搜到商品
                    data.clear();
                    notifyDataChange();
                    emptyLoadSuccess();
                    showShortToast(failure.getStatusCode() == StatusCode.NOT_MORE_DATA ? "没有找到相关商品" : failure.getMessage());
                } else if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    // The next page came back empty, so paging stops and pageNum stays on that
                    // empty page.
                    disableLoadMore("没有更多商品了");
                } else {
                    // Rollback example: if page 3 fails, pageNum returns to 2, so the next
                    // loadMore asks for page 3 again.
                    pageNum--;
                    showShortToast(failure.getMessage());
                }
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_commodity_search_item;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's item.
        final ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        imageLoader.displayImage(shopInfo.getShopIcon(), viewHolder.iv_commodity_search_image, MallApplication.options);
        viewHolder.tv_commodity_search_name.setText(shopInfo.getShopName());
        viewHolder.tv_commodity_search_price.setText("¥ " + shopInfo.getShowPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The key matches the one CommodityDetailActivity reads with getInt.
                bundle.putInt("shopInfo.shopId", shopInfo.getShopId());
                startActivity(CommodityDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Holds one row's image, name and price views, which initItemView looks up from the item
     * layout.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView iv_commodity_search_image;
        TextView tv_commodity_search_name, tv_commodity_search_price;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            iv_commodity_search_image = (ImageView) itemView.findViewById(R.id.iv_commodity_search_image);
            tv_commodity_search_name = (TextView) itemView.findViewById(R.id.tv_commodity_search_name);
            tv_commodity_search_price = (TextView) itemView.findViewById(R.id.tv_commodity_search_price);
        }
    }
}

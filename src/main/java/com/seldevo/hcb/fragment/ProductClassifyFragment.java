/*
 * Shows the product category screen: a search entry, a first-level list and a second-level product
 * area, with each list hosted by a child fragment. It requests the category tree from the server.
 * On success it sends the top-level list to the first-level fragment by local broadcast and posts
 * the first category's children on the event bus, then saves the tree to the local database. On
 * failure it rebuilds the tree from that database, and it shows a retry view only when the cache
 * is empty as well.
 */
package com.seldevo.hcb.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.CommoditySearchActivity;
import com.seldevo.hcb.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.hcb.fragment.base.BaseFragment;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ProductClassifyFragment extends BaseFragment implements View.OnClickListener {
    //搜索
    private LinearLayout ll_index_search;
    //商品分类父布局容器
    private LinearLayout ll_commodity_classify_parent;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_classify;
    }

    @Override
    protected void initView(View parentView) {

        ll_commodity_classify_parent = (LinearLayout) parentView.findViewById(R.id.ll_commodity_classify_parent);
        ll_index_search = (LinearLayout) parentView.findViewById(R.id.ll_index_search);

        ll_index_search.setOnClickListener(this);

        // The container becomes the empty view's target, so the loading, success and failure
        // states called later cover the whole category area.
        bindEmptyView(ll_commodity_classify_parent);
    }

    @Override
    protected void initData() {
        // Starts the category request and then adds the two child fragments into their containers;
        // their lists are filled only when this request's result is handed over in fillData.
        reLoad();
        FragmentUtils.addFragment(parentActivity, new ProductFirstClassifyFragment(), R.id.ll_first_classify);
        FragmentUtils.addFragment(parentActivity, new ProductSecondClassifyByCanFragment(), R.id.ll_second_classify);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                // The result is cast without a check, so the request's parser must yield a list of
                // ShopTypeVo for this action.
                final List<ShopTypeVo> shopTypes = (List<ShopTypeVo>) success.getResultContent();
                fillData(shopTypes);
                // The cache write is posted to this thread's looper, so the database work runs
                // after this callback returns and does not hold up filling the lists.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        cacheData(shopTypes);
                    }
                });
                emptyLoadSuccess();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_CLASSIFY:
                // Falls back to the tree saved by the last successful load, so the screen still
                // works offline once data has been cached.
                List<ShopTypeVo> shopTypes = getCacheData();
                if (shopTypes != null && shopTypes.size() > 0) {
                    fillData(shopTypes);
                    emptyLoadSuccess();
                } else {
                    // The retry button is tied to reLoad by name, so renaming reLoad means
                    // changing this string too.
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(failure.getMessage(), "请重试");
                }
                break;
        }
    }

    /**
     * 填充一级分类和二级分类数据
     * @param shopTypes 商品父分类数据
     */
    private void fillData(List<ShopTypeVo> shopTypes) {
        // shopTypes must be an ArrayList for the cast; an empty one leaves both lists empty.
        Intent intent = new Intent(ProductFirstClassifyFragment.ACTION_PRODUCTFIRSTCLASSIFYRECEIVER);
        intent.putParcelableArrayListExtra("shopTypes", (ArrayList<? extends Parcelable>) shopTypes);
        // The first-level fragment picks this up through the receiver it registered for this
        // action.
        lbm.sendBroadcast(intent);
        if (shopTypes.size() > 0) {
            // The second-level list starts with the first category's children, which matches the
            // first-level list's default selection at position 0.
            postEventBus(shopTypes.get(0).getSonShopTypeList());
        }
    }

    /*缓存数据*/
    private void cacheData(List<ShopTypeVo> shopTypes) {
        // An empty or null result returns before deleteAll, so a bad response never wipes an
        // existing cache.
        if (shopTypes == null || shopTypes.size() < 1) {
            return;
        }
        // The table is cleared first, so each save rebuilds the cache from scratch instead of
        // adding duplicate rows.
        DataSupport.deleteAll(ShopTypeVo.class);
        for (ShopTypeVo shopType : shopTypes) {
            shopType.save();
            List<ShopTypeVo> sonShopTypes = shopType.getSonShopTypeList();
            if (sonShopTypes != null && sonShopTypes.size() > 0) {
                for (ShopTypeVo sonShopType : sonShopTypes) {
                    sonShopType.save();
                }
            }
        }
    }

    /*获得缓存数据*/
    private List<ShopTypeVo> getCacheData() {
        // Top-level rows are those with parentId 0; each child is then found by a parentId equal
        // to its parent's typeId, which costs one query per parent. For example, three parents
        // take four queries in all.
        List<ShopTypeVo> shopTypeVos = DataSupport.where("parentId=?", "0").find(ShopTypeVo.class);
        if (shopTypeVos != null && shopTypeVos.size() > 0) {
            for (ShopTypeVo shopType : shopTypeVos) {
                List<ShopTypeVo> sonShopTypeVos = DataSupport.where("parentId=?", shopType.getTypeId() + "").find(ShopTypeVo.class);
                shopType.setSonShopTypeList(sonShopTypeVos);
            }
        }
        return shopTypeVos;
    }

    /*重新加载数据*/
    @Override
    public void reLoad() {
        emptyLoading();
        sendPostRequest(RequestAction.GET_COMMODITY_CLASSIFY);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_index_search://搜索
                // Opens the product search screen.
                startActivity(CommoditySearchActivity.class);
                break;
        }
    }
}

/*
 * Shows the top-level product categories as a vertical list and tracks which one is selected. The
 * list gets its data only through a local broadcast that carries a "shopTypes" list; the receiver
 * is registered in initView and unregistered in onDestroy. Tapping a row cancels pending requests
 * and posts that category's children on the event bus for the second-level list. The row is then
 * highlighted, and the selected position is stored so that rows bound later show the same
 * selection.
 */
package com.seldevo.hcb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.hcb.fragment.base.BaseListFragment;
import com.seldevo.hcb.http.request.Requester;

import java.util.ArrayList;
import java.util.List;

public class ProductFirstClassifyFragment extends BaseListFragment {
    //广播标记
    public static final String ACTION_PRODUCTFIRSTCLASSIFYRECEIVER = "com.seldevo.nyg.ProductFirstClassifyReceiver";
    
    //当前选择条目位置
    private int currentSelectPosition;
    //接受数据
    private ProductFirstClassifyReceiver mProductFirstClassifyReceiver;
    
    class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
        /**一级分类名称*/
        TextView tv_product_first_classify;
        /**选中标记视图*/
        View view_classify_mark;

        @Override
        public void initItemView(View itemView) {
            tv_product_first_classify = (TextView) itemView.findViewById(R.id.tv_product_first_classify);
            view_classify_mark = itemView.findViewById(R.id.view_classify_mark);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_product_first_classify_item;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_first_classify;
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Pull-to-refresh is turned off because this list has no request of its own; all its data
        // arrives by broadcast.
        setEnableSwipeRefresh(false);
        //注册广播
        mProductFirstClassifyReceiver = new ProductFirstClassifyReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_PRODUCTFIRSTCLASSIFYRECEIVER);
        lbm.registerReceiver(mProductFirstClassifyReceiver, intentFilter);

        //不显示空布局
        recyclerView.hideEmptyView();
    }

    /**
     * Left empty because the data comes from the broadcast receiver and not from a request.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ShopTypeVo shopType = (ShopTypeVo) data.get(position);
        ((ViewHolder) holder).tv_product_first_classify.setText(shopType.getTypeName());

        //默认点击选择第一项
        if (currentSelectPosition == position) {
            // Bound rows read currentSelectPosition, so rows recycled or scrolled into view keep
            // the highlight that onItemClick set.
            holder.itemView.setSelected(true);
            ((ViewHolder) holder).view_classify_mark.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            ((ViewHolder) holder).view_classify_mark.setVisibility(View.GONE);
        }
    }

    //加载数据
    public void loadFirstClassify(List<ShopTypeVo> shopTypes) {
        // Adds the received categories to whatever the adapter already holds and then redraws the
        // list.
        data.addAll(shopTypes);
        notifyDataChange();
    }

    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {
        // Pending requests are dropped before the new category's children are posted, so a late
        // reply from earlier requests is not applied after the switch.
        Requester.getInstance().cancelAllRequests(true);

        ShopTypeVo shopType = (ShopTypeVo) data.get(position);
        List<ShopTypeVo> shopTypes = shopType.getSonShopTypeList();
        if (shopTypes == null) {
            // A category without children posts an empty list, so the subscriber always receives a
            // list and never null.
            shopTypes = new ArrayList<>();
        }
        //发布二级分类
        postEventBus(shopTypes);

        // Only the rows attached to the RecyclerView are updated here; rows bound later get their
        // state from currentSelectPosition in initItemData.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            View markView = view.findViewById(R.id.view_classify_mark);
            if (clickedView.equals(view)) {
                view.setSelected(true);
                markView.setVisibility(View.VISIBLE);
            } else {
                view.setSelected(false);
                markView.setVisibility(View.GONE);
            }
        }
        currentSelectPosition = position;
        recyclerView.scrollVerticallyToPosition(position);
    }

    /*实现广播类*/
    class ProductFirstClassifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "shopTypes" extra, the same key under which ProductClassifyFragment put
            // the list.
            if (ACTION_PRODUCTFIRSTCLASSIFYRECEIVER.equals(intent.getAction())) {
                ArrayList<ShopTypeVo> shopTypes = intent.getParcelableArrayListExtra("shopTypes");
                loadFirstClassify(shopTypes);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView, so broadcasts stop reaching a destroyed
        // fragment.
        lbm.unregisterReceiver(mProductFirstClassifyReceiver);
    }
}

/*
 * Adapts a list to UltimateViewAdapter. The parent keeps its own header and load-more view types,
 * while data rows get a type raised by ITEM_TYPE_OFFSET, so onCreateViewHolder can tell them apart
 * and pass the subclass's own type back down. Binding shifts positions past a custom header, so
 * subclasses receive data indices.
 */
package com.seldevo.hcb.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 列表适配器基类: 头部和加载更多视图交给 UltimateViewAdapter, 数据项交给子类
 */
public abstract class BaseAdapter<T> extends UltimateViewAdapter<BaseViewHolder> {

    /**
     * 数据项的类型加上这个值, 与 UltimateViewAdapter 的头部(1)和加载更多(2,3)类型分开
     */
    private static final int ITEM_TYPE_OFFSET = 100;

    protected List<T> data;

    public BaseAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public abstract BaseViewHolder getViewHolder(View view);

    /**
     * 绑定数据项
     *
     * @param position 数据下标(不含头部)
     */
    public abstract void onBindDataForItem(BaseViewHolder holder, int position);

    public abstract BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType);

    /**
     * 数据项类型
     *
     * @param position 列表位置(含头部)
     */
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // A 0 from the parent marks a data row, which becomes 100 plus the subclass type; for
        // example, subclass type 2 gives 102. Other parent types pass through unchanged.
        return viewType == 0 ? ITEM_TYPE_OFFSET + getItemType(position) : viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= ITEM_TYPE_OFFSET) {
            // Reverses the offset, so 102 becomes 2.
            return onCreateViewHolderItem(parent, viewType - ITEM_TYPE_OFFSET);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // This single-argument path always creates type 0.
        return onCreateViewHolderItem(parent, 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) >= ITEM_TYPE_OFFSET) {
            // With a custom header, list position 3 is data index 2; without one the position is
            // used as is.
            onBindDataForItem(holder, customHeaderView == null ? position : position - 1);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only data rows, not the header or footer.
        return data.size();
    }

    public void clearData() {
        data.clear();
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
    }
}

/*
 * Extends CustomUltimateRecyclerview to expose its empty view and its inner RecyclerView's child
 * positions, and to switch load-more on or off.
 */
package com.seldevo.hcb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

/**
 * 通用列表: 下拉刷新、加载更多、空布局
 */
public class AlmightyRecyclerView extends CustomUltimateRecyclerview {

    public AlmightyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return setEmptyView 加载的空布局
     */
    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * 滑到底部时回调加载更多; 适配器已设置时只对带自定义加载更多布局的列表开启
     */
    public void setEnableLoadMore() {
        // With no adapter yet, load-more is always enabled; once an adapter is set, it is cast to
        // UltimateViewAdapter, so another adapter type throws ClassCastException here.
        if (getAdapter() == null || ((UltimateViewAdapter) getAdapter()).getCustomLoadMoreView() != null) {
            enableLoadmore();
        }
    }

    /**
     * 不再回调加载更多, 底部布局(及其提示文字)保留
     */
    public void setDisableLoadMore() {
        setDefaultScrollListener();
    }

    public int getChildAdapterPosition(View child) {
        // Delegates to mRecyclerView because the item views are children of that inner view, not
        // of this wrapper.
        return mRecyclerView.getChildAdapterPosition(child);
    }
}

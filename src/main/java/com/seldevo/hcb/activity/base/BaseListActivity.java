/*
 * Base for screens showing one list in an AlmightyRecyclerView. initView finds the list, sets a
 * vertical LinearLayoutManager, pull-to-refresh and a no-data empty view. It binds the status view
 * to the list and installs a GeneralAdapter that passes holder creation, binding and item types to
 * the abstract methods. Subclasses fill data with addAll and then call notifyDataChange, which
 * toggles the empty view, ends the refresh and redraws. Paging is opt-in: when isEnableLoadMore
 * returns true, a footer is attached, reaching the end calls loadMore, and enableLoadMore and
 * disableLoadMore switch the footer between its loading and final-hint states.
 */
package com.seldevo.hcb.activity.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.seldevo.hcb.R;
import com.seldevo.hcb.adapter.base.BaseAdapter;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.view.AlmightyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseListActivity 列表界面基础封装, 与 BaseListFragment 对应;
 * 布局中需要有 id 为 generalRecyclerView 的 AlmightyRecyclerView
 */
public abstract class BaseListActivity extends BaseActivity {

    /**
     * 通用列表视图
     */
    protected AlmightyRecyclerView recyclerView;

    /**
     * 列表内容
     */
    protected List<Object> data = new ArrayList<Object>();

    /**
     * 当前滚动状态
     */
    protected int recyclerViewScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * 底部加载更多布局, 只在 isEnableLoadMore 为 true 时有
     */
    private View loadMoreView;

    /**
     * The adapter holds data by reference, so addAll changes appear once it is notified.
     */
    private GeneralAdapter mGeneralAdapter;

    protected abstract int getItemLayoutResId(int viewType);

    protected abstract BaseViewHolder getViewHolder(View itemView, int viewType);

    /**
     * position is the data index, already shifted past any header by BaseAdapter.
     */
    protected abstract void initItemData(BaseViewHolder holder, int position);

    @Override
    protected void initView() {
        // This overrides BaseActivity.initView; a subclass that also overrides it must call super
        // before using recyclerView.
        recyclerView = (AlmightyRecyclerView) findViewById(R.id.generalRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setCustomSwipeToRefresh();
        recyclerView.setEmptyView(R.layout.layout_empty_view_no_data);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The scroll state is only recorded here, for subclasses to read.
                recyclerViewScrollState = newState;
            }
        });
        // Binding to the list rather than root means loading and failure states replace only the
        // list.
        bindEmptyView(recyclerView);
        mGeneralAdapter = new GeneralAdapter(data);
        // 先设置适配器, 之后才能设置头部
        recyclerView.setAdapter(mGeneralAdapter);
        // isEnableLoadMore is read only once, here, and the footer and load-more listener exist
        // only when it returns true.
        if (isEnableLoadMore()) {
            loadMoreView = inflate(R.layout.layout_custom_bottom_progressbar, recyclerView, false);
            mGeneralAdapter.setCustomLoadMoreView(loadMoreView);
            recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                    BaseListActivity.this.loadMore();
                }
            });
        }
    }

    /**
     * 滑到底部时请求下一页, 需先 enableLoadMore()
     */
    protected void loadMore() {
    }

    /**
     * 从第一页重新开始: 底部显示加载中, 滑到底部时再回调 loadMore
     */
    protected void enableLoadMore() {
        // Only valid when isEnableLoadMore returned true, because loadMoreView is null otherwise.
        loadMoreView.findViewById(R.id.bottom_progress_bar).setVisibility(View.VISIBLE);
        ((TextView) loadMoreView.findViewById(R.id.tv_load_more_hint)).setText(R.string.lab_load_more_hint_loading);
        recyclerView.setEnableLoadMore();
    }

    /**
     * 已到最后一页: 底部只显示提示文字, 不再回调 loadMore
     */
    protected void disableLoadMore(String loadMoreHint) {
        loadMoreView.findViewById(R.id.bottom_progress_bar).setVisibility(View.GONE);
        ((TextView) loadMoreView.findViewById(R.id.tv_load_more_hint)).setText(loadMoreHint);
        recyclerView.setDisableLoadMore();
    }

    /**
     * 是否启用分页, 默认不分页
     */
    protected boolean isEnableLoadMore() {
        return false;
    }

    /**
     * 数据项类型
     *
     * @param position 列表位置(含头部)
     */
    protected int getItemType(int position) {
        return 0;
    }

    protected void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    protected void setNormalHeader(View headerView) {
        recyclerView.setNormalHeader(headerView);
    }

    public void setEnableSwipeRefresh(boolean isEnable) {
        // Turns pull-to-refresh on or off through the recycler's refresh layout.
        recyclerView.mPtrFrameLayout.setEnabled(isEnable);
    }

    protected void addAll(List<?> list) {
        // Adding does not redraw; call notifyDataChange afterwards.
        data.addAll(list);
    }

    protected void notifyDataChange() {
        // The empty view follows the data count, so zero items shows the no-data layout.
        // refreshComplete then ends any pull-to-refresh in progress.
        if (mGeneralAdapter.getAdapterItemCount() > 0) recyclerView.hideEmptyView();
        else recyclerView.showEmptyView();
        recyclerView.mPtrFrameLayout.refreshComplete();
        mGeneralAdapter.notifyDataSetChanged();
    }

    /**
     * 通用适配器
     */
    private class GeneralAdapter extends BaseAdapter<Object> {

        GeneralAdapter(List<Object> data) {
            super(data);
        }

        @Override
        public BaseViewHolder getViewHolder(View view) {
            // No view type is known on this path, so -1 is passed, and subclasses must accept it.
            return BaseListActivity.this.getViewHolder(view, -1);
        }

        @Override
        public void onBindDataForItem(BaseViewHolder holder, int position) {
            BaseListActivity.this.initItemData(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            // viewType here is already the subclass's own value, because BaseAdapter removed its
            // offset.
            return BaseListActivity.this.getViewHolder(inflate(getItemLayoutResId(viewType), parent, false), viewType);
        }

        @Override
        public int getItemType(int position) {
            return BaseListActivity.this.getItemType(position);
        }
    }
}

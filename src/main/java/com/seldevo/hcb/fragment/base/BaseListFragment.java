/*
 * Base fragment for paged lists. initView connects an AlmightyRecyclerView to a GeneralAdapter
 * that reads this fragment's own data list. It also adds a default empty view, a CustomPtrHeader
 * pull-to-refresh that calls onRefresh, and, unless isEnableLoadMore() returns false, a load-more
 * footer that calls loadMore. Subclasses supply item layouts, view holders and binding through the
 * three abstract methods, which the inner adapter calls back. addOne and addAll only change the
 * list; notifyDataChange then toggles the empty view, ends the refresh and redraws. The last page
 * is signalled by setting isMaxPage and calling disableLoadMore, and onRefresh clears that state
 * again.
 */
package com.seldevo.hcb.fragment.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.adapter.base.BaseAdapter;
import com.seldevo.hcb.adapter.base.BaseViewHolder;
import com.seldevo.hcb.view.AlmightyRecyclerView;
import com.seldevo.hcb.view.CustomPtrHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseListFragment 所有列表基础封装;
 * 该类相对于BaseFragment更加面向实际业务
 * 同时提高了自定义易用性
 */
public abstract class BaseListFragment extends BaseFragment implements UltimateRecyclerView.OnLoadMoreListener {

    /**
     * 通用列表布局
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * RecyclerView 适配器
     */
    public GeneralAdapter mGeneralAdapter;

    /**
     * 通用列表视图
     */
    protected AlmightyRecyclerView recyclerView;

    /**
     * 列表内容
     */
    protected List<Object> data = new ArrayList<Object>();

    /**
     * 是否到了最后一页
     */
    protected boolean isMaxPage = false;

    /**
     * 当前滚动状态
     */
    protected int recyclerViewScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * 加载更多布局
     */
    private ProgressBar bottom_progress_bar;
    /**
     * Both footer views are found only inside initView's isEnableLoadMore() branch, so they stay
     * null when a subclass turns paging off, and loadMore and disableLoadMore use them directly.
     */
    private TextView tv_load_more_hint;

    /**
     * 默认空布局
     */
   protected  ImageView ivEmptyViewIcon;
    protected TextView tvEmptyViewHint;
       protected Button btnEmptyViewToShopping;

    /**
     * Item视图布局
     */
    protected abstract int getItemLayoutResId(int viewType);

    /**
     * ViewHolder 绑定
     */
    protected abstract BaseViewHolder getViewHolder(View rootView, int viewType);

    /**
     * 初始化Item 数据
     */
    protected abstract void initItemData(BaseViewHolder baseViewHolder, int position);

    /**
     * Called once from initView right after setEmptyView, so it reads the default no-data layout.
     * findViewById returns null for any of these ids missing from a custom empty layout.
     */
    protected void initEmptyView(View emptyView){
       ivEmptyViewIcon = (ImageView)emptyView.findViewById(R.id.iv_empty_view_icon);
       tvEmptyViewHint = (TextView)emptyView.findViewById(R.id.tv_empty_view_hint);
       btnEmptyViewToShopping = (Button) emptyView.findViewById(R.id.btn_empty_view_to_shopping);
    }

    /**
     * The steps run in this order: layout manager, adapter over the shared data list, empty view,
     * refresh header, then the optional footer. The adapter is attached last, after the footer is
     * already set on it.
     */
    @Override
    protected void initView(View rootView) {

        //导入布局
        layoutManager = getLayoutManager();

        //初始化适配器
        mGeneralAdapter = new GeneralAdapter(data);

        //通用列表
        recyclerView = (AlmightyRecyclerView) rootView.findViewById(R.id.generalRecyclerView);
        // Comes from the overridable getLayoutManager(), so subclasses can switch to a grid or
        // other manager without touching this method.
        recyclerView.setLayoutManager(layoutManager);

        //内容为空时显示视图
        recyclerView.setCustomSwipeToRefresh();
        setEmptyView(R.layout.layout_empty_view_no_data);
        // Must follow setEmptyView, because getEmptyView returns whatever the line above
        // installed.
        initEmptyView(getEmptyView());

        // The same header object is registered both as a UI handler and as the header view, so it
        // both draws the header and receives the pull progress.
        CustomPtrHeader customPtrHeader = new CustomPtrHeader(parentActivity);
        recyclerView.mPtrFrameLayout.addPtrUIHandler(customPtrHeader);
        recyclerView.mPtrFrameLayout.setHeaderView(customPtrHeader);
        recyclerView.mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh only reaches subclass code through onRefresh, so overriders
                // should call super to keep the paging reset below.
                onRefresh();
            }
        });


        // isEnableLoadMore() returns true by default, so the footer is set up unless a subclass
        // overrides it.
        if (isEnableLoadMore()) {
            //添加底部加载更多
            View loadMoreView = inflate(getLoadMoreViewResId(), recyclerView, false);

                        /*保存底部控件*/
            bottom_progress_bar = (ProgressBar) loadMoreView.findViewById(R.id.bottom_progress_bar);
            tv_load_more_hint = (TextView) loadMoreView.findViewById(R.id.tv_load_more_hint);

            // This fragment is the listener, so reaching the list end calls loadMore below.
            recyclerView.setOnLoadMoreListener(this);

            // The footer is handed to the adapter before loading is enabled; getItemCount then
            // counts it as one extra row.
            mGeneralAdapter.setCustomLoadMoreView(loadMoreView);
            //finally Enable loadMore
            recyclerView.setEnableLoadMore();


        }
        //设置适配器
        recyclerView.setAdapter(mGeneralAdapter);


    }

    protected void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    protected void setAdapter(UltimateViewAdapter ultimateViewAdapter) {
        recyclerView.setAdapter(ultimateViewAdapter);
    }

    protected void setNormalHeader(View headerView) {
        recyclerView.setNormalHeader(headerView);
    }

    /**
     * 通用下拉刷新
     */
    public void onRefresh() {

        // Undoes disableLoadMore: clearing isMaxPage and re-enabling load more lets the next
        // scroll to the end page again.
        isMaxPage = false;

        recyclerView.setEnableLoadMore();
    }

    /**
     * 上拉加载更多 接口回调
     */
    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {

        // Only switches the footer to its loading state and fetches nothing; subclasses override
        // this to request the next page. Once isMaxPage is true it shows nothing.
        if (!isMaxPage) {
            //Show progressBar
            bottom_progress_bar.setVisibility(View.VISIBLE);
            //Show text
            tv_load_more_hint.setText(R.string.lab_load_more_hint_loading);
        }
    }

    /**
     * 用户自定义设置空白布局
     */
    protected void setEmptyView(int emptyResourceId) {
        recyclerView.setEmptyView(emptyResourceId);
    }

    /**
     * 获取空白布局
     */
    protected View getEmptyView() {
        return recyclerView.getEmptyView();
    }

    /**
     * 检测是否到达最后一页
     */
    protected void disableLoadMore(String loadMoreHint) {

        // A null or empty hint falls back to the "no more" string resource.
        if (TextUtils.isEmpty(loadMoreHint)) {

            loadMoreHint = getResourceString(R.string.lab_load_more_hint_no_more);
        }


        // Does nothing unless the caller has already set isMaxPage to true, so set the flag first
        // and then call this.
        if (isMaxPage) {
            bottom_progress_bar.setVisibility(View.GONE);
            tv_load_more_hint.setText(loadMoreHint);
            recyclerView.setDisableLoadMore();
        }
    }

    /**
     * 导入LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The single-argument LinearLayoutManager lays items out vertically.
        return new LinearLayoutManager(parentActivity);
    }

    /**
     * 是否启用分页 默认开启
     */
    protected boolean isEnableLoadMore() {
        return true;
    }

    /**
     * 导入加载更多 布局
     */
    protected int getLoadMoreViewResId() {
        return R.layout.layout_custom_bottom_progressbar;
    }

    /**
     * 重写RecyclerView ItemType 标识
     */
    protected int getItemType(int position) {
    /*default value = 0.*/
        return 0;
    }

    /**
     * item 点击监听
     */
    protected void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * 添加新数据
     */
    protected void addOne(Object object) {
        // Only changes the list; nothing redraws until notifyDataChange is called.
        data.add(object);
    }

    /**
     * 追加数据
     */
    protected void addAll(List<?> list) {
        data.addAll(list);
    }

    /**
     * 当前有多少项数据
     */
    protected int getCount() {
        return data.size();
    }

    /**
     * 清空当前列表中的所有数据
     */
    protected void clearAllData() {
        mGeneralAdapter.clearData();
    }

    /**
     * 通单通知数据变化
     */
    protected void notifyDataChange() {
        // The empty view is chosen by the adapter's item count, not data.size(). refreshComplete
        // ends any running pull-to-refresh before the redraw.
        if (mGeneralAdapter.getAdapterItemCount() > 0) recyclerView.hideEmptyView();
      else recyclerView.showEmptyView();
        recyclerView.mPtrFrameLayout.refreshComplete();
        mGeneralAdapter.notifyDataSetChanged();
    }

    /**
     * 为列表指定位置插入一条数据
     *
     * @param object   数据
     * @param position 位置下标
     */
    protected void insertOne(Object object, int position) {
        mGeneralAdapter.insert(data, object, position);
    }

    /**
     * 移除一条数据
     *
     * @param position 下标
     */
    protected void removeOne(int position) {
        mGeneralAdapter.remove(data, position);
    }

    /**
     * 重新更新Adapter
     */

    protected void resetAdapter() {
        // Reattaches mGeneralAdapter, for example after setAdapter installed a different adapter.
        recyclerView.setAdapter(mGeneralAdapter);
    }

    /**
     * 通用适配器
     */
    public class GeneralAdapter extends BaseAdapter<Object> {

        public GeneralAdapter(List<Object> data) {
            // Passes the fragment's data list itself, so additions through addOne and addAll are
            // what this adapter shows.
            super(data);
        }

        @Override
        public BaseViewHolder getViewHolder(View view) {
            // This overload receives no view type, so -1 is passed as the type.
            return BaseListFragment.this.getViewHolder(view, -1);
        }

        /**
         * Each bind sets a new click listener that captures the position given at bind time.
         */
        @Override
        public void onBindDataForItem(BaseViewHolder holder, int position) {
            //设置点击监听
            holder.itemView.setOnClickListener(new onClickListener(position));
            //绑定Item 数据
            BaseListFragment.this.initItemData(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {

            // viewType comes from getItemType, which defaults to 0 for every position, so one
            // layout is used unless a subclass overrides it.
            int itemLayoutResId = BaseListFragment.this.getItemLayoutResId(viewType);

            /*获取Item 布局*/
            View itemView = BaseListFragment.this.inflate(itemLayoutResId, parent, false);

            return BaseListFragment.this.getViewHolder(itemView, viewType);
        }

        @Override
        public int getItemCount() {

            // 数据项加上头部和加载更多视图
            int length = 0;
            // Adds one row each for the header and the footer. Example: 10 data items with the
            // default footer and no header gives 11; with a header as well it gives 12.
            if (customHeaderView != null) length++;
            if (customLoadMoreView != null) length++;

            return BaseListFragment.this.getCount() + length;
        }

        @Override
        public int getItemType(int position) {
            return BaseListFragment.this.getItemType(position);
        }
    }

    /**
     * 通用Item 单击事件
     */
    class onClickListener implements View.OnClickListener {

        private int position;

        public onClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Hands subclasses the inner mRecyclerView of the AlmightyRecyclerView, not the
            // wrapper.
            BaseListFragment.this.onItemClick(recyclerView.mRecyclerView, v, position);
        }
    }

    /**
     * Disable | enable SwipeRefresh
     */
    public void setEnableSwipeRefresh(boolean isEnable) {
        // Enables or disables the pull-to-refresh frame, which is the only route to onRefresh.
        recyclerView.mPtrFrameLayout.setEnabled(isEnable);
    }
}

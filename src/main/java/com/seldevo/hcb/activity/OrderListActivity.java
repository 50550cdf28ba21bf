/*
 * Shows the user's orders as five tabs, one per order state. initView adds a FragmentPagerItem for
 * each state to the inherited pagers list and then notifies pagerItemAdapter. getCustomTabView
 * renders each tab title in a layout_general_pager_tab TextView. The tabs appear in the same order
 * as the add calls.
 */
package com.seldevo.hcb.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseViewPagerActivity;
import com.seldevo.hcb.fragment.OrderListCompletedFragment;
import com.seldevo.hcb.fragment.OrderListWaitCommentFragment;
import com.seldevo.hcb.fragment.OrderListWaitDeliverGoodsFragment;
import com.seldevo.hcb.fragment.OrderListWaitPayFragment;
import com.seldevo.hcb.fragment.OrderListWaitReceiveFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 我的订单: 待付款, 待发货, 待收货, 待评价, 已完成
 */
public class OrderListActivity extends BaseViewPagerActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void initView() {
        // viewPager, pagers and pagerItemAdapter are inherited, and super.initView is called
        // before any of them is used here.
        super.initView();
        setTitleText(getResourceString(R.string.title_order_list));

        // 五个页面都保留, 一个页面发出的 notifyOrderList 才能刷新其它页面
        viewPager.setOffscreenPageLimit(4);
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_wait_pay),
                OrderListWaitPayFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_non_delivery),
                OrderListWaitDeliverGoodsFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_wait_receive),
                OrderListWaitReceiveFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_not_evaluated),
                OrderListWaitCommentFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_finished),
                OrderListCompletedFragment.class));
        // The adapter is notified once, after all five pages have been added, so it sees the full
        // list.
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv_order_pager_tab = (TextView) inflate(R.layout.layout_general_pager_tab, container, false);
                // The title is whatever string was passed to FragmentPagerItem.of for this
                // position.
                tv_order_pager_tab.setText(adapter.getPageTitle(position));
                return tv_order_pager_tab;
            }
        };
    }
}

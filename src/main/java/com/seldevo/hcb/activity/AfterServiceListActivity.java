/*
 * Hosts the after-service lists as three swipeable tabs, for refunds, returns and exchanges, on
 * the pager set up by BaseViewPagerActivity. initView adds one FragmentPagerItem per list,
 * refreshes the adapter and opens the tab named by the currentItem extra. getCustomTabView builds
 * each tab header with the same labels in the same order.
 */
package com.seldevo.hcb.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseViewPagerActivity;
import com.seldevo.hcb.fragment.AfterListExchangGoodsFragment;
import com.seldevo.hcb.fragment.AfterListExitGoodsFragment;
import com.seldevo.hcb.fragment.AfterListExitMoneyFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AfterServiceListActivity extends BaseViewPagerActivity {
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_after_service_list);
	}

	@Override
	protected void initView() {
		// Must run first, because viewPager, pagers and pagerItemAdapter are set up by the base
		// class.
		super.initView();

		setTitle(getResourceString(R.string.lab_after_service));

		// A limit of 3 keeps all three list pages in memory while the user pages between them.
		viewPager.setOffscreenPageLimit(3);
		pagers.add(FragmentPagerItem.of(getResourceString(R.string.lab_exit_money),
				AfterListExitMoneyFragment.class));
		pagers.add(FragmentPagerItem.of(getResourceString(R.string.lab_exit_goods),
				AfterListExitGoodsFragment.class));
		pagers.add(FragmentPagerItem.of(getResourceString(R.string.lab_exchang_goods),
				AfterListExchangGoodsFragment.class));
		pagerItemAdapter.notifyDataSetChanged();

		// Defaults to the refund tab (0) when the extra is absent. Swipe-back is decided from this
		// starting tab.
		int currentItem = this.getInt("currentItem", 0);
		viewPager.setCurrentItem(currentItem);

		// 只有在第一页才能滑动返回
		if (currentItem == 0) {
			setSwipeBackEnable(true);
		} else {
			setSwipeBackEnable(false);
		}

	}

	@Override
	protected SmartTabLayout.TabProvider getCustomTabView() {
		return new SmartTabLayout.TabProvider() {
			@Override
			public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
				TextView tv_order_pager_tab = (TextView) inflate(R.layout.layout_general_pager_tab, container, false);

				// The positions must match the order in which initView adds the pagers. Any other
				// position keeps the inflated layout's own text.
				switch (position) {
					case 0:
						tv_order_pager_tab.setText(getResourceString(R.string.lab_exit_money));
						break;
					case 1:
						tv_order_pager_tab.setText(getResourceString(R.string.lab_exit_goods));
						break;
					case 2:
						tv_order_pager_tab.setText(getResourceString(R.string.lab_exchang_goods));
						break;
				}

				return tv_order_pager_tab;
			}
		};
	}

}

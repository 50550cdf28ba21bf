/*
 * Base for tabbed screens: a ViewPager of fragment pages with a SmartTabLayout strip. initView
 * creates an empty page list and its adapter, and subclasses add their pages. initData, which
 * onCreate runs after initView, then attaches the tab strip to the pager.
 */
package com.seldevo.hcb.activity.base;

import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.seldevo.hcb.R;

/**
 * BaseViewPagerActivity 多个Fragment分页界面的基础封装;
 * 布局中需要有 id 为 viewpager 的 ViewPager 和 id 为 viewpagertab 的 SmartTabLayout
 */
public abstract class BaseViewPagerActivity extends BaseActivity {

    protected ViewPager viewPager;

    protected FragmentPagerItems pagers;

    protected FragmentPagerItemAdapter pagerItemAdapter;

    protected SmartTabLayout viewPagerTab;

    /**
     * 自定义标签视图
     */
    protected abstract SmartTabLayout.TabProvider getCustomTabView();

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // The custom tab provider is set before setViewPager in initData builds the tabs.
        viewPagerTab.setCustomTabView(getCustomTabView());
        // pagers is created empty here, so a subclass overriding initView must call super before
        // adding pages to it.
        pagers = new FragmentPagerItems(this);
        pagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagers);
        viewPager.setAdapter(pagerItemAdapter);
    }

    /**
     * 页面在 initView 中加入后才能交给标签栏
     */
    @Override
    protected void initData() {
        viewPagerTab.setViewPager(viewPager);
    }
}

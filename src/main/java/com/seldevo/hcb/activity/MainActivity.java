/*
 * The first screen: it sets the title, and initData adds a ProductClassifyFragment into the
 * fl_main_content container, so the product category list is the first content shown.
 */
package com.seldevo.hcb.activity;

import com.seldevo.hcb.R;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.fragment.ProductClassifyFragment;
import com.seldevo.hcb.utils.FragmentUtils;

/**
 * 启动页面：显示商品分类
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_main_activity));
    }

    @Override
    protected void initData() {
        FragmentUtils.addFragment(this, new ProductClassifyFragment(), R.id.fl_main_content);
    }
}

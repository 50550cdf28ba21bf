/*
 * Base holder that calls initItemView from its constructor, so subclasses look up their item's
 * child views once, at creation.
 */
package com.seldevo.hcb.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder 基类: 创建时查找 Item 的控件
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // This runs before subclass field initializers, and an initializer would overwrite any
        // field assigned here.
        initItemView(itemView);
    }

    public abstract void initItemView(View itemView);
}

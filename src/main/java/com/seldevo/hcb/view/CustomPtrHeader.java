/*
 * A text-only pull-to-refresh header. PtrFrameLayout calls its PtrUIHandler methods through a
 * refresh, and each one sets the label. While the user pulls, onUIPositionChange compares the pull
 * distance with the refresh offset to switch between the pull and release labels.
 */
package com.seldevo.hcb.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.seldevo.hcb.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部, 以文字显示刷新状态
 */
public class CustomPtrHeader extends TextView implements PtrUIHandler {

    public CustomPtrHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 15);
        setPadding(0, padding, 0, padding);
        setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("正在刷新");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only touch-driven moves in the prepare state change the text, so the scroll-back after
        // release keeps 正在刷新 or 刷新完成.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // The label flips exactly at the offset: with an offset of 100, position 99 shows 下拉刷新
            // and 100 shows 释放刷新.
            setText(ptrIndicator.getCurrentPosY() >= frame.getOffsetToRefresh() ? "释放刷新" : "下拉刷新");
        }
    }
}

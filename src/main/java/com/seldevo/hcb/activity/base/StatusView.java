/*
 * Shows a loading or failure panel in place of a bound view. The constructor inserts a hidden
 * panel right after the bound view in the same parent. loading and failure hide the bound view and
 * show the panel, and success reverses that. The reload button calls a public no-argument method
 * by name on a target object through reflection: reLoad on the constructor's target until
 * setReload changes it.
 */
package com.seldevo.hcb.activity.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.hcb.R;

/**
 * 加载状态视图: 加载中/加载失败时显示在被绑定视图的位置, 失败时的按钮调用重新加载方法
 */
public class StatusView implements View.OnClickListener {
    private final View boundView;
    private final View view;
    private final View progressBar;
    private final TextView tvMessage;
    private final TextView btnReload;
    private Object target;
    private String methodName = "reLoad";

    /**
     * @param boundView 被替换的视图
     * @param target    默认的重新加载对象
     */
    public StatusView(View boundView, Object target) {
        this.boundView = boundView;
        this.target = target;
        ViewGroup parent = (ViewGroup) boundView.getParent();
        view = LayoutInflater.from(boundView.getContext()).inflate(R.layout.layout_status_view, parent, false);
        // Same parent, the index just after boundView and the same layout params, so the panel
        // takes boundView's place while boundView is GONE. boundView must already be attached to a
        // ViewGroup.
        parent.addView(view, parent.indexOfChild(boundView) + 1, boundView.getLayoutParams());
        progressBar = view.findViewById(R.id.pb_status_loading);
        tvMessage = (TextView) view.findViewById(R.id.tv_status_message);
        btnReload = (TextView) view.findViewById(R.id.btn_status_reload);
        btnReload.setOnClickListener(this);
        view.setVisibility(View.GONE);
    }

    public void loading() {
        // Passing null button text hides the reload button while loading.
        show(true, view.getResources().getString(R.string.lab_status_loading), null);
    }

    public void success() {
        view.setVisibility(View.GONE);
        boundView.setVisibility(View.VISIBLE);
    }

    public void failure(String message, String buttonText) {
        // Null arguments fall back to the default failure message and button label, so the button
        // is always shown on failure.
        show(false, message == null ? view.getResources().getString(R.string.lab_status_failure) : message,
                buttonText == null ? view.getResources().getString(R.string.lab_status_reload) : buttonText);
    }

    private void show(boolean loading, String message, String buttonText) {
        boundView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        tvMessage.setText(message);
        // The text is set even when the button is hidden; null clears it.
        btnReload.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
        btnReload.setText(buttonText);
    }

    public void setReload(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    @Override
    public void onClick(View v) {
        try {
            // getMethod finds only public methods, inherited ones included. A missing or throwing
            // method becomes an IllegalStateException and crashes the click.
            target.getClass().getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

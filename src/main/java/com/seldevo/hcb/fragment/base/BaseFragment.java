/*
 * Shared base for the app's fragments. onCreateView fills the shared fields, registers the
 * fragment on the default EventBus, wraps the inflated layout in a FrameLayout and then calls
 * initView and initData, in that order. sendPostRequest records this fragment as the sender in the
 * activity's helper and then hands the action to Requester. Every registered fragment receives
 * every response event, but each one passes to its overridable onRequest hooks only the events
 * that BaseActivity.isRequestOf ties to it. The status view is created lazily over root, and the
 * remaining helpers cover toasts, strings, inflation and starting activities.
 */
package com.seldevo.hcb.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.hcb.activity.base.BaseActivity;
import com.seldevo.hcb.activity.base.StatusView;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.http.request.Requester;
import com.seldevo.hcb.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * BaseFragment 所有Fragment的基础封装: 请求与结果分发、加载状态视图、启动界面
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity parentActivity;

    protected LocalBroadcastManager lbm;

    protected ImageLoader imageLoader;

    protected DisplayMetrics outMetrics;

    /**
     * Fragment 布局的根视图
     */
    protected View root;

    private StatusView statusView;

    protected abstract int getFragmentLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity, because any other activity makes this cast throw
        // ClassCastException.
        parentActivity = (BaseActivity) getActivity();
        lbm = LocalBroadcastManager.getInstance(parentActivity);
        imageLoader = ImageLoader.getInstance();
        outMetrics = getResources().getDisplayMetrics();
        // onCreateView can run again for the same fragment, and EventBus rejects a second
        // registration of the same subscriber, so registration is checked first. Unregistering
        // waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // 外层 FrameLayout 放加载状态视图
        FrameLayout frame = new FrameLayout(parentActivity);
        // Inflating against frame without attaching it gives root the frame's layout params. root
        // is then added as the frame's child.
        root = inflater.inflate(getFragmentLayoutId(), frame, false);
        frame.addView(root);
        // Cleared so that the status view is rebuilt lazily on the new root instead of being kept
        // on an earlier view.
        statusView = null;
        initView(root);
        // initView has already run, so the views exist when initData starts loading.
        initData();
        return frame;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus(this);
        super.onDestroy();
    }

    /* ---------------- 请求 ---------------- */

    public void sendPostRequest(RequestAction action) {
        // The sender is recorded before the request goes out, so the response can be matched back
        // to this fragment.
        parentActivity.helper.put(action, this);
        Requester.getInstance(parentActivity).sendPostRequest(action);
    }

    /**
     * EventBus delivers onEventMainThread events on the main thread.
     */
    public void onEventMainThread(ResponseSuccess success) {
        if (BaseActivity.isRequestOf(success, parentActivity, this)) onRequestSuccess(success);
    }

    public void onEventMainThread(ResponseFailure failure) {
        if (BaseActivity.isRequestOf(failure, parentActivity, this)) onRequestFailure(failure);
    }

    public void onEventMainThread(ResponseComplete complete) {
        if (BaseActivity.isRequestOf(complete, parentActivity, this)) onRequestCompleted(complete);
    }

    /**
     * These hooks are empty by default, so subclasses override only the outcomes they handle.
     */
    public void onRequestSuccess(ResponseSuccess success) {
    }

    public void onRequestFailure(ResponseFailure failure) {
    }

    public void onRequestCompleted(ResponseComplete complete) {
    }

    /**
     * 重新加载, 由加载失败视图的按钮调用
     */
    public void reLoad() {
    }

    public void postEventBus(Object event) {
        EventBus.getDefault().post(event);
    }

    public void unregisterEventBus(Object subscriber) {
        parentActivity.unregisterEventBus(subscriber);
    }

    /* ---------------- 加载状态视图 ---------------- */

    public void bindEmptyView(View view) {
        statusView = new StatusView(view, this);
    }

    private StatusView getStatusView() {
        // Created on first use over root, unless bindEmptyView was called earlier with another
        // view.
        if (statusView == null) bindEmptyView(root);
        return statusView;
    }

    public void emptyLoading() {
        getStatusView().loading();
    }

    public void emptyLoadSuccess() {
        getStatusView().success();
    }

    public void emptyLoadFailure(String message, String buttonText) {
        getStatusView().failure(message, buttonText);
    }

    public void clickReloadButton(Object target, String methodName) {
        getStatusView().setReload(target, methodName);
    }

    /* ---------------- 工具方法 ---------------- */

    public void showShortToast(String text) {
        ToastUtil.showTextToast(parentActivity, text, Toast.LENGTH_SHORT);
    }

    public String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    public int getWindowHeight() {
        return outMetrics.heightPixels;
    }

    public View inflate(int layoutResId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(parentActivity).inflate(layoutResId, parent, attachToRoot);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(parentActivity, cls);
        // Null extras are allowed and add nothing to the intent.
        if (extras != null) intent.putExtras(extras);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(parentActivity, cls);
        if (extras != null) intent.putExtras(extras);
        // Because the fragment's own startActivityForResult is used, the result returns to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}

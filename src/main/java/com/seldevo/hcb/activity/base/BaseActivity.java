/*
 * Common base for the app's screens. onCreate registers the activity on the default EventBus and
 * then calls the subclass hooks in a fixed order: setContentView, initView, initData. Each page
 * layout is wrapped under a shared title bar whose text follows the activity title. Requests go
 * out through sendPostRequest, which records the sender of each action in helper. Response events
 * arrive on the main thread and reach onRequestSuccess, onRequestFailure or onRequestCompleted
 * only when isRequestOf matches them to this activity. A StatusView, created lazily, covers root
 * for loading and failure states, and the extras getters fall back to defaults when the Intent
 * carries no extras.
 */
package com.seldevo.hcb.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.hcb.R;
import com.seldevo.hcb.http.entity.RequestAction;
import com.seldevo.hcb.http.entity.ResponseComplete;
import com.seldevo.hcb.http.entity.ResponseFailure;
import com.seldevo.hcb.http.entity.ResponseResult;
import com.seldevo.hcb.http.entity.ResponseSuccess;
import com.seldevo.hcb.http.request.Requester;
import com.seldevo.hcb.service.PayService;
import com.seldevo.hcb.utils.SharedPreferencesUtils;
import com.seldevo.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * BaseActivity 所有界面的基础封装: 标题栏、请求与结果分发、加载状态视图、启动界面和取参数
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 记录每个请求由哪个界面(本界面或它的Fragment)发出, 结果只交给发出它的界面
     */
    public final Map<RequestAction, Object> helper = new HashMap<RequestAction, Object>();

    public ImageLoader imageLoader;

    public Gson gson = new Gson();

    public PayService payService = new PayService();

    public SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * 界面内容的根视图
     */
    public View root;

    private TextView tvTitleText;

    /**
     * 加载状态视图
     */
    private StatusView statusView;

    /**
     * 是否允许侧滑返回
     */
    protected boolean swipeBackEnable = true;

    /**
     * Implementations are expected to call setContentView(int) with the page layout, which adds
     * the title bar and sets root.
     */
    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        // Registering before the hooks run means responses to requests sent from initData can be
        // delivered; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views must exist before initView looks them up, and initView runs before initData so
        // data loading can use them.
        setContentView();
        initView();
        initData();
    }

    /**
     * 布局放在标题栏下面
     */
    @Override
    public void setContentView(int layoutResID) {
        // The title bar layout becomes the window content, and the page layout goes into its
        // fl_title_content container.
        super.setContentView(R.layout.layout_title_bar);
        tvTitleText = (TextView) findViewById(R.id.tv_title_text);
        // Shows whatever title the activity already has; later changes arrive through
        // onTitleChanged.
        tvTitleText.setText(getTitle());
        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With attach set to true, inflate returns the container, not the new layout, so the next
        // line takes the container's first child as root. That is correct only while the container
        // held nothing before this inflation.
        root = getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.fl_title_content), true);
        root = ((ViewGroup) root).getChildAt(0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // tvTitleText is null until setContentView(int) has inflated the title bar; a setTitle
        // before then changes only the activity title.
        if (tvTitleText != null) tvTitleText.setText(title);
    }

    public void setTitleText(String title) {
        // setTitle triggers onTitleChanged, which updates the title bar text.
        setTitle(title);
    }

    public void setTitleText(int resId) {
        setTitle(resId);
    }

    /**
     * 侧滑返回: 没有侧滑返回库, 这里只保存开关
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /* ---------------- 请求 ---------------- */

    public void sendPostRequest(RequestAction action) {
        // helper is keyed by action, so a later send of the same action by any sender replaces the
        // earlier entry, and the response then goes only to that latest sender.
        helper.put(action, this);
        Requester.getInstance(this).sendPostRequest(action);
    }

    /**
     * 结果是否属于发出请求的界面
     */
    public static boolean isRequestOf(ResponseResult result, BaseActivity activity, Object sender) {
        // Both checks compare references. The result must carry this exact helper map, and the
        // entry for its action must be sender; an action last recorded for another object fails
        // here for the activity.
        return result.getHelper() == activity.helper && activity.helper.get(result.getRequestAction()) == sender;
    }

    public void onEventMainThread(ResponseSuccess success) {
        // EventBus calls onEventMainThread methods on the main thread, so these handlers may touch
        // views.
        if (isRequestOf(success, this, this)) onRequestSuccess(success);
    }

    public void onEventMainThread(ResponseFailure failure) {
        if (isRequestOf(failure, this, this)) onRequestFailure(failure);
    }

    public void onEventMainThread(ResponseComplete complete) {
        if (isRequestOf(complete, this, this)) onRequestCompleted(complete);
    }

    /**
     * Empty hooks, so subclasses override only the results they handle.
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
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber);
    }

    /* ---------------- 加载状态视图 ---------------- */

    public void bindEmptyView(View view) {
        // Each call inserts another status view next to view in its parent.
        statusView = new StatusView(view, this);
    }

    private StatusView getStatusView() {
        // With no view bound, the status view falls back to root, which must then have a ViewGroup
        // parent.
        if (statusView == null) bindEmptyView(root);
        return statusView;
    }

    public void emptyLoading() {
        getStatusView().loading();
    }

    public void emptyLoadSuccess() {
        getStatusView().success();
    }

    public void emptyLoadFailure() {
        // Null arguments select the default failure text and the default reload button label.
        getStatusView().failure(null, null);
    }

    public void emptyLoadFailure(String message, String buttonText) {
        getStatusView().failure(message, buttonText);
    }

    /**
     * 加载失败视图的按钮调用 target 的无参方法 methodName
     */
    public void clickReloadButton(Object target, String methodName) {
        // methodName must name a public method with no arguments, because StatusView looks it up
        // with getMethod.
        getStatusView().setReload(target, methodName);
    }

    /* ---------------- 工具方法 ---------------- */

    public void showShortToast(String text) {
        ToastUtil.showTextToast(this, text, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String text) {
        ToastUtil.showTextToast(this, text, Toast.LENGTH_LONG);
    }

    public String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    public String[] getResourceStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public Drawable getResourceDrawable(int resId) {
        return getResources().getDrawable(resId, getTheme());
    }

    public View inflate(int layoutResId, ViewGroup parent, boolean attachToRoot) {
        return getLayoutInflater().inflate(layoutResId, parent, attachToRoot);
    }

    public int getWindowWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token; flags 0 ask for no special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras leave the Intent without any extras.
        if (extras != null) intent.putExtras(extras);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (extras != null) intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    /* ---------------- 启动参数 ---------------- */

    private Bundle getExtras() {
        Bundle extras = getIntent().getExtras();
        // The empty Bundle keeps the getters below from failing on an activity started without
        // extras. They then return their defaults, and getParcelable and getParcelableList return
        // null.
        return extras == null ? new Bundle() : extras;
    }

    public int getInt(String key, int defaultValue) {
        return getExtras().getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getExtras().getBoolean(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        return getExtras().getDouble(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getExtras().getString(key, defaultValue);
    }

    public Parcelable getParcelable(String key) {
        return getExtras().getParcelable(key);
    }

    public ArrayList<? extends Parcelable> getParcelableList(String key) {
        return getExtras().getParcelableArrayList(key);
    }
}

package com.seldevo.hcb.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment 操作
 */
public class FragmentUtils {

    /**
     * 把 fragment 加入 activity 中 id 为 containerViewId 的容器
     */
    public static void addFragment(FragmentActivity activity, Fragment fragment, int containerViewId) {
        activity.getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
    }
}

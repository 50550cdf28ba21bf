/*
 * Sets up process-wide state at start: the LitePal database, one DisplayImageOptions shared by
 * image loading, the ImageLoader singleton using those options, and the logged-in user read back
 * from the database.
 */
package com.seldevo.hcb.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seldevo.hcb.R;
import com.seldevo.hcb.bean.user.bean.vo.UserInfoVo;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

/**
 * 应用: 初始化数据库和图片加载, 恢复已登录的用户
 */
public class MallApplication extends Application {

    /**
     * 当前登录用户, 为空表示未登录
     */
    public static UserInfoVo user;

    /**
     * 图片显示配置
     */
    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        // One placeholder covers loading, empty URI and failure. RGB_565 uses half the memory per
        // pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_image_placeholder)
                .showImageForEmptyUri(R.drawable.ic_image_placeholder)
                .showImageOnFail(R.drawable.ic_image_placeholder)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
        // Must follow LitePal.initialize; the result is null when no user row is stored.
        user = DataSupport.findFirst(UserInfoVo.class);
    }
}

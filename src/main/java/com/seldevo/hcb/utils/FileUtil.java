/*
 * Reports and clears the image loader's disk cache directory, looked up through the ImageLoader
 * singleton on every call. getSdCardSize sums file lengths recursively and formats the total.
 * deleteSdCard also clears the memory cache, then deletes everything inside the directory while
 * keeping the directory itself.
 */
package com.seldevo.hcb.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * 缓存文件: 图片加载器在应用缓存目录(优先SD卡)中的缓存
 */
public class FileUtil {

    /**
     * @return 缓存大小, 如 "0B"、"12.50KB"、"3.20MB"
     */
    public static String getSdCardSize() {
        long size = sizeOf(cacheDirectory());
        // Units step at 1024, so 12800 bytes gives "12.50KB" and 3355443 bytes gives "3.20MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    /**
     * 清除缓存
     */
    public static void deleteSdCard() {
        ImageLoader.getInstance().clearMemoryCache();
        // listFiles is null when the directory is missing or unreadable, and then nothing is
        // deleted.
        File[] files = cacheDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static File cacheDirectory() {
        return ImageLoader.getInstance().getDiskCache().getDirectory();
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so that file counts with its own length, and
        // the recursion stops there.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory; the
        // boolean result is ignored.
        file.delete();
    }
}

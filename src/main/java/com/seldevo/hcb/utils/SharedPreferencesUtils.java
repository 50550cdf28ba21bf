/*
 * Reads and writes string values in one private preferences file named hcb_preferences.
 */
package com.seldevo.hcb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 读写
 */
public class SharedPreferencesUtils {

    private static final String NAME = "hcb_preferences";

    private SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk asynchronously, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * @return 保存的值, 没有时为 ""
     */
    public String getString(String key) {
        // A missing key and a stored empty string both read as "".
        return preferences.getString(key, "");
    }
}

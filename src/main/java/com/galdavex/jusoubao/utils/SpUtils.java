/*
 * Reads and writes strings in one private preferences file, named jusoubao, that every caller
 * shares.
 */
package com.galdavex.jusoubao.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jusoubao", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is saved under the key.
     */
    public static String getString(Context context, String key) {
        // Passing "" as the default means callers test for an empty string, never null.
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}

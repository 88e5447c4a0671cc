/*
 * Keeps one string flag in the private "mk_shared" preferences; read returns it in a one-entry
 * map, with an empty string if nothing was ever saved.
 */
package com.mk.mfsg;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存是否主动放弃手机权限的状态
 */
public class MkSharedHelper {
    private static final String KEY = "isCancellPermissions";
    private final SharedPreferences sp;

    public MkSharedHelper(Context context) {
        sp = context.getSharedPreferences("mk_shared", Context.MODE_PRIVATE);
    }

    public void save(String isCancellPermissions) {
        // apply makes the value readable at once and writes it to disk later.
        sp.edit().putString(KEY, isCancellPermissions).apply();
    }

    public Map<String, String> read() {
        Map<String, String> data = new HashMap<>();
        data.put(KEY, sp.getString(KEY, ""));
        return data;
    }
}

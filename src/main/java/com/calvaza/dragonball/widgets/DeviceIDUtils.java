/*
 * Returns a device identifier. It uses the system ANDROID_ID when that is non-empty. Otherwise it
 * uses a dash-free random UUID, created on first need and kept in private shared preferences, so
 * later calls return the same value.
 */
package com.calvaza.dragonball.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备号：请求参数 deviceid。优先用 ANDROID_ID，没有时生成一个 UUID 存在本地，之后一直用它。
 */
public class DeviceIDUtils {

    private static final String PREFS = "device";
    private static final String KEY = "deviceid";

    public static String getDeviceId(Context context) {
        // Falls back to the given context when getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }
}

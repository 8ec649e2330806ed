/*
 * A lazily created singleton over the private shared preferences file unionsdk, storing a channel
 * and a device id. The first caller's context decides the file and later contexts are ignored;
 * only the application context is held.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
    static final String PREFS_NAME = "unionsdk";
    static final String KEY_CHANNEL = "channel";
    static final String KEY_DEVICE_ID = "device_id";

    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public void saveChannel(String channel) {
        prefs.edit().putString(KEY_CHANNEL, channel).apply();
    }

    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        // apply updates memory at once and writes to disk later, so getDeviceId right after
        // setDeviceId already sees the new value.
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
}

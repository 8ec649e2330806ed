/*
 * Static id lookups in which only the Android id is read, from the secure settings through the
 * context's content resolver, so callers must handle null ids.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's ids. The IMEI and the OAID are not given to an app here: they are null.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei() {
        return null;
    }

    public static String getOaid() {
        return null;
    }
}

/*
 * Static lookups of host settings and of package versions through the PackageManager; an unknown
 * package gives -1 or null instead of an exception.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class ConfigUtils {
    // Settings of the host that nothing here sets.
    private static boolean pluginEnabled = false;
    private static boolean silentMode = false;

    private ConfigUtils() {
    }

    public static boolean getBoolean(String value, boolean defaultValue) {
        // Null or empty gives the default; any other text is parsed, so only "true" in any letter
        // case gives true, and "yes" gives false even when the default is true.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    /** The installed version code of the package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String pkg) {
        try {
            // Flag 0 asks for no extra package info, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPluginEnabled() {
        return pluginEnabled;
    }

    public static boolean isSilentMode() {
        return silentMode;
    }
}

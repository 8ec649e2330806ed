/*
 * Static helpers that move stats and channel reporting onto the StatsReporter's handler thread, so
 * callers return at once. The five-argument report sends with reportSign true. getAppSign reads
 * the package's signing certificates and hashes only the first with ParamUtils.sha256Hex, giving
 * 64 lowercase hex characters. No certificates, or an unknown package, give null.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.vivo.unionsdk.ParamUtils;

import java.util.HashMap;

public final class ReportHelper {
    private ReportHelper() {
    }

    /** Sends the stats report, with the app's signature, on the reporter's thread. */
    public static void report(HashMap map, Context context, int logType, String callAction, String customParams) {
        report(map, context, logType, callAction, customParams, true);
    }

    public static void report(final HashMap map, final Context context, final int logType, final String callAction,
            final String customParams, final boolean reportSign) {
        StatsReporter.getInstance(context).getHandler().post(
                () -> StatsReporter.report(map, context, logType, callAction, customParams, reportSign));
    }

    /** Reads and reports the app's channel on the reporter's thread. */
    public static void startChannelReport(Context context) {
        // The channel task is built with this app's own package name.
        StatsReporter.getInstance(context).getHandler().post(new ChannelTask(context, context.getPackageName()));
    }

    /** A digest of the package's signing certificate, null where it has none. */
    public static String getAppSign(Context context, String pkg) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? null : ParamUtils.sha256Hex(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

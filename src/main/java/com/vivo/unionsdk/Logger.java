/*
 * Static wrappers that map each log level to one android.util.Log call under the caller's tag;
 * logStep writes the step's name at info level under the tag Logger, for example "step CONNECT".
 */
package com.vivo.unionsdk;

import android.util.Log;

public final class Logger {
    public static boolean isDebug = false;

    public enum Step {
        CONNECT
    }

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logStep(Step step) {
        info("Logger", "step " + step);
    }
}

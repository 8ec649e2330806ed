/*
 * Singleton that builds and sends statistics reports over the network. getInstance creates one
 * instance on the application context. That instance starts a background HandlerThread, exposed
 * through getHandler, and caches a device id. The static report method fills the caller's map with
 * device identifiers, timestamps, app version and call details. It then picks one of two URLs by
 * log type, logs the map and hands it to NetworkSender.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.ConfigUtils;
import com.vivo.unionsdk.DeviceInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PrefsHelper;
import com.vivo.unionsdk.request.NetworkSender;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class StatsReporter {
    private static StatsReporter instance;
    private Context context;
    private String deviceId;
    private Handler handler;

    private StatsReporter(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(
                StringDecoder.decode(""));
        // The thread must be started before getLooper, which waits for the thread's looper to
        // exist.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Looks in the memory cache first, then in preferences. Only when both are empty is a random
     * UUID generated and persisted, so the id stays stable across launches once stored.
     */
    private String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = PrefsHelper.getInstance(this.context).getDeviceId();
            if (TextUtils.isEmpty(this.deviceId)) {
                this.deviceId = UUID.randomUUID().toString();
                PrefsHelper.getInstance(this.context).setDeviceId(this.deviceId);
            }
        }
        return this.deviceId;
    }

    /**
     * A null map is replaced with a new one; otherwise the caller's map is filled in place and
     * returned. Entries with the same keys are overwritten, and the app signature is added only
     * when reportSign is true.
     */
    private static HashMap fillCommonParams(HashMap map, Context context,
            int logType, String callAction, String customParams, boolean reportSign) {
        if (map == null)
            map = new HashMap();

        map.put(StringDecoder.decode(""), DeviceInfo.getImei());
        map.put(StringDecoder.decode(""), DeviceInfo.getAndroidId(context));
        map.put(StringDecoder.decode(""), DeviceInfo.getOaid());
        // This goes through getInstance, so building a report creates the singleton if it does not
        // exist yet.
        map.put(StringDecoder.decode(""), StatsReporter.getInstance(context).getDeviceId());
        map.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        // The clock is read twice, once as epoch milliseconds and once as Date text, so the two
        // values can differ by a millisecond.
        map.put(StringDecoder.decode(""), String.valueOf(new Date(System.currentTimeMillis())));
        map.put(StringDecoder.decode(""), ConfigUtils.getAppVersion(context));
        map.put(StringDecoder.decode(""), String.valueOf(logType));
        map.put(StringDecoder.decode(""), callAction);
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), customParams);
        if (reportSign) {
            map.put(StringDecoder.decode(""), ReportHelper.getAppSign(context, context.getPackageName()));
        }
        return map;
    }

    /**
     * synchronized so that concurrent first calls create only one instance, which keeps the
     * application context rather than the context passed in.
     */
    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context.getApplicationContext());
        }

        return instance;
    }

    public static void report(HashMap map, final Context context, int logType,
            String callAction, String customParams, boolean reportSign) {
        map = fillCommonParams(map, context, logType, callAction, customParams, reportSign);

        // A logType of 0 selects one decoded URL, and any other value selects the other.
        String url = StringDecoder.decode(logType == 0
                ? ""
                : "");
        Logger.info(StringDecoder.decode(""),
                StringDecoder.decode("") + map);

        // The send is made on the caller's thread; report itself does not post to the handler.
        NetworkSender.send(url, map, null, null);
    }

    public Handler getHandler() {
        return this.handler;
    }
}

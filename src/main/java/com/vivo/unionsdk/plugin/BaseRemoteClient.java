/*
 * Base of the engines: it keeps the context, app id, mode and callback that subclasses use in
 * connect. release nulls the callback, so a subclass must check it before each report, as
 * ServiceEngine does.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;

/** An engine that connects the app to the service and reports each status to its callback. */
public abstract class BaseRemoteClient {
    protected Context context;
    protected String appId;
    protected int mode;
    protected PluginCallback callback;

    public BaseRemoteClient(Context context, String appId, int mode, PluginCallback callback) {
        this.context = context;
        this.appId = appId;
        this.mode = mode;
        this.callback = callback;
    }

    public abstract void connect();

    /** Stops reporting to the callback. */
    public void release() {
        this.callback = null;
    }

    public interface PluginCallback {
        void onStatusChanged(int status);
    }
}

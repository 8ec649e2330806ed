/*
 * connect reports status 3 at once, on the caller's thread, and does nothing after release has
 * cleared the callback.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;

/** The engine for a missing or too old service app: there is nothing to bind, so it reports status 3. */
public class ServiceEngine extends BaseRemoteClient {
    public ServiceEngine(Context context, String appId, int mode, PluginCallback callback) {
        super(context, appId, mode, callback);
    }

    @Override
    public void connect() {
        if (callback != null) {
            callback.onStatusChanged(3);
        }
    }
}

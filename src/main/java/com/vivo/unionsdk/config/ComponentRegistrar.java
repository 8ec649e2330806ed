/*
 * Starts a ManifestChecker task for the context and returns at once, before any check has run.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

public final class ComponentRegistrar {
    private ComponentRegistrar() {
    }

    /** Checks the app's manifest against the SDK's config in the background. */
    public static void register(Context context) {
        new ManifestChecker(context).execute();
    }
}

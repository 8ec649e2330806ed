/*
 * Keeps one context and resources pair that get uses to look up string resources by name. register
 * replaces the pair, and both methods lock the class, so get never mixes an old context with new
 * resources.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.res.Resources;

/** The plugin's resources, where the SDK looks up its strings by name. */
public final class PathRegistry {
    private static Context context;
    private static Resources resources;

    private PathRegistry() {
    }

    public static synchronized void register(Context pluginContext, Resources pluginResources) {
        context = pluginContext;
        resources = pluginResources;
    }

    /** The string of that name in the registered resources, empty when there is none. */
    public static synchronized String get(String name) {
        if (context == null || resources == null) {
            return "";
        }
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 for an unknown name, which is turned into an empty string.
        return id == 0 ? "" : resources.getString(id);
    }
}

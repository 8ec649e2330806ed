package com.vivo.unionsdk;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(String name) {
        return PathRegistry.get(name);
    }
}

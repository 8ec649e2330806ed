/*
 * Signs request params: getExtraParam sorts them by key, joins them into one key=value text and
 * hashes that text with sha256Hex, which gives lowercase hex.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ParamUtils {
    static final String SIGN_KEY = "sign";

    private ParamUtils() {
    }

    /** The key and value that a request adds to its params: a SHA-256 signature of them, sorted by key. */
    public static String[] getExtraParam(HashMap params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys by natural order, so the keys must be comparable with each other; for
        // example {b=2, a=null} becomes "a=&b=2&", trailing ampersand included.
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        return new String[]{SIGN_KEY, sha256Hex(text.toString().getBytes(StandardCharsets.UTF_8))};
    }

    public static String sha256Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                // Formatting a Byte adds 256 to negative values, so each byte gives exactly two
                // digits and the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Produces a display form of a string with part of it replaced by a fixed marker, choosing one of
 * three layouts according to what PluginNameValidator accepts the input as.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import com.naga.feiji.u783;
import com.vivo.sdkplugin.validation.PluginNameValidator;

public class MaskUtils {
    /**
     * Null or empty input returns an empty string.
     */
    public static String maskNumber(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (PluginNameValidator.isValidPluginPath(content)) {
                // Only the first two parts of the split are kept. The first part is shortened the
                // same way as in the general case below, and the second part is appended
                // unchanged. If the first part has three characters or fewer, the whole input is
                // returned as it was.
                String[] split = content.split(u783.֏("Jw=="));
                int length = split[0].length();
                String substring;
                if (length > 3) {
                    int prefixLength = length - 3;
                    substring = split[0].substring(0, prefixLength > 4 ? 4 : prefixLength) + u783.֏("TQA=") + split[0].substring(split[0].length() - 1) + u783.֏("Jw==") + split[1];
                } else {
                    substring = content;
                }
                return substring;
            } else if (PluginNameValidator.isValidToken(content)) {
                // Keeps the first three characters and everything from index 7 on, replacing the
                // four characters at indexes 3 to 6 with the marker.
                return content.substring(0, 3) + u783.֏("TQBfTg==") + content.substring(7);
            } else {
                int length = content.length();
                if (length > 3) {
                    // Keeps length minus 3 leading characters, at most four, then the marker and
                    // the last character: a 5-character input keeps 2, and a 10-character input
                    // keeps 4.
                    int prefixLength = length - 3;
                    if (prefixLength > 4) {
                        prefixLength = 4;
                    }
                    return content.substring(0, prefixLength) + u783.֏("TQA=") + content.substring(content.length() - 1);
                } else if (length == 3) {
                    return content.substring(0, 1) + u783.֏("TQ==") + content.substring(content.length() - 1);
                } else if (length != 2) {
                    return content;
                } else {
                    return content.substring(0, 1) + u783.֏("TQ==");
                }
            }
        }
        return "";
    }
}

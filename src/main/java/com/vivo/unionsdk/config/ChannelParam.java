/*
 * Stores the key as the component name, so getKey and getName give the same text; the value is set
 * once, at construction.
 */
package com.vivo.unionsdk.config;

/** A meta-data entry that the app's manifest must carry: its key, and the value where one is required. */
public class ChannelParam extends BaseComponent {
    private final String value;

    public ChannelParam(String key, String value) {
        super(key);
        this.value = value;
    }

    public String getKey() {
        return getName();
    }

    public String getValue() {
        return value;
    }
}

/*
 * Extends ConfigBase with an enabled flag and a remark, and converts a whole entry to and from a
 * string map. fromMap reads the two extra values and then delegates to fillFromMap, while buildMap
 * writes them and then delegates to toMap.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import com.naga.feiji.u783;
import com.vivo.unionsdk.Logger;

import java.util.HashMap;
import java.util.Map;

public class PluginInfo extends ConfigBase {
    private String remark;
    protected boolean enabled = false;

    /**
     * Logs an error and returns null for a null or empty map. Otherwise it returns a new instance
     * in which enabled becomes true only when its value is exactly "1", staying false when the
     * value is missing or anything else.
     */
    public static PluginInfo fromMap(Map map) {
        if (map != null && map.size() > 0) {
            PluginInfo pluginItem = new PluginInfo();
            String enabled = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(enabled)) {
                pluginItem.setEnabled("1".equals(enabled));
            }
            String remark = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(remark)) {
                pluginItem.setRemark(remark);
            }
            fillFromMap(map, pluginItem);
            return pluginItem;
        }
        Logger.error(u783.֏(""), u783.֏(""));
        return null;
    }

    @Override
    public String toString() {
        // Field values appear only while Logger.isDebug is set; otherwise the default Object form
        // is returned.
        if (Logger.isDebug) {
            return u783.֏("") + this.code + u783.֏("") + this.parentId + u783.֏("") + this.subtitle + u783.֏("") + this.enabled + u783.֏("") + this.model + u783.֏("");
        }
        return super.toString();
    }

    /**
     * Prefers parentId over code, so a child entry resolves to its parent's key.
     */
    public String resolveKey() {
        return !TextUtils.isEmpty(this.parentId) ? this.parentId : this.code;
    }

    public boolean hasParentId() {
        return !TextUtils.isEmpty(this.parentId);
    }

    public Map buildMap() {
        Map hashMap = new HashMap();
        // The flag is always written, as "1" or "0", unlike the optional fields that are skipped
        // when empty.
        hashMap.put(u783.֏(""), this.enabled ? "1" : "0");
        if (!TextUtils.isEmpty(this.remark)) {
            hashMap.put(u783.֏(""), this.remark);
        }
        toMap(hashMap);
        return hashMap;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

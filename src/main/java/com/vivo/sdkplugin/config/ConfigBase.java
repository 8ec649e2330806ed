/*
 * Holds the shared string settings of a plugin entry and moves them to and from a string map.
 * fillFromMap copies only non-empty values into an existing instance, and toMap writes only
 * non-empty fields back. The tag list is flattened to one delimited string on the way out and
 * split again on the way in. resolveSubtitle and resolveUrl consult the PluginManager singleton,
 * so a parent entry registered there under parentId takes precedence over this entry's own values.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import com.naga.feiji.u783;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ConfigBase {
    protected String alias;
    protected String parentId;
    protected String code;
    protected String title;
    protected String subtitle;
    protected String url;
    protected String extra;
    protected String brand;
    protected String model;
    protected String version;
    protected String channel;
    /**
     * Raw list expected to hold Strings; joinTags casts each element, so any other element type
     * fails with ClassCastException.
     */
    protected ArrayList tags;
    protected String keyword;

    /**
     * Returns null for a null or empty list. Otherwise it appends every non-empty tag followed by
     * the separator, so the result ends with a trailing separator. A list holding only empty
     * strings yields an empty string, which toMap then skips.
     */
    private static String joinTags(ArrayList arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String string = (String) it.next();
            if (!TextUtils.isEmpty(string)) {
                sb.append(string).append(u783.֏(""));
            }
        }
        return sb.toString();
    }

    /**
     * Returns null for null or empty input, and otherwise a new list of the non-empty pieces
     * between separators. A trailing or doubled separator therefore adds no empty tags, and input
     * made only of separators gives an empty list.
     */
    private static ArrayList splitTags(String value) {
        String[] split;
        ArrayList arrayList = null;
        if (!TextUtils.isEmpty(value)) {
            arrayList = new ArrayList();
            split = value.split(u783.֏(""));
            if (split == null || split.length <= 0) {
                return arrayList;
            }
            int length = split.length;
            for (int i = 0; i < length; i++) {
                String str = split[i];
                if (!TextUtils.isEmpty(str)) {
                    arrayList.add(str);
                }
            }
        }
        return arrayList;
    }

    /**
     * Overwrites a field only when the map holds a non-empty value for it, so fields missing from
     * the map keep what the target already had; a null or empty map leaves the target untouched.
     * Every value read is cast to String, so a map holding another type under one of these keys
     * throws ClassCastException.
     */
    public static void fillFromMap(Map map, ConfigBase configBase) {
        if (map != null && map.size() > 0) {
            String code = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(code)) {
                configBase.setCode(code);
            }
            String parentId = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(parentId)) {
                configBase.setParentId(parentId);
            }
            String title = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(title)) {
                configBase.setTitle(title);
            }
            String subtitle = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(subtitle)) {
                configBase.setSubtitle(subtitle);
            }
            String alias = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(alias)) {
                configBase.setAlias(alias);
            }
            String url = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(url)) {
                configBase.setUrl(url);
            }
            String extra = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(extra)) {
                configBase.setExtra(extra);
            }
            String brand = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(brand)) {
                configBase.setBrand(brand);
            }
            String model = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(model)) {
                configBase.setModel(model);
            }
            String version = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(version)) {
                configBase.setVersion(version);
            }
            String channel = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(channel)) {
                configBase.setChannel(channel);
            }
            String tags = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(tags)) {
                ArrayList splitTags = splitTags(tags);
                // Tags are replaced only when splitting leaves at least one piece.
                if (splitTags != null && splitTags.size() > 0) {
                    configBase.setTags(splitTags);
                }
            }
            String keyword = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(keyword)) {
                configBase.setKeyword(keyword);
            }
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * When parentId names an entry known to PluginManager, this returns that parent's title rather
     * than its subtitle. An empty or unregistered parentId falls back to this entry's own
     * subtitle.
     */
    public String resolveSubtitle() {
        if (!TextUtils.isEmpty(parentId)) {
            PluginInfo parent = PluginManager.getInstance().findByCode(parentId);
            if (parent != null) {
                return parent.getTitle();
            }
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Walks up the parent chain recursively. For entry A with parent B, where B has no parentId,
     * the result is B's url even if A has its own. This entry's url is returned only when parentId
     * is empty or not registered.
     */
    public String resolveUrl() {
        if (!TextUtils.isEmpty(parentId)) {
            ConfigBase parent = PluginManager.getInstance().findByCode(parentId);
            if (parent != null) {
                return parent.resolveUrl();
            }
        }
        return url;
    }

    public void setUrl(String url) {
        // Empty or null input is ignored, so a url once set cannot be cleared through this setter.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    /**
     * Adds only non-empty fields, so keys already in the map stay untouched for fields that are
     * empty here. PluginInfo.buildMap calls it after writing its own entries.
     */
    protected void toMap(Map map) {
        if (!TextUtils.isEmpty(code)) {
            map.put(u783.֏(""), code);
        }
        if (!TextUtils.isEmpty(parentId)) {
            map.put(u783.֏(""), parentId);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put(u783.֏(""), title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            map.put(u783.֏(""), subtitle);
        }
        if (!TextUtils.isEmpty(alias)) {
            map.put(u783.֏(""), alias);
        }
        if (!TextUtils.isEmpty(url)) {
            map.put(u783.֏(""), url);
        }
        if (!TextUtils.isEmpty(extra)) {
            map.put(u783.֏(""), extra);
        }
        if (!TextUtils.isEmpty(brand)) {
            map.put(u783.֏(""), brand);
        }
        if (!TextUtils.isEmpty(model)) {
            map.put(u783.֏(""), model);
        }
        if (!TextUtils.isEmpty(version)) {
            map.put(u783.֏(""), version);
        }
        if (!TextUtils.isEmpty(channel)) {
            map.put(u783.֏(""), channel);
        }
        // joinTags returns null or empty text when no tag is non-empty, so such lists produce no
        // entry.
        String joinTags = joinTags(tags);
        if (!TextUtils.isEmpty(joinTags)) {
            map.put(u783.֏(""), joinTags);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put(u783.֏(""), keyword);
        }
    }
}

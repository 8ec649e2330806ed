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
    protected ArrayList tags;
    protected String keyword;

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

    public static void fillFromMap(Map map, ConfigBase configBase) {
        if (map != null && map.size() > 0) {
            String value = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value)) {
                configBase.setCode(value);
            }
            String value2 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value2)) {
                configBase.setParentId(value2);
            }
            String value3 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value3)) {
                configBase.setTitle(value3);
            }
            String value4 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value4)) {
                configBase.setSubtitle(value4);
            }
            String value5 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value5)) {
                configBase.setAlias(value5);
            }
            String value6 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value6)) {
                configBase.setUrl(value6);
            }
            String value7 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value7)) {
                configBase.setExtra(value7);
            }
            String value8 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value8)) {
                configBase.setBrand(value8);
            }
            String value9 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value9)) {
                configBase.setModel(value9);
            }
            String value10 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value10)) {
                configBase.setVersion(value10);
            }
            String value11 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value11)) {
                configBase.setChannel(value11);
            }
            String value12 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value12)) {
                ArrayList splitTags = splitTags(value12);
                if (splitTags != null && splitTags.size() > 0) {
                    configBase.setTags(splitTags);
                }
            }
            String value13 = (String) map.get(u783.֏(""));
            if (!TextUtils.isEmpty(value13)) {
                configBase.setKeyword(value13);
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

    public String resolveSubtitle() {
        if (!TextUtils.isEmpty(parentId)) {
            PluginInfo findByCode = PluginManager.getInstance().findByCode(parentId);
            if (findByCode != null) {
                return findByCode.getTitle();
            }
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String resolveUrl() {
        if (!TextUtils.isEmpty(parentId)) {
            ConfigBase byCode = PluginManager.getInstance().findByCode(parentId);
            if (byCode != null) {
                return byCode.resolveUrl();
            }
        }
        return url;
    }

    public void setUrl(String url) {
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
        String joinTags = joinTags(tags);
        if (!TextUtils.isEmpty(joinTags)) {
            map.put(u783.֏(""), joinTags);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put(u783.֏(""), keyword);
        }
    }
}

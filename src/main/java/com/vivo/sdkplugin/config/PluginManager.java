/*
 * Keeps one process-wide registry of plugin entries. register stores entries by code and links the
 * host package name to the main entry's code, and the lookup methods read those two maps. init
 * must run before register, because register reads the package name from the stored context.
 */
package com.vivo.sdkplugin.config;

import android.content.Context;
import android.text.TextUtils;

import com.naga.feiji.u783;
import com.vivo.unionsdk.Logger;

import java.util.HashMap;

public class PluginManager {
    private static PluginManager instance = null;
    private Context context;
    /**
     * Package name to the code of the main entry registered for it.
     */
    private HashMap packageToCode = new HashMap();
    /**
     * Code to entry; holds both main and manager entries.
     */
    private HashMap plugins = new HashMap();

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Resolves a package name through packageToCode to a code and then to the entry. Returns null
     * when the name is empty, unknown, or maps to an empty code.
     */
    public PluginInfo findByParentId(String packageName) {
        if (!TextUtils.isEmpty(packageName) && this.packageToCode.size() > 0) {
            String code = (String) this.packageToCode.get(packageName);
            return !TextUtils.isEmpty(code) ? (PluginInfo) this.plugins.get(code) : null;
        }
        return null;
    }

    public PluginInfo findByCode(String code) {
        return (PluginInfo) this.plugins.get(code);
    }

    /**
     * Only the first call has effect; later calls keep the application context already stored.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * @param packageName 应用包名
     * @param flags       此值目前是暂无使用的
     */
    public void remove(String packageName, int flags) {
        // Drops only the package link. The entries stay in plugins, so findByCode still returns
        // them while findByParentId no longer does.
        this.packageToCode.remove(packageName);
    }

    /**
     * 注册插件配置，仅在包名与当前应用包名一致时生效
     */
    public void register(String pluginPackageName, PluginInfo pluginConfig, PluginInfo pluginManagerConfig) {
        Logger.debug(u783.֏("MkQcC1ozVz1aRQleOAVaE1M7Rw=="), u783.֏("FE4eREYXVztcRgIKBwFZHUA7FVwITRwK2864PVlZN0ESRAlS") + pluginPackageName + u783.֏("SwoWEUYAUTBBEFoK") + this.context.getPackageName());
        // Registration for any package other than this application's own is silently ignored. An
        // entry whose code is already present replaces the earlier one.
        if (this.context.getPackageName().equals(pluginPackageName)) {
            synchronized (this.plugins) {
                this.plugins.put(pluginConfig.getCode(), pluginConfig);
                if (pluginManagerConfig != null) {
                    this.plugins.put(pluginManagerConfig.getCode(), pluginManagerConfig);
                }
            }
            this.packageToCode.put(pluginPackageName, pluginConfig.getCode());
        }
    }
}

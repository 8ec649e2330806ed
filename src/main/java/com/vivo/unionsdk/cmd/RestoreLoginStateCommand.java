/*
 * Carries the info's map entries at top level and the parent's whole map nested under the key
 * parent; if the info map also has a parent key, whichever call comes last wins.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.config.PluginInfo;

/** Hands the service this app's account config, and its parent's, after a reconnect. */
public class RestoreLoginStateCommand extends BaseCommand {
    static final String PARENT = "parent";

    public RestoreLoginStateCommand() {
        super("restoreLoginState");
    }

    public void setCommandParams(PluginInfo info) {
        params.putAll(info.buildMap());
    }

    public void addParentParam(PluginInfo parent) {
        params.put(PARENT, parent.buildMap());
    }
}

/*
 * A named command whose params map subclasses fill and CommandClient sends unchanged; toString
 * gives the name followed by the map, for example sendChannelInfo{channel=x}.
 */
package com.vivo.unionsdk.cmd;

import java.util.HashMap;

/** A command for the service: its name and params. */
public class BaseCommand {
    private final String name;
    protected final HashMap<String, Object> params = new HashMap<>();

    public BaseCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return name + params;
    }
}

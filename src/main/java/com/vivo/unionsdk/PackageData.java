/*
 * Holds a package's meta-data and its activities, receivers, services and permissions in maps
 * keyed by component name. Adding a second component with the same name replaces the first. The
 * getters hand out the live maps, so a caller's changes alter this object. The meta-data stays
 * null until setMetaData is called.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.config.ActivityComponent;
import com.vivo.unionsdk.config.BaseComponent;

import java.util.HashMap;

/** What PackageScanner reads from the app's own package, by component name. */
public class PackageData {
    private Bundle metaData;
    private final HashMap<String, ActivityComponent> activities = new HashMap<>();
    private final HashMap<String, ActivityComponent> receivers = new HashMap<>();
    private final HashMap<String, BaseComponent> services = new HashMap<>();
    private final HashMap<String, BaseComponent> permissions = new HashMap<>();

    public Bundle getMetaData() {
        return metaData;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public void addActivity(ActivityComponent component) {
        activities.put(component.getName(), component);
    }

    public HashMap<String, ActivityComponent> getActivities() {
        return activities;
    }

    /**
     * Receivers share the ActivityComponent type with activities but go into their own map, so the
     * same name may appear in both.
     */
    public void addReceiver(ActivityComponent component) {
        receivers.put(component.getName(), component);
    }

    public HashMap<String, ActivityComponent> getReceivers() {
        return receivers;
    }

    public void addService(BaseComponent component) {
        services.put(component.getName(), component);
    }

    public HashMap<String, BaseComponent> getServices() {
        return services;
    }

    public void addPermission(BaseComponent component) {
        permissions.put(component.getName(), component);
    }

    public HashMap<String, BaseComponent> getPermissions() {
        return permissions;
    }
}

/*
 * Collects, in the order added, the activities the app must declare, the disabled components it
 * must not declare, the permissions it must request and the meta-data it must carry. Unlike
 * PackageData, which keys by name, these are plain lists, so duplicates are kept and nothing is
 * replaced. The getters hand out the live lists, so a caller's changes alter this config.
 */
package com.vivo.unionsdk.config;

import java.util.ArrayList;

/** What the SDK's config asset asks of the app's manifest, as ConfigParser reads it. */
public class ComponentConfig {
    /**
     * Only required activities are listed here; receivers and services appear only in their
     * disabled lists.
     */
    private final ArrayList<ActivityComponent> activities = new ArrayList<>();
    private final ArrayList<ActivityComponent> disabledActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> disabledReceivers = new ArrayList<>();
    private final ArrayList<BaseComponent> disabledServices = new ArrayList<>();
    private final ArrayList<BaseComponent> permissions = new ArrayList<>();
    private final ArrayList<ChannelParam> metaDataParams = new ArrayList<>();

    /** An activity that the app must declare. */
    public void addActivity(ActivityComponent component) {
        activities.add(component);
    }

    /** A disabled activity, which the app must not declare. */
    public void addDisabledActivity(ActivityComponent component) {
        disabledActivities.add(component);
    }

    /** A disabled receiver, which the app must not declare. */
    public void addDisabledReceiver(ActivityComponent component) {
        disabledReceivers.add(component);
    }

    /** A disabled service, which the app must not declare. */
    public void addDisabledService(BaseComponent component) {
        disabledServices.add(component);
    }

    /** A permission that the app must request. */
    public void addPermission(BaseComponent component) {
        permissions.add(component);
    }

    /**
     * Meta-data entries are kept apart from components and permissions, as ChannelParam pairs of
     * key and value.
     */
    public void addMetaDataParam(ChannelParam param) {
        metaDataParams.add(param);
    }

    public ArrayList<ActivityComponent> getActivities() {
        return activities;
    }

    public ArrayList<ActivityComponent> getDisabledActivities() {
        return disabledActivities;
    }

    public ArrayList<ActivityComponent> getDisabledReceivers() {
        return disabledReceivers;
    }

    public ArrayList<BaseComponent> getDisabledServices() {
        return disabledServices;
    }

    public ArrayList<BaseComponent> getPermissions() {
        return permissions;
    }

    public ArrayList<ChannelParam> getMetaDataParams() {
        return metaDataParams;
    }
}

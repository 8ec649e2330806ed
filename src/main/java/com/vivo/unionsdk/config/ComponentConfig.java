package com.vivo.unionsdk.config;

import java.util.ArrayList;

/** What the SDK's config asset asks of the app's manifest, as ConfigParser reads it. */
public class ComponentConfig {
    private final ArrayList<ActivityComponent> activities = new ArrayList<>();
    private final ArrayList<ActivityComponent> sdkActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> receivers = new ArrayList<>();
    private final ArrayList<BaseComponent> services = new ArrayList<>();
    private final ArrayList<BaseComponent> permissions = new ArrayList<>();
    private final ArrayList<ChannelParam> metaDataParams = new ArrayList<>();

    /** An activity that the app must declare. */
    public void registerComponent(ActivityComponent component) {
        activities.add(component);
    }

    /** A disabled activity, which the app must not declare. */
    public void addComponent(ActivityComponent component) {
        sdkActivities.add(component);
    }

    /** A disabled receiver, which the app must not declare. */
    public void addDisabledComponent(ActivityComponent component) {
        receivers.add(component);
    }

    /** A disabled service, which the app must not declare. */
    public void registerComponent(BaseComponent component) {
        services.add(component);
    }

    /** A permission that the app must request. */
    public void addComponent(BaseComponent component) {
        permissions.add(component);
    }

    public void registerComponent(ChannelParam param) {
        metaDataParams.add(param);
    }

    public ArrayList<ActivityComponent> getActivities() {
        return activities;
    }

    public ArrayList<ActivityComponent> getSdkActivities() {
        return sdkActivities;
    }

    public ArrayList<ActivityComponent> getReceivers() {
        return receivers;
    }

    public ArrayList<BaseComponent> getServices() {
        return services;
    }

    public ArrayList<BaseComponent> getPermissions() {
        return permissions;
    }

    public ArrayList<ChannelParam> getMetaDataParams() {
        return metaDataParams;
    }
}

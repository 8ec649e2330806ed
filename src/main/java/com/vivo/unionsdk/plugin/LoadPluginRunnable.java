/*
 * When run, fetches the task's loader and calls loadPlugin; the thread this runnable is posted to
 * decides where loading happens.
 */
package com.vivo.unionsdk.plugin;

/** Loads the copied plugin on the main thread once the asset task has finished. */
class LoadPluginRunnable implements Runnable {
    final PluginLoader.AssetCopyTask task;

    LoadPluginRunnable(PluginLoader.AssetCopyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.getLoader().loadPlugin();
    }
}

/*
 * Runs one plugin session: start loads the plugin through PluginLoader or reuses a loaded one,
 * onLoadResult picks and connects an engine, and engine callbacks feed status reports. Status 2
 * marks a load in progress and blocks a second start. Status 5 marks a failed load and makes the
 * next start force a fresh copy. reportStatus publishes each status to PluginStatusStore and
 * ReportHelper, and shows a toast for 3 or 4 unless silent mode is on.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.naga.feiji.u783;
import com.vivo.unionsdk.ConfigUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PathRegistry;
import com.vivo.unionsdk.PluginStatusStore;
import com.vivo.unionsdk.config.ComponentRegistrar;
import com.vivo.unionsdk.report.ReportHelper;

import java.util.HashMap;

public class UnionPluginSession implements BaseRemoteClient.PluginCallback, PluginLoader.LoadListener {
   private BaseRemoteClient engine;
   private boolean forceLoad = false;
   private Context appContext;
   private int mode;
   private String appId;
   private int status = 1;
   private PluginLoader loader;

   public UnionPluginSession(Context context, String appId, int mode, boolean forceLoad) {
      this.appContext = context.getApplicationContext();
      this.appId = appId;
      this.mode = mode;
      this.forceLoad = forceLoad;
      this.loader = new PluginLoader(context, this);
   }

   private void reportStatus(int newStatus) {
      this.status = newStatus;
      PluginStatusStore.getInstance().setStatus(this.status);
      if((newStatus == 3 || newStatus == 4) && !ConfigUtils.isSilentMode()) {
         Toast.makeText(this.appContext, PathRegistry.get(u783.֏("")), Toast.LENGTH_SHORT).show();
      }

      HashMap params = new HashMap();
      params.put(u783.֏(""), u783.֏(""));
      params.put(u783.֏(""), String.valueOf(this.status));
      ReportHelper.report(params, this.appContext, this.mode, this.appContext.getPackageName(), null);
   }

   public BaseRemoteClient getEngine() {
      return this.engine;
   }

   /**
    * Sets only the field; it neither publishes to PluginStatusStore nor sends a report.
    */
   public void setStatus(int status) {
      this.status = status;
   }

   public String getLoaderPath() {
      return this.loader.getPluginPath();
   }

   public int getStatus() {
      return this.status;
   }

   public void start() {
      // Example: a first start with forceLoad false and status 1 passes force false, which leaves
      // the choice to needsReload; after a failed load (status 5), force is true.
      int previousStatus = this.status;
      if(previousStatus == 2) {
         Logger.warn(u783.֏(""), u783.֏(""));
      } else {
         this.status = 2;
         PluginLoader.PluginInfo info = this.loader.getPluginInfo();
         boolean force = true;
         if(info == null) {
            Logger.info(u783.֏(""), u783.֏("") + this.forceLoad + u783.֏("") + previousStatus);
            if(!this.forceLoad && previousStatus != 5) {
               force = false;
            }

            this.loader.load(force);
         } else {
            // An already loaded plugin skips the loader and goes straight to engine setup.
            this.onLoadResult(true);
         }
      }
   }

   @Override
   public void onStatusChanged(int newStatus) {
      // Any nonzero status drops the engine reference; only status 0 starts the channel report.
      if(newStatus != 0) {
         this.engine = null;
      } else {
         ReportHelper.startChannelReport(this.appContext);
      }

      this.reportStatus(newStatus);
   }

   public void applyConfiguration(Configuration configuration) {
      PluginLoader.PluginInfo info = this.loader.getPluginInfo();
      if(info != null) {
         Resources resources = info.getResources();
         if(resources != null) {
            resources.updateConfiguration(configuration, this.appContext.getResources().getDisplayMetrics());
         }
      }

   }

   @Override
   public void onLoadResult(boolean loaded) {
      Logger.info(u783.֏(""), u783.֏("") + loaded);
      if(!loaded) {
         this.reportStatus(5);
      } else {
         // The old engine is released before it is replaced, not simply dropped.
         if(this.engine != null) {
            this.engine.release();
         }

         int version = ConfigUtils.getVersionCode(this.appContext, u783.֏(""));
         // Needs a non-negative version, at least 9 in mode 0 and at least 600 in mode 2. Example:
         // mode 0 with version 8 falls back to ServiceEngine.
         boolean supported = version >= 0 && (this.mode != 0 || version >= 9) && (this.mode != 2 || version >= 600);
         boolean hostAllowed = !this.appContext.getPackageName().equals(u783.֏("")) || version >= 600;
         if(hostAllowed && supported) {
            this.engine = new RemoteServiceClient(this.appContext, this.appId, this.mode, version, this);
         } else {
            this.engine = new ServiceEngine(this.appContext, this.appId, this.mode, this);
         }

         PluginLoader.PluginInfo info = this.loader.getPluginInfo();
         // info is non-null here, because loadPlugin reports true only after storing it, and start
         // calls this directly only when info exists.
         PathRegistry.register(info.getContext(), info.getResources());
         ComponentRegistrar.register(this.appContext);
         this.engine.connect();
      }

   }
}

/*
 * Copies a plugin APK from a fixed asset folder into a folder of the same name under the app's
 * files directory, reads its package data, and builds a Resources and a Context that point at it.
 * load(force) clears pluginInfo and starts AssetCopyTask. Its background step copies or reuses the
 * APK and fills pluginInfo with the package name and path, and its main-thread step posts
 * LoadPluginRunnable to the main-looper handler. loadPlugin then adds resources and a context to
 * pluginInfo, reports through LoadListener, and saves two preference keys that needsReload later
 * compares to decide whether the cached copy is stale.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.naga.feiji.u783;
import com.vivo.unionsdk.ConfigUtils;
import com.vivo.unionsdk.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public final class PluginLoader {
   /**
    * Always the application context, because the constructor replaces the caller's context with
    * getApplicationContext().
    */
   private Context context = null;
   /**
    * Bound to the main looper, so the runnable posted from finishLoad runs on the UI thread.
    */
   private Handler handler = null;
   private LoadListener listener;
   /**
    * Written by the background task and by loadPlugin. It is null while a load runs and after any
    * failure, which is how callers tell that no plugin is ready.
    */
   private PluginLoader.PluginInfo pluginInfo;
   /**
    * Every copy, reuse check and wipe in AssetCopyTask builds its file paths from this folder.
    */
   private String pluginDir;

   PluginLoader(Context context, LoadListener listener) {
      this.context = context.getApplicationContext();
      this.listener = listener;
      this.handler = new Handler(this.context.getMainLooper());
      this.pluginDir = this.context.getFilesDir().getAbsolutePath() + File.separator + u783.֏("EUMDC0EcXTFbQwNB");
   }

   /**
    * Needs pluginInfo from a finished AssetCopyTask. Each branch calls the listener exactly once,
    * with true only when both resources and a context were built.
    */
   final void loadPlugin() {
      if(this.pluginInfo == null) {
         Logger.error(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("CEQmD10cZCxQQAZYEAAYUkc6XhAVTwZEXRxHKlRcCwoTBV0eUToVVghYVQlxCkAsVGAGSR4FUxd9MFNfR0MGRFoHWDIU"));
         this.listener.onLoadResult(false);
      } else {
         String packageName = this.pluginInfo.getPackageName();
         String apkPath = this.pluginInfo.getApkPath();
         if(TextUtils.isEmpty(packageName)) {
            Logger.error(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("CEQmD10cZCxQQAZYEAAYUkc6XhAVTwZEXRxHKlRcCwoTBV0eUToVVghYVRZRAXUuXmAMTVULRlJGO0ZxF0ElBUAaFDdGEAlfGQgVXhQsUEMmWh40XxUUYxU=") + packageName + u783.֏("SwoHAUczRDVlURNCVVkU") + apkPath);
            // Clearing pluginInfo on failure stops getPluginInfo from returning a half-filled
            // record.
            this.pluginInfo = null;
            this.listener.onLoadResult(false);
         } else {
            // An empty APK path, or an APK that addAssetPath rejects, gives null here, which skips
            // building the context and ends in the failure branch below.
            Resources resources = this.createPluginResources(this.context, apkPath);
            Context pluginContext;
            if(resources != null) {
               pluginContext = this.buildPluginContext(this.context, resources);
               // A null context is only logged here; it still leads to the failure branch below.
               if(pluginContext == null) {
                  Logger.error(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("FE4eREYXR35cXhReFAhYUlI/XFwCTlUCWwAUPUdVBl4QNF8VdzFbRAJSAURSE10yUFRG"));
               }
            } else {
               Logger.error(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("FE4eREYXR35cXhReFAhYUlI/XFwCTlUCWwAUPUdVBl4QNF8VZjtGXxJYFgEUFFU3WVUDCw=="));
               pluginContext = null;
            }

            // Both pieces must exist before either is stored, so pluginInfo never holds resources
            // without a matching context.
            if(resources != null && pluginContext != null) {
               this.pluginInfo.context = pluginContext;
               this.pluginInfo.resources = resources;
               // The listener runs before the version keys are saved, so any code it triggers
               // still sees the old stored values.
               this.listener.onLoadResult(true);
               // Storing the host version code and the constant 1540 makes needsReload return
               // false on later loads until either value changes.
               SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
               prefs.edit().putInt(u783.֏("F1gQAkdcVS5FbxFPBxddHVodWlQC"), ConfigUtils.getVersionCode(this.context, this.context.getPackageName())).apply();
               prefs.edit().putInt(u783.֏("F1gQAkdcVzFbVg5NKhJRAEc3Wl4kRREB"), 1540).apply();
            } else {
               this.pluginInfo = null;
               this.listener.onLoadResult(false);
            }
         }
      }

   }

   public final PluginLoader.PluginInfo getPluginInfo() {
      return this.pluginInfo;
   }

   /**
    * A missing key reads as -1, so a first run always reloads. Example: stored 1540 and host
    * version 12, current version 13, gives true.
    */
   private boolean needsReload() {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
      int savedVersion = prefs.getInt(u783.֏("F1gQAkdcVS5FbxFPBxddHVodWlQC"), -1);
      if(1540 != prefs.getInt(u783.֏("F1gQAkdcVzFbVg5NKhJRAEc3Wl4kRREB"), -1)) {
         return true;
      } else {
         return ConfigUtils.getVersionCode(this.context, this.context.getPackageName()) != savedVersion;
      }
   }

   /**
    * Creates a fresh package context for the host itself. Reflection then swaps in the plugin
    * Resources and points the context's inner package holder at the host class loader and
    * application context. Any exception, such as NoSuchFieldException when a field is absent,
    * returns null.
    */
   private Context buildPluginContext(Context baseContext, Resources resources) {
      Context packageContext;
      try {
         packageContext = baseContext.createPackageContext(baseContext.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
         // getDeclaredField looks only at the concrete class of the returned context, not its
         // superclasses, so the field must be declared there.
         Field field = packageContext.getClass().getDeclaredField(u783.֏("CngQF1sHRj1QQw=="));
         field.setAccessible(true);
         field.set(packageContext, resources);
         field = packageContext.getClass().getDeclaredField(u783.֏("CnoUB18TUzt8XgFF"));
         field.setAccessible(true);
         // The holder is changed through the reference read here, so the next two writes change
         // the object this context uses.
         Object packageHolder = field.get(packageContext);
         field = packageHolder.getClass().getDeclaredField(u783.֏("CmkZBUcBeDFUVAJY"));
         field.setAccessible(true);
         field.set(packageHolder, this.context.getClassLoader());
         field = packageHolder.getClass().getDeclaredField(u783.֏("CmsFFFgbVz9BWQhE"));
         field.setAccessible(true);
         field.set(packageHolder, this.context.getApplicationContext());
      } catch (Exception e) {
         Logger.error(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("BFgQBUAXZDVScwhEAQFMBhQ7TVMCWgENWxzb4q8="), e);
         packageContext = null;
      }

      return packageContext;
   }

   /**
    * Returns null for an empty path, when AssetManager cannot be created, or when addAssetPath
    * rejects the APK. Otherwise the new Resources take the host's display metrics and
    * configuration.
    */
   private Resources createPluginResources(Context baseContext, String apkPath) {
      Resources result;
      if(TextUtils.isEmpty(apkPath)) {
         Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("BFgQBUAXZDVSYgJZGhFGEVF+UEIVRQdeFBNENWVRE0JVDUdSWitZXEk="));
         result = null;
      } else {
         AssetManager assetManager = null;

         try {
            // Creates AssetManager through its no-argument constructor by reflection. A failure is
            // only logged and leaves assetManager null.
            assetManager = AssetManager.class.newInstance();
            if(!this.addAssetPath(assetManager, apkPath)) {
               assetManager = null;
            }
         } catch (Exception e) {
            Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("BFgQBUAXZDVSYgJZGhFGEVF+UEgETwUQXR1aZA=="), e);
         }

         if(assetManager != null) {
            Resources baseResources = baseContext.getResources();
            result = new Resources(assetManager, baseResources.getDisplayMetrics(), baseResources.getConfiguration());
         } else {
            result = null;
         }
      }

      return result;
   }

   /**
    * Reads the archive with flags 0 and fills only packageName and apkPath; context and resources
    * stay null until loadPlugin. Returns null for an empty path, an archive that cannot be parsed,
    * or any exception.
    */
   private PluginLoader.PluginInfo parsePluginInfo(String apkPath) {
      PluginLoader.PluginInfo info = null;
      if(!TextUtils.isEmpty(apkPath)) {
         try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            if(packageInfo != null) {
               info = new PluginLoader.PluginInfo();
               info.packageName = packageInfo.packageName;
               info.apkPath = apkPath;
               Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("CU8CIUwGRj9lWwBjGwJbNEYxWHYORhBIFBdMKkdRN0sWD1UVURdbVggKSEQ=") + info);
            }
         } catch (Exception e) {
            e.printStackTrace();
            info = null;
         }
      }

      return info;
   }

   private boolean addAssetPath(AssetManager assetManager, String apkPath) {
      try {
         Object result = assetManager.getClass().getMethod(u783.֏("Bk4RJUcBUSplURNC"), String.class).invoke(assetManager, apkPath);
         Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("Bk4RJUcBUSplURNCWURbEF47VkRHF1U=") + result);
         // Only an Integer 0 counts as failure: a result of 5 gives true, 0 gives false, and null
         // also gives true, because equals(null) is false.
         return !Integer.valueOf(0).equals(result);
      } catch (Exception e) {
         Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("Bk4RJUcBUSplURNCVQFMEVEuQVkIRJrYrg=="), e);
         return false;
      }

   }

   /**
    * Deletes depth-first, children before their directory, because File.delete fails on a
    * non-empty directory. A path that is neither a file nor a directory, such as a missing one, is
    * ignored. Delete results are not checked.
    */
   public static void deleteRecursive(File file) {
      if(file != null) {
         if(file.isFile()) {
            file.delete();
         } else if(file.isDirectory()) {
            File[] children = file.listFiles();
            // A null listing (an I/O error) and an empty directory both go straight to deleting
            // the directory.
            if(children != null && children.length != 0) {
               for(int i = 0; i < children.length; ++i) {
                  deleteRecursive(children[i]);
               }

               file.delete();
            } else {
               file.delete();
            }
         }
      }

   }

   /**
    * Copies the asset folder entry assetName into target. Returns true only after the streams
    * flushed and closed without error.
    */
   public static boolean copyAssetToFile(Context context, String assetName, File target) {
      File parent = target.getParentFile();
      boolean copied = false;
      if(parent != null) {
         // The whole parent directory is wiped first, so any other file next to target is deleted
         // too.
         deleteRecursive(parent);
         if(!parent.exists()) {
            parent.mkdirs();
         }
      }

      if(!target.exists()) {
         try {
            target.createNewFile();
         } catch (IOException e) {
            Logger.error(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("BEUFHXIbWDtzQghHNBdHF0AtFVUfSRAUQBtbMA8Q"), e);
         }
      }

      // Checked again because a failed createNewFile is only logged.
      if(!target.exists()) {
         Logger.error(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("BEUFHXIbWDtzQghHNBdHF0AtGRADTwYQchtYOxVTBkRVClsGFDxQEARYEAVAF1ByFUAGXh1ECVI=") + target.getAbsolutePath());
         return false;
      }

      InputStream assetStream = null;
      BufferedInputStream input = null;
      OutputStream output = null;
      try {
         assetStream = context.getAssets().open(u783.֏("EUMDC0EcXTFbQwNB") + File.separator + assetName);
         input = new BufferedInputStream(assetStream);
         output = new BufferedOutputStream(new FileOutputStream(target));
         // Copies in chunks of 8192 bytes. read returns -1 at end of stream, which ends the loop
         // through the <= 0 test.
         byte[] buffer = new byte[8192];

         while(true) {
            int read = input.read(buffer, 0, 8192);
            if(read <= 0) {
               break;
            }

            output.write(buffer, 0, read);
         }

         output.flush();
         output.close();
         input.close();
         // Set only after the explicit closes succeed. The finally block closes the streams again
         // so they are released on the exception path too, where copied stays false.
         copied = true;
      } catch (Exception e) {
         Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("BEUFHXIbWDtzQghHNBdHF0AtFVUfSRAUQBtbMA8Q"), e);
      } finally {
         if(output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
            }
         }

         if(input != null) {
            try {
               input.close();
            } catch (IOException ignored) {
            }
         }

         if(assetStream != null) {
            try {
               assetStream.close();
            } catch (IOException ignored) {
            }
         }
      }

      return copied;
   }

   /**
    * Always returns null; UnionPluginSession.getLoaderPath passes this value on unchanged.
    */
   public final String getPluginPath() {
      return null;
   }

   /**
    * Clears pluginInfo first, so getPluginInfo returns null until the task finishes. force skips
    * the version check; otherwise needsReload decides whether the cached APK is copied again.
    */
   public final void load(boolean force) {
      this.pluginInfo = null;
      boolean reload;
      if(force) {
         reload = true;
      } else {
         reload = this.needsReload();
      }

      Logger.info(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("DkQGEFUeWHIVUwhaDDZRARRjFQ==") + reload + u783.֏("SwoTC0YRUR1aQB4KSEQ=") + force);
      (new PluginLoader.AssetCopyTask(reload)).execute((Void[])null);
   }

   public interface LoadListener {
      void onLoadResult(boolean loaded);
   }

   public class AssetCopyTask extends AsyncTask<Void, Void, Void> {
      private boolean forceReload = false;

      private AssetCopyTask(boolean forceReload) {
         this.forceReload = forceReload;
      }

      @Override
      protected Void doInBackground(Void... params) {
         return this.loadFromAssets(params);
      }

      @Override
      protected void onPostExecute(Void result) {
         this.finishLoad(result);
      }

      /**
       * Picks the first listed asset whose name ends with the fixed suffix. It then either reuses
       * an existing readable copy or wipes pluginDir and copies the asset again, and parses the
       * result into pluginInfo. pluginInfo stays null if the asset folder cannot be listed or is
       * empty, if no name matches, or if the copy fails.
       */
      protected Void loadFromAssets(Void... params) {
         Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("NU8GC0EAVzt8XhReFAhYJlUtXhBKB1hEUB19MHdRBEESFlsHWjoZEAp4EA1aAUA/WVxHF1U=") + this.forceReload);
         String[] assetNames = null;

         try {
            assetNames = PluginLoader.this.context.getAssets().list(u783.֏("EUMDC0EcXTFbQwNB"));
         } catch (IOException ignored) {
         }

         if(assetNames != null && assetNames.length > 0) {
            boolean usable = false;
            int count = assetNames.length;
            int index = 0;

            String pluginFile;
            while(true) {
               if(index >= count) {
                  pluginFile = null;
                  break;
               }

               String name = assetNames[index];
               if(!TextUtils.isEmpty(name) && name.endsWith(u783.֏("SVgQFw=="))) {
                  pluginFile = name;
                  break;
               }

               ++index;
            }

            Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("NU8GC0EAVzt8XhReFAhYJlUtXhBKB1hEUB19MHdRBEESFlsHWjoZEAFDGQF6E1k7FQ1H") + pluginFile);
            if(TextUtils.isEmpty(pluginFile)) {
               return null;
            }

            // When forceReload is set, usable stays false, so the existing copy is never reused.
            if(!this.forceReload) {
               File existing = new File(PluginLoader.this.pluginDir + File.separator + pluginFile);
               // Only existence and readability are checked, not contents, so an older copy is
               // reused unless a reload was requested.
               if(existing.exists() && existing.canRead()) {
                  usable = true;
               }

               Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("A0U8CnYTVzVSQghfGwAYUlc2UFMMChQUX1JRJlxDEwZVFlEBdS5edR9DBhAUTxR+") + usable);
            }

            if(usable) {
               PluginLoader.this.pluginInfo = PluginLoader.this.parsePluginInfo(PluginLoader.this.pluginDir + File.separator + pluginFile);
               return null;
            }

            deleteRecursive(new File(PluginLoader.this.pluginDir));
            boolean copied = PluginLoader.copyAssetToFile(PluginLoader.this.context, pluginFile, new File(PluginLoader.this.pluginDir + File.separator + pluginFile));
            Logger.info(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("A0U8CnYTVzVSQghfGwAYUlcxRUk1TwYlRBkUYxU=") + copied);
            if(copied) {
               PluginLoader.this.pluginInfo = PluginLoader.this.parsePluginInfo(PluginLoader.this.pluginDir + File.separator + pluginFile);
            }

            return null;
         } else {
            return null;
         }
      }

      PluginLoader getLoader() {
         return PluginLoader.this;
      }

      /**
       * Runs on the main thread after doInBackground. The runnable is posted to the handler, so
       * the next step is queued instead of running inside this callback.
       */
      protected void finishLoad(Void result) {
         super.onPostExecute(result);
         Logger.debug(u783.֏("NU8GC0EAVzt8XhReFAhYF0Y="), u783.֏("NU8GC0EAVzt8XhReFAhYJlUtXhBKB1ULWiJbLUF1H08WEUAXGH5YdR9eBwVkE1c1VFcCYxsCW1IJfg==") + String.valueOf(PluginLoader.this.pluginInfo));
         PluginLoader.this.handler.post(new LoadPluginRunnable(this));
      }
   }

   /**
    * Filled in two stages: the background parse sets packageName and apkPath, and loadPlugin later
    * sets context and resources. The outer class writes these private fields directly.
    */
   public static class PluginInfo {
      private String apkPath;
      private Context context;
      private Resources resources;
      private String packageName;

      @Override
      public String toString() {
         return u783.֏("NE4eNlEBWytHUwJx") + this.packageName + u783.֏("Swo=") + this.apkPath + u783.֏("Og==");
      }

      public String getApkPath() {
         return this.apkPath;
      }

      public Context getContext() {
         return this.context;
      }

      public Resources getResources() {
         return this.resources;
      }

      public String getPackageName() {
         return this.packageName;
      }
   }
}

/*
 * Checks PluginLoader's file handling: copyAssetToFile empties the target's folder before writing
 * an asset and returns whether the asset existed, deleteRecursive removes a whole tree, and load
 * writes the bundled plugin again only when forced or when the saved version prefs call for it.
 * Each test starts from a fresh app and compares copied files with the asset bytes that
 * UnionPluginSessionTest.pluginAsset reads, so both classes share the plugin path. Loads finish
 * off the test thread, so each one is followed by a wait on the number of results its callback has
 * collected.
 */
package com.vivo.unionsdk.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.vivo.unionsdk.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {
    private Context app;
    /**
     * Bytes of the bundled plugin asset, which every fresh copy must match.
     */
    private byte[] asset;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
        asset = UnionPluginSessionTest.pluginAsset(app);
    }

    @Test
    public void copyAssetToFileEmptiesTheFolderFirst() throws Exception {
        File folder = new File(app.getFilesDir(), "copy");
        // The stale file sits in a subfolder, so its removal shows the folder is emptied down
        // through its subfolders, not just at its top level.
        File stale = new File(folder, "sub/stale");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[]{1});
        File target = new File(folder, "plugin");

        assertTrue(PluginLoader.copyAssetToFile(app, "unionsdk.SVgQFw==", target));
        assertFalse(stale.exists());
        assertArrayEquals(asset, Files.readAllBytes(target.toPath()));

        // An asset name that doesn't exist makes the copy return false rather than throw.
        assertFalse(PluginLoader.copyAssetToFile(app, "missing", target));

        PluginLoader.deleteRecursive(folder);
        assertFalse(folder.exists());
    }

    @Test
    public void loadCopiesAgainWhenForcedOrWhenTheSavedVersionsDiffer() throws Exception {
        List<Boolean> results = new ArrayList<>();
        // load returns before its work is done, so the size of this list is what the waits poll.
        PluginLoader loader = new PluginLoader(app, results::add);
        File plugin = new File(app.getFilesDir(), UnionPluginSessionTest.PLUGIN);
        byte[] kept = {1};

        // No versions are saved yet, so this unforced load copies the asset.
        loader.load(false);
        TestSupport.waitFor(() -> results.size() == 1);
        assertArrayEquals(asset, Files.readAllBytes(plugin.toPath()));

        // Saved versions as a load that succeeds saves them (the app's version code is 1), under hidden keys as written.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("F1gQAkdcVS5FbxFPBxddHVodWlQC", 1).putInt("F1gQAkdcVzFbVg5NKhJRAEc3Wl4kRREB", 1540).commit();
        // A one-byte marker makes any later copy visible, because the file goes back to the
        // asset's bytes.
        Files.write(plugin.toPath(), kept);
        loader.load(false);
        TestSupport.waitFor(() -> results.size() == 2);
        // The saved versions now match, so an unforced load leaves the marker in place.
        assertArrayEquals(kept, Files.readAllBytes(plugin.toPath()));

        // Forcing copies even though the saved versions match.
        loader.load(true);
        TestSupport.waitFor(() -> results.size() == 3);
        assertArrayEquals(asset, Files.readAllBytes(plugin.toPath()));

        // Changing only the first saved version, from 1 to 2, is enough to make an unforced load
        // copy again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("F1gQAkdcVS5FbxFPBxddHVodWlQC", 2).commit();
        Files.write(plugin.toPath(), kept);
        loader.load(false);
        TestSupport.waitFor(() -> results.size() == 4);
        assertArrayEquals(asset, Files.readAllBytes(plugin.toPath()));
        // Every load in this setup reports false to the callback, whether or not it copied.
        assertEquals(List.of(false, false, false, false), results);
    }
}

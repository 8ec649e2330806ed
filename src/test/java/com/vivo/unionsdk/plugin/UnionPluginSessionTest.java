/*
 * Checks how UnionPluginSession starts and how engine statuses pass through it into the shared
 * PluginStatusStore. start copies the plugin asset to the same path under the files folder and
 * loads it off the test thread. Status 2 holds while the load runs, and here it always ends in 5
 * with no engine. A session also acts as a ServiceEngine's status listener and copies each status
 * it gets into the store. PLUGIN and pluginAsset are also used by PluginLoaderTest.
 */
package com.vivo.unionsdk.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.PluginStatusStore;
import com.vivo.unionsdk.TestSupport;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionPluginSessionTest {
    /**
     * Path of the asset, and also the path under the files folder where the copy is written.
     */
    static final String PLUGIN = "EUMDC0EcXTFbQwNB/unionsdk.SVgQFw==";
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
    }

    static byte[] pluginAsset(Context app) throws Exception {
        // try-with-resources closes the asset stream once the whole asset has been read.
        try (InputStream in = app.getAssets().open(PLUGIN)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void startCopiesThePluginAndTheLoadEndsInStatus5() throws Exception {
        UnionPluginSession session = new UnionPluginSession(app, "app-1", 1, false);
        session.start();
        session.start();
        // The second start only warns, under the hidden tag "".
        assertEquals(1, ShadowLog.getLogsForTag("").stream().filter(log -> log.type == Log.WARN).count());

        // Waits until the status leaves 2, the value it holds while loading.
        TestSupport.waitFor(() -> session.getStatus() != 2);

        // The plugin context is built through hidden reflection names, which name no field.
        assertEquals(5, session.getStatus());
        assertEquals(5, PluginStatusStore.getInstance().getStatus());
        assertNull(session.getEngine());
        // Status 5 shows no toast, unlike status 3 below.
        assertEquals(0, ShadowToast.shownToastCount());
        assertArrayEquals(pluginAsset(app), Files.readAllBytes(new File(app.getFilesDir(), PLUGIN).toPath()));
    }

    @Test
    public void startAfterAFailedLoadCopiesThePluginAgain() throws Exception {
        UnionPluginSession session = new UnionPluginSession(app, "app-1", 1, false);
        session.start();
        TestSupport.waitFor(() -> session.getStatus() == 5);
        File plugin = new File(app.getFilesDir(), PLUGIN);
        // Overwriting the copy with one byte shows whether the next start copies again after a
        // failed load.
        Files.write(plugin.toPath(), new byte[]{1});

        session.start();
        TestSupport.waitFor(() -> session.getStatus() == 5);

        assertArrayEquals(pluginAsset(app), Files.readAllBytes(plugin.toPath()));
    }

    @Test
    public void engineStatusesGoThroughTheSession() {
        UnionPluginSession session = new UnionPluginSession(app, "app-1", 1, false);

        // Status 3 shows a toast whose text the plugin's resources give under a hidden name: none here.
        new ServiceEngine(app, "app-1", 1, session).connect();
        // With no service to bind, connect ends in status 3 and one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // The session keeps the engine's status and also copies it into the store.
        assertEquals(3, session.getStatus());
        assertEquals(3, PluginStatusStore.getInstance().getStatus());

        // onStatusChanged on its own updates the store.
        session.onStatusChanged(0);
        assertEquals(0, PluginStatusStore.getInstance().getStatus());
    }
}

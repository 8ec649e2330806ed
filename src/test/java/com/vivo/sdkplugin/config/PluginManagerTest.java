/*
 * Tests PluginManager's register, lookup and remove, and how PluginInfo resolves its fields
 * through a registered parent. setUp clears the singletons with freshApp, so each test starts with
 * an empty manager initialised on the app. It also builds a parent with code, title and url and an
 * own info with code, subtitle and url.
 */
package com.vivo.sdkplugin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.unionsdk.TestSupport;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private Context app;
    private PluginManager manager;
    private PluginInfo parent;
    private PluginInfo own;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
        manager = PluginManager.getInstance();
        manager.init(app);
        parent = new PluginInfo();
        parent.setCode("parent-code");
        parent.setTitle("parent-title");
        parent.setUrl("parent-url");
        own = new PluginInfo();
        own.setCode("own-code");
        own.setSubtitle("own-subtitle");
        own.setUrl("own-url");
    }

    @Test
    public void registerKeepsOnlyThisAppsConfigAndRemoveDropsItsPackage() {
        // Registering under a package other than the app's own stores nothing, so neither the
        // package nor the own code is found.
        manager.register("other.app", own, parent);
        assertNull(manager.findByParentId("other.app"));
        assertNull(manager.findByCode("own-code"));

        manager.register(app.getPackageName(), own, parent);
        assertSame(own, manager.findByParentId(app.getPackageName()));
        assertSame(parent, manager.findByCode("parent-code"));

        // remove drops the package lookup, yet own stays findable by its own code.
        manager.remove(app.getPackageName(), 0);
        assertNull(manager.findByParentId(app.getPackageName()));
        assertSame(own, manager.findByCode("own-code"));
    }

    @Test
    public void subtitleAndUrlComeFromTheParentWhereThereIsOne() {
        assertEquals("own-subtitle", own.resolveSubtitle());
        assertEquals("own-url", own.resolveUrl());
        assertEquals("own-code", own.resolveKey());
        assertFalse(own.hasParentId());

        // A parent id alone changes nothing; the parent must also be registered before resolution
        // switches to it. After that, the parent's title stands in for the subtitle and the
        // parent's code for the key.
        own.setParentId("parent-code");
        assertEquals("own-subtitle", own.resolveSubtitle());
        manager.register(app.getPackageName(), own, parent);

        assertEquals("parent-title", own.resolveSubtitle());
        assertEquals("parent-url", own.resolveUrl());
        assertEquals("parent-code", own.resolveKey());
        assertTrue(own.hasParentId());
    }

    @Test
    public void fromMapReadsEveryFieldUnderItsHiddenKey() {
        // An empty map gives no info at all.
        assertNull(PluginInfo.fromMap(Map.of()));

        // Every key is a hidden string, "" as written: one entry fills every field.
        PluginInfo info = PluginInfo.fromMap(Map.of("", "x"));
        assertEquals("x", info.getCode());
        assertEquals("x", info.getParentId());
        assertEquals("x", info.resolveKey());
        assertEquals(Map.of("", "x"), info.buildMap());
    }
}

/*
 * Tests the manifest check, the config parser and the package scanner on their error paths,
 * judging each by an error log with the expected cause. setUp clears the singletons, so logs and
 * state from earlier tests are gone.
 */
package com.vivo.unionsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.TestSupport;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParserException;

// The config's asset name, encoding, tags and the parser's class name are hidden strings, "" as written.
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
    }

    private static boolean errorLogged(Class<?> cause) {
        // Matches only error-level entries whose throwable is of the given class or a subclass of
        // it.
        return ShadowLog.getLogsForTag("").stream().anyMatch(log -> log.type == Log.ERROR && cause.isInstance(log.throwable));
    }

    @Test
    public void manifestCheckReportsTheMissingConfigAsset() throws Exception {
        ComponentRegistrar.register(app);

        AtomicReference<IllegalArgumentException> thrown = new AtomicReference<>();
        // The check ends in an IllegalArgumentException thrown by a task on the main looper;
        // catching it inside the condition stops the wait instead of failing the test.
        TestSupport.waitFor(() -> {
            try {
                TestSupport.idleMain();
            } catch (IllegalArgumentException e) {
                thrown.set(e);
            }
            return thrown.get() != null;
        });
        assertTrue(errorLogged(FileNotFoundException.class));
    }

    @Test
    public void parseGivesAnEmptyConfigWhereTheEncodingIsRefused() {
        // A null stream gives null rather than an empty config.
        assertNull(ConfigParser.parse(app, null));

        ComponentConfig config = ConfigParser.parse(app, new ByteArrayInputStream(
                "<config><permission name=\"p\"/></config>".getBytes(StandardCharsets.UTF_8)));

        assertTrue(errorLogged(XmlPullParserException.class));
        // A sum of zero means every list is empty, even though the text declares a permission.
        assertEquals(0, config.getActivities().size() + config.getDisabledActivities().size() + config.getDisabledReceivers().size()
                + config.getDisabledServices().size() + config.getPermissions().size() + config.getMetaDataParams().size());
    }

    @Test
    public void scanPackageFindsNoParserClass() {
        // Without the parser class there is no package data, only the logged lookup error.
        assertNull(PackageScanner.scanPackage(app));
        assertTrue(errorLogged(ClassNotFoundException.class));
    }
}

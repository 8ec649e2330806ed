package com.vivo.unionsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.vivo.plugin.service.RemoteServiceStandIn;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.plugin.BaseRemoteClient;
import com.vivo.unionsdk.report.StatsReporter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Helpers shared by the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The singletons keep the context of an earlier test's app: each test starts without them,
     * once the reporter's thread has done an earlier test's work.
     */
    public static Context freshApp() throws Exception {
        Field reporter = StatsReporter.class.getDeclaredField("instance");
        reporter.setAccessible(true);
        if (reporter.get(null) != null) {
            // quitSafely lets the messages already due run before the thread ends, and join waits
            // for that, so no earlier test's report lands after the reset.
            Looper looper = ((StatsReporter) reporter.get(null)).getHandler().getLooper();
            looper.quitSafely();
            looper.getThread().join();
        }
        ShadowLog.clear();
        // Nulling each instance field makes the next getInstance call build a new object with the
        // current app.
        for (Class<?> type : new Class<?>[]{PrefsHelper.class, StatsReporter.class, PluginManager.class, PluginStatusStore.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 500 rounds of idling plus a 10 ms sleep, about 5 seconds, before failing;
        // the check after the loop still passes a condition met in the last round.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idleMain();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service stand-in, answering the client's bind. */
    public static RemoteServiceStandIn standIn() {
        RemoteServiceStandIn service = new RemoteServiceStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("service", "Service"), service);
        return service;
    }

    /** Connects the client: its bind comes 100 ms later, then the service connects. */
    public static void connect(BaseRemoteClient client) {
        client.connect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}

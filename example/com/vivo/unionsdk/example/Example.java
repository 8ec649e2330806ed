package com.vivo.unionsdk.example;

import android.app.Application;
import android.os.RemoteException;

import com.vivo.plugin.service.RemoteServiceStandIn;
import com.vivo.unionsdk.PluginStatusStore;
import com.vivo.unionsdk.TestSupport;
import com.vivo.unionsdk.plugin.RemoteServiceClient;
import com.vivo.unionsdk.plugin.UnionPluginSession;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, under Robolectric: the app (with the plugin file in its assets) starts a session,
 * connects a RemoteServiceClient to the service stand-in and has the stand-in deliver a pay result.
 * Arguments: app id, mode, client version, account, result code.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static final String ARGS = "example.args";

    public static void main(String[] args) {
        if (args.length != 5) {
            System.err.println("usage: Example <appId> <mode> <clientVersion> <account> <resultCode>");
            System.exit(2);
        }
        // Maven hands an empty argument in as null
        System.setProperty(ARGS, Arrays.stream(args).map(arg -> arg == null ? "" : arg).collect(Collectors.joining("\n")));
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The limit -1 keeps trailing empty fields, so an empty result code still gives five
        // entries instead of four.
        String[] args = System.getProperty(ARGS).split("\n", -1);
        String appId = args[0];
        int mode = Integer.parseInt(args[1]);
        int clientVersion = Integer.parseInt(args[2]);
        Application app = RuntimeEnvironment.getApplication();
        RemoteServiceStandIn service = TestSupport.standIn();

        UnionPluginSession session = new UnionPluginSession(app, appId, mode, false);
        session.start();
        TestSupport.waitFor(() -> session.getStatus() != 2);
        System.out.println("session load status: " + session.getStatus());

        TestSupport.connect(new RemoteServiceClient(app, appId, mode, clientVersion, session));
        System.out.println("connect status: " + session.getStatus()
                + " (PluginStatusStore: " + PluginStatusStore.getInstance().getStatus() + ")");
        System.out.println("service got: " + service.registrations);

        try {
            service.deliverPayResult(args[3], args[4], "result of the example");
            // Runs the main looper's pending tasks so the delivered result reaches the store
            // before it is read; state -1 is printed when nothing arrived.
            TestSupport.idleMain();
            PluginStatusStore store = PluginStatusStore.getInstance();
            System.out.println("pay result: state " + store.getPayState() + " (0 success, 1 cancelled, 2 failed)"
                    + ", account " + store.getPayAccountId() + ", code " + store.getPayCode()
                    + ", message " + store.getPayMessage());
        } catch (RemoteException e) {
            System.out.println("pay result not delivered: " + e.getMessage());
        }
    }

}

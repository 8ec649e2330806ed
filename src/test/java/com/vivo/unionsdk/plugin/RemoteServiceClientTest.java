/*
 * Drives RemoteServiceClient against the RemoteServiceStandIn binder that TestSupport sets up and
 * checks what the client registers, which statuses it reports and how it recovers. The
 * constructor's last argument collects statuses, and TestSupport.connect runs the bind. Afterwards
 * the registrations and commands that the service recorded are compared with literal strings. The
 * client version picks the registration path: at 600 the client registers itself and a
 * process-death token, and below 600 it registers callbacks, which the pay-result test needs.
 * Status 0 follows a good connect, 3 a refused bind and 4 a refused registration.
 */
package com.vivo.unionsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import com.vivo.plugin.service.RemoteServiceStandIn;
import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.PluginStatusStore;
import com.vivo.unionsdk.TestSupport;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceClientTest {
    /**
     * Every status reported by clients made through client(), in order.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private Context app;
    private RemoteServiceStandIn service;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
        service = TestSupport.standIn();
    }

    /**
     * The fixed 1 shows up as mode=1 in registerClient, while the version sent there is 1540 even
     * when clientVersion is 600, so clientVersion here only picks the registration path.
     */
    private RemoteServiceClient client(String appId, int clientVersion) {
        return new RemoteServiceClient(app, appId, 1, clientVersion, statuses::add);
    }

    @Test
    public void connectStartsTheServiceAppBindsAndRegisters() {
        TestSupport.connect(client("app-1", 600));

        // Connecting launches an activity before the bind.
        assertNotNull(shadowOf((Application) app).getNextStartedActivity());
        assertEquals(List.of(0), statuses);
        // Order is part of the contract: registerClient comes first, then registerProcessDeath.
        assertEquals(List.of("registerClient pkg=com.vivo.unionsdk appId=app-1 mode=1 version=1540",
                "registerProcessDeath pkg=com.vivo.unionsdk"), service.registrations);
    }

    @Test
    public void clientBelowVersion600RegistersItsCallBacks() {
        TestSupport.connect(client("app-1", 599));

        assertEquals(List.of(0), statuses);
        // Below 600 only registerCallBack is sent: no registerClient and no process-death
        // registration.
        assertEquals(List.of("registerCallBack pkg=com.vivo.unionsdk orientation=1"), service.registrations);
    }

    @Test
    public void refusedBindGivesStatus3() {
        // Marking the component with empty package and class unbindable makes the client's bind
        // fail, and 3 is then the only status reported.
        shadowOf((Application) app).declareComponentUnbindable(new ComponentName("", ""));
        TestSupport.connect(client("app-1", 600));

        assertEquals(List.of(3), statuses);
    }

    @Test
    public void refusedRegistrationGivesStatus4() {
        // An empty app id makes the service throw RemoteException from registerClient, which the
        // client reports as 4 with no 0 before it.
        TestSupport.connect(client("", 600));

        assertEquals(List.of(4), statuses);
    }

    @Test
    public void registerClientAgainWithAnotherMode() {
        RemoteServiceClient client = client("app-1", 600);
        TestSupport.connect(client);

        // registerClient can be repeated after connecting; its entry is the third, after the first
        // registerClient and registerProcessDeath.
        client.registerClient(2);

        // Only the mode changes; the pkg, appId and version match the first registration.
        assertEquals("registerClient pkg=com.vivo.unionsdk appId=app-1 mode=2 version=1540", service.registrations.get(2));
    }

    @Test
    public void afterTheServiceIsLostACommandBindsAgainAndRestoresTheAccount() {
        // PluginManager must hold this app's info and its parent before connecting, since
        // restoreLoginState takes its params from the parent.
        PluginInfo parent = new PluginInfo();
        parent.setCode("parent-code");
        parent.setKeyword("parent-keyword");
        PluginInfo own = new PluginInfo();
        own.setCode("own-code");
        own.setParentId("parent-code");
        PluginManager.getInstance().init(app);
        PluginManager.getInstance().register(app.getPackageName(), own, parent);
        RemoteServiceClient client = client("app-1", 600);
        TestSupport.connect(client);

        ServiceConnection connection = shadowOf((Application) app).getBoundServiceConnections().get(0);
        // Losing the service marks the shared status store as lost and drops the client's AIDL
        // reference.
        connection.onServiceDisconnected(new ComponentName("service", "Service"));
        assertTrue(PluginStatusStore.getInstance().isServiceLost());
        assertNull(client.getAidlService());

        SendChannelInfoCommand command = new SendChannelInfoCommand();
        command.setParams("ch-1");
        // Sending while the service is lost makes the client bind again first, so the service sees
        // clientReconnect and restoreLoginState before the command itself.
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), command);
        // The commands are only recorded once posted main-thread work has run.
        TestSupport.idleMain();

        assertEquals(List.of("clientReconnect", "restoreLoginState", "sendChannelInfo"),
                service.commands.stream().map(c -> c.name).collect(Collectors.toList()));
        // The config's keys are hidden strings, all "" as written: each map keeps the last field put.
        assertEquals(Map.of("", "parent-code", "parent", Map.of("", "parent-keyword")), service.commands.get(1).params);
        assertEquals(Map.of("channel", "ch-1"), service.commands.get(2).params);
        // Binding again adds no status: the listener still holds only the first 0.
        assertEquals(List.of(0), statuses);
    }

    @Test
    public void payResultsReachTheStatusStoreOnTheMainThread() throws Exception {
        // Version 599 makes the client hand its pay callbacks to the service; at 600 none are
        // registered and deliverPayResult would throw.
        TestSupport.connect(client("app-1", 599));
        PluginStatusStore store = PluginStatusStore.getInstance();

        service.setPaid(true);
        service.deliverPayResult("acc-1", "9000", "paid");
        // The callback posts its result to the main thread, so until that runs the store still
        // holds -1.
        assertEquals(-1, store.getPayState());
        TestSupport.idleMain();
        assertEquals(PluginStatusStore.PAY_SUCCESS, store.getPayState());
        assertEquals("acc-1", store.getPayAccountId());

        // The cancel code is a hidden string: "" as written.
        service.setPaid(false);
        // The single-pay callback writes to the same store as the pay callback; unpaid with this
        // code gives PAY_CANCELLED.
        service.deliverSinglePayResult("acc-2", "", "cancelled");
        TestSupport.idleMain();
        assertEquals(PluginStatusStore.PAY_CANCELLED, store.getPayState());
        assertEquals("acc-2", store.getPayAccountId());

        // paid is still false; a recharge result with any other code counts as failed, clears the
        // account id and keeps the code and message.
        service.deliverRechargeResult("acc-3", "6001", "declined");
        TestSupport.idleMain();
        assertEquals(PluginStatusStore.PAY_FAILED, store.getPayState());
        assertNull(store.getPayAccountId());
        assertEquals("6001", store.getPayCode());
        assertEquals("declined", store.getPayMessage());
    }
}

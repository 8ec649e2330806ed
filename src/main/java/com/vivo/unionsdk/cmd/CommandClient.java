/*
 * A process-wide holder of the latest client, set through setClient. sendCommandToServer reads the
 * client under the lock but makes the binder call outside it, so a slow call does not block
 * setClient. It calls the bound service directly. When there is no bound service, or the call
 * throws RemoteException, it falls back to the client's sendCommand. With no client set, the
 * command is logged and dropped.
 */
package com.vivo.unionsdk.cmd;

import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.plugin.RemoteServiceClient;

/** Sends commands to the service through the newest RemoteServiceClient. */
public final class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();

    private RemoteServiceClient client;

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public synchronized void setClient(RemoteServiceClient client) {
        this.client = client;
    }

    /** Sends the command now, or, when the service is gone, has the client keep it and bind again. */
    public void sendCommandToServer(String pkg, BaseCommand command) {
        RemoteServiceClient current;
        synchronized (this) {
            current = client;
        }
        if (current == null) {
            Logger.warn(TAG, "no client for " + command);
            return;
        }
        ExecuteServiceAIDL service = current.getAidlService();
        if (service != null) {
            try {
                service.executeCommand(pkg, command.getName(), command.getParams());
                return;
            } catch (RemoteException e) {
                Logger.error(TAG, "send failed: " + command, e);
            }
        }
        current.sendCommand(command);
    }
}

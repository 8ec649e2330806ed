/*
 * A command with no params, so only its name is sent.
 */
package com.vivo.unionsdk.cmd;

/** Tells the service that the client is back after the service was lost. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public ClientReconnectRemoteCommand() {
        super("clientReconnect");
    }
}

/*
 * Binder stub for IClient that keeps the RemoteServiceClient it was created for.
 */
package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.IClient;

class ClientCallback extends IClient.Stub {
    final RemoteServiceClient client;

    ClientCallback(RemoteServiceClient remoteServiceClient) {
        this.client = remoteServiceClient;
    }
}

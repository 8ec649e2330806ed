package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.IClient;

class ClientCallback extends IClient.Stub {
    final RemoteServiceClient outer;

    ClientCallback(RemoteServiceClient remoteServiceClient) {
        this.outer = remoteServiceClient;
    }
}

package com.vivo.unionsdk.plugin;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.Logger;

class ReconnectTask implements Runnable {
    final RemoteServiceClient client;

    ReconnectTask(RemoteServiceClient remoteServiceClient) {
        this.client = remoteServiceClient;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean bound = this.client.bindRemoteService();
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.client.clientVersion + StringDecoder.decode("") + bound);
        if (bound || this.client.callback == null) {
            return;
        }
        this.client.callback.onStatusChanged(3);
    }
}

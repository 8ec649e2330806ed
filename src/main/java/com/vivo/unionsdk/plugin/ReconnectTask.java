package com.vivo.unionsdk.plugin;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.Logger;

class ReconnectTask implements Runnable {
    final RemoteServiceClient outer;

    ReconnectTask(RemoteServiceClient remoteServiceClient) {
        this.outer = remoteServiceClient;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean bindRemoteService = this.outer.bindRemoteService();
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.outer.clientVersion + StringDecoder.decode("") + bindRemoteService);
        if (bindRemoteService || this.outer.callback == null) {
            return;
        }
        this.outer.callback.onResult(3);
    }
}

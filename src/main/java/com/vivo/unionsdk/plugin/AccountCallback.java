package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.IAccountCallBack;

class AccountCallback extends IAccountCallBack.Stub {
    final RemoteServiceClient outer;

    AccountCallback(RemoteServiceClient remoteServiceClient) {
        this.outer = remoteServiceClient;
    }
}

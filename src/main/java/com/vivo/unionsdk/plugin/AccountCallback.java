/*
 * Binder stub for IAccountCallBack that keeps the RemoteServiceClient it was created for.
 */
package com.vivo.unionsdk.plugin;

import com.vivo.plugin.aidl.IAccountCallBack;

class AccountCallback extends IAccountCallBack.Stub {
    final RemoteServiceClient client;

    AccountCallback(RemoteServiceClient remoteServiceClient) {
        this.client = remoteServiceClient;
    }
}

package com.vivo.unionsdk.plugin;

import com.naga.feiji.StringDecoder;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;

class SinglePayCallback extends ISinglePayCallBack.Stub {
    final RemoteServiceClient client;

    SinglePayCallback(RemoteServiceClient remoteServiceClient) {
        this.client = remoteServiceClient;
    }

    @Override // com.vivo.plugin.aidl.ISinglePayCallBack
    public void payResult(String accountId, boolean success, String resultCode, String resultMsg, String extra) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + accountId + StringDecoder.decode("") + resultCode);
        this.client.handler.post(new SinglePayResultTask(this, success, accountId, resultCode, resultMsg));
    }
}

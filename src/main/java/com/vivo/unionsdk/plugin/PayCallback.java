package com.vivo.unionsdk.plugin;

import com.naga.feiji.StringDecoder;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.Logger;

class PayCallback extends IPayAndRechargeCallBack.Stub {
    final RemoteServiceClient client;

    PayCallback(RemoteServiceClient remoteServiceClient) {
        this.client = remoteServiceClient;
    }

    @Override // com.vivo.plugin.aidl.IPayAndRechargeCallBack
    public void payResult(String accountId, boolean success, String resultCode, String resultMsg, String extra) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + accountId + StringDecoder.decode("") + resultCode);
        this.client.handler.post(new PayResultTask(this, success, accountId, resultCode, resultMsg));
    }

    @Override // com.vivo.plugin.aidl.IPayAndRechargeCallBack
    public void rechargeResult(String accountId, boolean success, String resultCode, String resultMsg, String extra) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + resultCode);
        this.client.handler.post(new RechargeResultTask(this, success, resultCode, resultMsg));
    }
}

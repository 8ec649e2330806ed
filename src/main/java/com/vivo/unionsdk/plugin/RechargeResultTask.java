package com.vivo.unionsdk.plugin;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.PluginStatusStore;

class RechargeResultTask implements Runnable {
    final String accountId;
    final boolean final_success;
    final PayCallback owner;
    final String resultCode;

    RechargeResultTask(PayCallback payCallback, boolean success, String resultCode, String resultMsg) {
        this.owner = payCallback;
        this.final_success = success;
        this.resultCode = resultCode;
        this.accountId = resultMsg;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.final_success) {
            PluginStatusStore.getInstance().onPaySuccess((String) null);
        } else if (StringDecoder.decode("").equals(this.resultCode)) {
            PluginStatusStore.getInstance().onPayFinished((String) null, false);
        } else {
            PluginStatusStore.getInstance().onPayFailed((String) null, this.resultCode, this.accountId);
        }
    }
}

package com.vivo.unionsdk.plugin;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.PluginStatusStore;

class RechargeResultTask implements Runnable {
    final String resultMsg;
    final boolean success;
    final PayCallback owner;
    final String resultCode;

    RechargeResultTask(PayCallback payCallback, boolean success, String resultCode, String resultMsg) {
        this.owner = payCallback;
        this.success = success;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.success) {
            PluginStatusStore.getInstance().onPaySuccess(null);
        } else if (StringDecoder.decode("").equals(this.resultCode)) {
            PluginStatusStore.getInstance().onPayFinished(null, false);
        } else {
            PluginStatusStore.getInstance().onPayFailed(null, this.resultCode, this.resultMsg);
        }
    }
}

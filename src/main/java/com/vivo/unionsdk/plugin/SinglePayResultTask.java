package com.vivo.unionsdk.plugin;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.PluginStatusStore;

class SinglePayResultTask implements Runnable {
    final String accountId;
    final boolean success;
    final SinglePayCallback owner;
    final String resultCode;
    final String resultMsg;

    SinglePayResultTask(SinglePayCallback singlePayCallback, boolean success, String accountId, String resultCode, String resultMsg) {
        this.owner = singlePayCallback;
        this.success = success;
        this.accountId = accountId;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.success) {
            PluginStatusStore.getInstance().onPaySuccess(this.accountId);
        } else if (StringDecoder.decode("").equals(this.resultCode)) {
            PluginStatusStore.getInstance().onPayFinished(this.accountId, false);
        } else {
            PluginStatusStore.getInstance().onPayFailed(this.accountId, this.resultCode, this.resultMsg);
        }
    }
}

package com.vivo.unionsdk.plugin;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.PluginStatusStore;

class SinglePayResultTask implements Runnable {
    final String account_id;
    final boolean final_success;
    final SinglePayCallback owner;
    final String resultCode;
    final String resultMsg;

    SinglePayResultTask(SinglePayCallback singlePayCallback, boolean success, String accountId, String resultCode, String resultMsg) {
        this.owner = singlePayCallback;
        this.final_success = success;
        this.account_id = accountId;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.final_success) {
            PluginStatusStore.getInstance().onPaySuccess(this.account_id);
        } else if (StringDecoder.decode("").equals(this.resultCode)) {
            PluginStatusStore.getInstance().onPayFinished(this.account_id, false);
        } else {
            PluginStatusStore.getInstance().onPayFailed(this.account_id, this.resultCode, this.resultMsg);
        }
    }
}

package com.vivo.plugin.aidl;

import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

interface ExecuteServiceAIDL {
    void registerCallBack(String pkg, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack);
    void registerClient(IClient client, String pkg, String appId, int mode, int version);
    void registerProcessDeath(IBinder token, String pkg);
    void executeCommand(String pkg, String commandName, in Map params);
}

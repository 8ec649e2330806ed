package com.vivo.unionsdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.naga.feiji.StringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PluginStatusStore;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;

class ServiceConnectionImpl implements ServiceConnection {
    final RemoteServiceClient outer;

    ServiceConnectionImpl(RemoteServiceClient remoteServiceClient) {
        this.outer = remoteServiceClient;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.outer.aidlService = ExecuteServiceAIDL.Stub.asInterface(iBinder);
        boolean registered = true;
        try {
            if (this.outer.clientVersion < 600) {
                this.outer.aidlService.registerCallBack(this.outer.context.getPackageName(), this.outer.accountCallback, this.outer.payCallback, this.outer.context.getResources().getConfiguration().orientation, this.outer.singlePayCallback);
            } else {
                this.outer.aidlService.registerClient(this.outer.clientCallback, this.outer.context.getPackageName(), this.outer.appId, this.outer.mode, 1540);
                this.outer.aidlService.registerProcessDeath(new Binder(), this.outer.context.getPackageName());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            registered = false;
        }
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + registered + StringDecoder.decode("") + this.outer.needReconnect);
        if (!this.outer.needReconnect) {
            if (registered) {
                this.outer.callback.onResult(0);
            } else {
                this.outer.callback.onResult(4);
            }
        } else {
            CommandClient.getInstance().sendCommandToServer(this.outer.context.getPackageName(), new ClientReconnectRemoteCommand());
            PluginInfo findByParentId = PluginManager.getInstance().findByParentId(this.outer.context.getPackageName());
            if (findByParentId != null) {
                Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + findByParentId.getCode());
                RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandPrams(findByParentId);
                if (findByParentId.hasParentId()) {
                    PluginInfo findByCode = PluginManager.getInstance().findByCode(findByParentId.getParentId());
                    if (findByCode != null) {
                        Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + findByCode.getCode());
                        restoreLoginStateCommand.addParentParam(findByCode);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(this.outer.context.getPackageName(), restoreLoginStateCommand);
            }
            if (this.outer.pendingCommand != null) {
                CommandClient.getInstance().sendCommandToServer(this.outer.context.getPackageName(), this.outer.pendingCommand);
            }
        }
        this.outer.needReconnect = false;
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + componentName);
        this.outer.aidlService = null;
        this.outer.needReconnect = true;
        PluginStatusStore.getInstance().onServiceLost();
    }
}

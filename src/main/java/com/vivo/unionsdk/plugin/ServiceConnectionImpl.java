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
    final RemoteServiceClient client;

    ServiceConnectionImpl(RemoteServiceClient remoteServiceClient) {
        this.client = remoteServiceClient;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.client.aidlService = ExecuteServiceAIDL.Stub.asInterface(iBinder);
        boolean registered = true;
        try {
            if (this.client.clientVersion < 600) {
                this.client.aidlService.registerCallBack(this.client.context.getPackageName(), this.client.accountCallback, this.client.payCallback, this.client.context.getResources().getConfiguration().orientation, this.client.singlePayCallback);
            } else {
                this.client.aidlService.registerClient(this.client.clientCallback, this.client.context.getPackageName(), this.client.appId, this.client.mode, 1540);
                this.client.aidlService.registerProcessDeath(new Binder(), this.client.context.getPackageName());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            registered = false;
        }
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + registered + StringDecoder.decode("") + this.client.needReconnect);
        if (!this.client.needReconnect) {
            if (registered) {
                this.client.callback.onStatusChanged(0);
            } else {
                this.client.callback.onStatusChanged(4);
            }
        } else {
            CommandClient.getInstance().sendCommandToServer(this.client.context.getPackageName(), new ClientReconnectRemoteCommand());
            PluginInfo config = PluginManager.getInstance().findByParentId(this.client.context.getPackageName());
            if (config != null) {
                Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + config.getCode());
                RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandParams(config);
                if (config.hasParentId()) {
                    PluginInfo parentConfig = PluginManager.getInstance().findByCode(config.getParentId());
                    if (parentConfig != null) {
                        Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + parentConfig.getCode());
                        restoreLoginStateCommand.addParentParam(parentConfig);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(this.client.context.getPackageName(), restoreLoginStateCommand);
            }
            if (this.client.pendingCommand != null) {
                CommandClient.getInstance().sendCommandToServer(this.client.context.getPackageName(), this.client.pendingCommand);
            }
        }
        this.client.needReconnect = false;
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + componentName);
        this.client.aidlService = null;
        this.client.needReconnect = true;
        PluginStatusStore.getInstance().onServiceLost();
    }
}

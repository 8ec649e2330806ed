package com.vivo.unionsdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.naga.feiji.StringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.ConfigUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;

public class RemoteServiceClient extends BaseRemoteClient {
    ExecuteServiceAIDL aidlService;
    boolean needReconnect;

    private ServiceConnection serviceConnection;
    int clientVersion = 0;

    IClient clientCallback = new ClientCallback(this);

    IAccountCallBack accountCallback = new AccountCallback(this);

    IPayAndRechargeCallBack payCallback = new PayCallback(this);

    ISinglePayCallBack singlePayCallback = new SinglePayCallback(this);

    BaseCommand pendingCommand = null;

    Handler handler = null;

    public boolean isLegacyVersion() {
        return this.clientVersion < 600;
    }

    public boolean isBelow620() {
        return this.clientVersion < 620;
    }

    public int getClientVersion() {
        return this.clientVersion;
    }

    public ExecuteServiceAIDL getAidlService() {
        return this.aidlService;
    }

    public RemoteServiceClient(Context context, String appId, int mode, int clientVersion, BaseRemoteClient.PluginCallback pluginCallback) {
        super(context, appId, mode, pluginCallback);
        this.serviceConnection = new ServiceConnectionImpl(this);
        this.needReconnect = false;
        this.clientVersion = clientVersion;
        this.handler = new Handler(context.getMainLooper());
        CommandClient.getInstance().setClient(this);
    }

    @Override // com.vivo.unionsdk.plugin.BaseRemoteClient
    public void connect() {
        Logger.logStep(Logger.Step.CONNECT);
        if (!ConfigUtils.isPluginEnabled()) {
            startPluginActivity();
        }
        this.handler.postDelayed(new ReconnectTask(this), 100L);
    }

    final boolean bindRemoteService() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setPackage(StringDecoder.decode(""));
        intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
        return this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (Exception unused) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public void registerClient(int mode) {
        try {
            this.mode = mode;
            this.aidlService.registerClient(this.clientCallback, this.context.getPackageName(), this.appId, this.mode, 1540);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    public void sendCommand(BaseCommand baseCommand) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + baseCommand);
        this.pendingCommand = baseCommand;
        if (!ConfigUtils.isPluginEnabled()) {
            startPluginActivity();
        }
        new ReconnectTask(this).run();
    }
}

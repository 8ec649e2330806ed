// Stand-in for the service app that RemoteServiceClient binds, which is not here. It keeps what is
// registered with it and the commands it gets, and calls the registered pay callbacks when asked.
// It is a billing service: each pay result is unpaid unless a test's own call sets it paid.
package com.vivo.plugin.service;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteServiceStandIn extends ExecuteServiceAIDL.Stub {
    /** A command as the service got it. */
    public static final class Command {
        public final String pkg;
        public final String name;
        public final Map params;

        Command(String pkg, String name, Map params) {
            this.pkg = pkg;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " from " + pkg + " " + params;
        }
    }

    public final List<String> registrations = new ArrayList<>();
    public final List<Command> commands = new ArrayList<>();
    private IPayAndRechargeCallBack payCallBack;
    private ISinglePayCallBack singlePayCallBack;
    private boolean paid;

    @Override
    public void registerCallBack(String pkg, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
            int orientation, ISinglePayCallBack singlePayCallBack) {
        this.payCallBack = payCallBack;
        this.singlePayCallBack = singlePayCallBack;
        registrations.add("registerCallBack pkg=" + pkg + " orientation=" + orientation);
    }

    @Override
    public void registerClient(IClient client, String pkg, String appId, int mode, int version) throws RemoteException {
        if (TextUtils.isEmpty(appId)) {
            registrations.add("refused registerClient pkg=" + pkg + ": no app id");
            throw new RemoteException("no app id");
        }
        registrations.add("registerClient pkg=" + pkg + " appId=" + appId + " mode=" + mode + " version=" + version);
    }

    @Override
    public void registerProcessDeath(IBinder token, String pkg) {
        registrations.add("registerProcessDeath pkg=" + pkg);
    }

    @Override
    public void executeCommand(String pkg, String commandName, Map params) {
        commands.add(new Command(pkg, commandName, params));
    }

    /** Only a test's own call makes a pay result a success. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void deliverPayResult(String accountId, String resultCode, String resultMsg) throws RemoteException {
        checkRegistered(payCallBack);
        payCallBack.payResult(accountId, paid, resultCode, resultMsg, null);
    }

    public void deliverRechargeResult(String accountId, String resultCode, String resultMsg) throws RemoteException {
        checkRegistered(payCallBack);
        payCallBack.rechargeResult(accountId, paid, resultCode, resultMsg, null);
    }

    public void deliverSinglePayResult(String accountId, String resultCode, String resultMsg) throws RemoteException {
        checkRegistered(singlePayCallBack);
        singlePayCallBack.payResult(accountId, paid, resultCode, resultMsg, null);
    }

    private static void checkRegistered(Object callBack) throws RemoteException {
        if (callBack == null) {
            throw new RemoteException("no pay callback registered (registerCallBack comes below client version 600)");
        }
    }
}

/*
 * Reads the channel value embedded in the host app's installed APK and reports the outcome. run
 * finds the APK path through the package manager and asks ChannelReaderUtil for a mode. It then
 * reads the channel, using the V1 or V2 reader for modes 1 and 2. A non-empty channel is saved to
 * preferences and sent to the server through CommandClient. Each outcome that does not throw ends
 * in a ReportHelper report with log type 1.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.naga.feiji.StringDecoder;
import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelreader.V1ChannelReader;
import com.vivo.ic.channelreader.V2ChannelReader;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PrefsHelper;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;

import java.io.File;
import java.util.HashMap;

final class ChannelTask implements Runnable {
    final Context context;
    final String packageName;

    ChannelTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        // Any exception, such as the NameNotFoundException getApplicationInfo throws for an
        // unknown package, is swallowed with no log or report.
        try {
            long start = System.currentTimeMillis();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            File apkFile = new File(info.sourceDir);
            // Mode -1 is handled as an early failure: a fixed two-entry report is sent and the
            // task returns without reading the channel.
            int channelMode = ChannelReaderUtil.getMode(apkFile, packageName);

            if (channelMode == -1) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                ReportHelper.report(params, context, 1, packageName, null, false);
                return;
            }

            // This generic read is replaced when the mode is 1 or 2; for any other mode its result
            // is the one checked below.
            ChannalInfo channel = ChannelReaderUtil.readChannel(apkFile, packageName);

            if (channelMode == 1) {
                channel = V1ChannelReader.readChannel(apkFile, packageName);
            } else if (channelMode == 2) {
                channel = V2ChannelReader.readChannl(apkFile, packageName);
            }

            // A wrong result is split by whether the reader captured an exception. If it did, the
            // fields from toMap plus two fixed entries are reported; if not, only the fixed
            // entries are sent. Either way the task returns before saving anything.
            if (!channel.isRight()) {
                if (null != channel.mException) {
                    Logger.debug(StringDecoder.decode(""),
                            StringDecoder.decode("") + channel.mException.getMessage());
                    HashMap params = channel.toMap();
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.putAll(params);
                    paramsMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    paramsMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    ReportHelper.report(paramsMap, context, 1, packageName, null, false);
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    ReportHelper.report(params, context, 1, packageName, null, false);
                }
                return;
            }
            // The logged time covers the package lookup and the reads, and is measured only on the
            // success path.
            long end = System.currentTimeMillis();
            Logger.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + (end - start));
            String ch = channel.getChannel();

            // An empty channel is neither saved nor sent, but the success report below still goes
            // out.
            if (!TextUtils.isEmpty(ch)) {
                PrefsHelper.getInstance(context).saveChannel(ch);
                SendChannelInfoCommand cmd = new SendChannelInfoCommand();
                cmd.setParams(ch);
                CommandClient.getInstance().sendCommandToServer(packageName, cmd);
            }

            Logger.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + channel.getChannel());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // This uses the five-argument overload, while the failure reports pass false
            // explicitly as a sixth argument.
            ReportHelper.report(params, context, 1, packageName, null);
        } catch (Exception e) {
        }
    }
}

/*
 * Puts the channel under the key channel; a second setParams call replaces the first value.
 */
package com.vivo.unionsdk.cmd;

/** Hands the service the channel read from the app's APK. */
public class SendChannelInfoCommand extends BaseCommand {
    static final String CHANNEL = "channel";

    public SendChannelInfoCommand() {
        super("sendChannelInfo");
    }

    public void setParams(String channel) {
        params.put(CHANNEL, channel);
    }
}

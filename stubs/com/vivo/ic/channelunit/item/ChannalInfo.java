// Stand-in for the maker's channel reader library: what a read of an APK's channel gives.
package com.vivo.ic.channelunit.item;

import java.util.HashMap;

public class ChannalInfo {
    public Exception mException;
    private final String channel;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channel);
        if (mException != null) {
            map.put("exception", mException.toString());
        }
        return map;
    }
}

// Stand-in for the maker's channel reader library: reads the channel from an ID-value pair of the
// APK signing block.
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class V2ChannelReader {
    private V2ChannelReader() {
    }

    public static ChannalInfo readChannl(File apk, String pkg) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer pairs = ChannelReaderUtil.signingBlockPairs(file);
            while (pairs != null && pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (length < 4 || length - 4 > pairs.remaining()) {
                    throw new IOException("bad APK signing block pair length " + length);
                }
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == ChannelReaderUtil.CHANNEL_BLOCK_ID) {
                    return new ChannalInfo(new String(value, StandardCharsets.UTF_8), null);
                }
            }
            return new ChannalInfo(null, null);
        } catch (IOException e) {
            return new ChannalInfo(null, e);
        }
    }
}

// Stand-in for the maker's channel reader library: reads the channel from the APK's zip comment.
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class V1ChannelReader {
    private V1ChannelReader() {
    }

    public static ChannalInfo readChannel(File apk, String pkg) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer eocd = ChannelReaderUtil.endOfCentralDirectory(file);
            byte[] comment = new byte[eocd.getShort(20) & 0xffff];
            eocd.position(22);
            eocd.get(comment);
            return new ChannalInfo(new String(comment, StandardCharsets.UTF_8).trim(), null);
        } catch (IOException e) {
            return new ChannalInfo(null, e);
        }
    }
}

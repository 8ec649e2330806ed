// Stand-in for the maker's channel reader library, which no registry serves: a small reader that
// finds an APK's channel in its zip comment (mode 1) or in its APK signing block (mode 2).
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    /** ID of the pair in the APK signing block that carries the channel. */
    public static final int CHANNEL_BLOCK_ID = 0x6368616e;
    static final String BLOCK_MAGIC = "APK Sig Block 42";
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    private ChannelReaderUtil() {
    }

    /** -1 where the APK can't be read, 2 where it has an APK signing block, else 1. */
    public static int getMode(File apk, String pkg) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            return signingBlockPairs(file) != null ? 2 : 1;
        } catch (IOException e) {
            return -1;
        }
    }

    public static ChannalInfo readChannel(File apk, String pkg) {
        int mode = getMode(apk, pkg);
        if (mode == 2) {
            return V2ChannelReader.readChannl(apk, pkg);
        }
        if (mode == 1) {
            return V1ChannelReader.readChannel(apk, pkg);
        }
        return new ChannalInfo(null, new IOException("unreadable APK: " + apk));
    }

    static ByteBuffer littleEndian(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The end of central directory record with the zip comment that closes the file. */
    static ByteBuffer endOfCentralDirectory(RandomAccessFile file) throws IOException {
        int size = (int) Math.min(file.length(), EOCD_SIZE + 0xffff);
        byte[] tail = new byte[size];
        file.seek(file.length() - size);
        file.readFully(tail);
        ByteBuffer buffer = littleEndian(tail);
        for (int i = size - EOCD_SIZE; i >= 0; i--) {
            if (buffer.getInt(i) == EOCD_SIGNATURE && i + EOCD_SIZE + (buffer.getShort(i + 20) & 0xffff) == size) {
                buffer.position(i);
                return buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        throw new IOException("not a zip file");
    }

    /** The ID-value pairs of the APK signing block, null where the APK has no such block. */
    static ByteBuffer signingBlockPairs(RandomAccessFile file) throws IOException {
        long centralDirectory = endOfCentralDirectory(file).getInt(16) & 0xffffffffL;
        if (centralDirectory < 32) {
            return null;
        }
        byte[] footer = new byte[24];
        file.seek(centralDirectory - 24);
        file.readFully(footer);
        if (!BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = littleEndian(footer).getLong(0);
        if (blockSize < 24 || blockSize > centralDirectory - 8) {
            throw new IOException("bad APK signing block size " + blockSize);
        }
        byte[] pairs = new byte[(int) (blockSize - 24)];
        file.seek(centralDirectory - blockSize);
        file.readFully(pairs);
        return littleEndian(pairs);
    }
}

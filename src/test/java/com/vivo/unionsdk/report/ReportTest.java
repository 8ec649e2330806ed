/*
 * Covers channel and stats reporting. Helpers build small zips and point the app's sourceDir at
 * them, so ChannelTask reads a channel either from the zip comment or from an APK signing block
 * spliced in before the central directory. A channel that is found is sent as a sendChannelInfo
 * command and saved in the "unionsdk" prefs. StatsReporter's sends run on its own handler, which
 * the tests idle, and its maps are picked out of the log as INFO lines starting with "{". The last
 * test checks the common params that ReportHelper adds and the device id it keeps.
 */
package com.vivo.unionsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.util.Log;

import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.plugin.service.RemoteServiceStandIn;
import com.vivo.unionsdk.TestSupport;
import com.vivo.unionsdk.plugin.RemoteServiceClient;
import com.vivo.unionsdk.plugin.UnionPluginSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private Context app;
    /**
     * The "unionsdk" prefs file, where the channel and device_id are saved.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
        prefs = app.getSharedPreferences("unionsdk", Context.MODE_PRIVATE);
    }

    /** A zip with one entry, the channel in its comment where there is one. */
    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            // A null comment leaves the end record at exactly 22 bytes, which signed() relies on
            // when it takes the last 22 bytes as that record.
            zip.setComment(comment);
        }
        return out.toByteArray();
    }

    /** A zip with an APK signing block before its central directory, holding one ID-value pair. */
    private static byte[] signed(String channel, long pairLength) throws Exception {
        byte[] zip = zip(null);
        // The last 22 bytes are the end of central directory record, and its offset 16 holds where
        // the central directory starts.
        ByteBuffer eocd = ByteBuffer.wrap(zip, zip.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int centralDirectory = eocd.getInt(16);
        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        // Each pair is an 8-byte length, a 4-byte id and the value: 12 + 5 = 17 bytes for "ch-v2".
        int pairs = 12 + value.length;
        // Block layout is leading size, pairs, trailing size and 16-byte magic, so pairs + 32
        // bytes (49 for "ch-v2"), while both size fields count everything after the leading one:
        // pairs + 24 = 41.
        ByteBuffer block = ByteBuffer.allocate(pairs + 32).order(ByteOrder.LITTLE_ENDIAN);
        // pairLength is written as given so a test can make it wrong; a valid one is 4 + value
        // length, covering the id and value.
        block.putLong(pairs + 24).putLong(pairLength).putInt(ChannelReaderUtil.CHANNEL_BLOCK_ID).put(value);
        block.putLong(pairs + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The central directory moves down by the block's size, so the record's offset must rise
        // by the same amount or the reader would look for the block's footer in the wrong place.
        eocd.putInt(16, centralDirectory + block.capacity());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The result is the entries, then the block, then the central directory and end record.
        out.write(zip, 0, centralDirectory);
        out.write(block.array());
        out.write(zip, centralDirectory, zip.length - centralDirectory);
        return out.toByteArray();
    }

    /** Makes the bytes the app's own APK. */
    private void installApk(byte[] apk) throws Exception {
        // A fresh temp file per call; a null apk deletes it so sourceDir names a missing file,
        // which is the unreadable case.
        File file = File.createTempFile("app", ".apk", app.getCacheDir());
        if (apk != null) {
            Files.write(file.toPath(), apk);
        } else {
            file.delete();
        }
        // ChannelTask finds the app's APK through sourceDir.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = file.getPath();
    }

    private void runReporter() {
        // StatsReporter's sends are posted to its handler, and idling that looper runs them.
        shadowOf(StatsReporter.getInstance(app).getHandler().getLooper()).idle();
    }

    /** The maps that StatsReporter sent, as it logs them. */
    private static List<String> reports() {
        // Only INFO lines starting with "{" count, which is how a sent map appears in the log.
        return ShadowLog.getLogsForTag("").stream().filter(log -> log.type == Log.INFO && log.msg.startsWith("{"))
                .map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void connectedSessionReportsTheAppsChannel() throws Exception {
        installApk(zip("ch-v1"));
        RemoteServiceStandIn service = TestSupport.standIn();
        UnionPluginSession session = new UnionPluginSession(app, "app-1", 1, false);

        // The session is the status listener here, so the connect alone leads to the channel being
        // sent; the command arrives later, hence the wait.
        TestSupport.connect(new RemoteServiceClient(app, "app-1", 1, 600, session));
        TestSupport.waitFor(() -> !service.commands.isEmpty());

        assertEquals("sendChannelInfo", service.commands.get(0).name);
        assertEquals(Map.of("channel", "ch-v1"), service.commands.get(0).params);
        // The channel that was read is also saved under "channel".
        assertEquals("ch-v1", prefs.getString("channel", null));
    }

    @Test
    public void channelIsReadInEitherFormAndFailuresAreReported() throws Exception {
        RemoteServiceStandIn service = TestSupport.standIn();
        // Statuses are ignored here because this test runs ChannelTask itself.
        TestSupport.connect(new RemoteServiceClient(app, "app-1", 1, 600, status -> { }));
        ChannelTask task = new ChannelTask(app, app.getPackageName());

        // 4 + 5 covers the id and the five bytes of "ch-v2", which makes a valid pair.
        installApk(signed("ch-v2", 4 + 5));
        task.run();
        assertEquals(Map.of("channel", "ch-v2"), service.commands.get(0).params);

        // A zip with no comment gives an empty channel, which is not sent.
        installApk(zip(null));
        task.run();
        // A missing APK file is the unreadable case.
        installApk(null);
        task.run();
        // A length of 1000 is far beyond the 5 bytes left after the id, so the read fails with an
        // IOException.
        installApk(signed("ch-v2", 1000));
        task.run();
        runReporter();

        // Only the first, valid run sends a command, while each of the four runs leaves one
        // report, and the last one carries the exception.
        assertEquals(1, service.commands.size());
        List<String> reports = reports();
        assertEquals(4, reports.size());
        assertTrue(reports.get(3), reports.get(3).contains("exception=java.io.IOException: bad APK signing block pair length 1000"));
    }

    @Test
    public void statsReportAddsCommonParamsAndKeepsTheDeviceId() {
        // A signature on the package gives getAppSign something to compute for the signed report.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // Each common param is put under a hidden key, "" as written: the last one put stays.
        HashMap<String, String> signedReport = new HashMap<>();
        // With this overload the last param put is the app sign, so that is the value left in the
        // map.
        ReportHelper.report(signedReport, app, 1, "action", "custom");
        HashMap<String, String> report = new HashMap<>();
        // Passing false leaves the sign out, so the custom value is the last one put.
        ReportHelper.report(report, app, 1, "action", "custom", false);
        runReporter();

        assertEquals(Map.of("", "custom"), report);
        assertEquals(1, signedReport.size());
        assertNotNull(signedReport.get(""));
        assertEquals(ReportHelper.getAppSign(app, app.getPackageName()), signedReport.get(""));
        // Reporting creates a device id and saves it in the "unionsdk" prefs.
        String deviceId = prefs.getString("device_id", null);
        assertNotNull(deviceId);
        // Each report call sends once, giving two reports.
        assertEquals(2, reports().size());
    }
}

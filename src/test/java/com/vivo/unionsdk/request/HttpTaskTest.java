/*
 * Checks that NetworkSender.send turns request failures into one onResult call with code 0 instead
 * of an onResponse. Two failures are tried: a request whose method HttpURLConnection refuses, and
 * an empty url. The callbacks arrive off the test thread, so the codes are kept in a synchronized
 * list that the waits poll.
 */
package com.vivo.unionsdk.request;

import static org.junit.Assert.assertEquals;

import com.vivo.unionsdk.TestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    @Test
    public void requestErrorsReachTheListenerAsResultCode0() throws Exception {
        List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(ResponseData data) {
                // 200 stands for a response, so any response would break the final check on the
                // codes.
                codes.add(200);
            }

            @Override
            public void onResult(ResultCode code) {
                codes.add(code.getCode());
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");

        // The request method is a hidden string, "" as written: HttpURLConnection refuses it before connecting.
        NetworkSender.send("http://localhost/report", params, listener, json -> new ResponseData());
        // The parser passed in is never reached when the request fails before connecting.
        TestSupport.waitFor(() -> codes.size() == 1);
        // StatsReporter's url is a hidden string too: no url at all.
        NetworkSender.send("", params, listener, json -> new ResponseData());
        TestSupport.waitFor(() -> codes.size() == 2);

        assertEquals(List.of(0, 0), codes);
    }
}

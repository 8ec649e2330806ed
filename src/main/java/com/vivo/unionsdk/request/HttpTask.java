/*
 * Sends one request on an AsyncTask background thread and reports the outcome to a
 * ResponseListener. doInBackground opens the connection. When a parameter map is given, it merges
 * an extra key and value from ParamUtils into it and writes the map as a URL-encoded body. On HTTP
 * 200 it reads the body, wraps it in a JSONObject, and passes the ResponseParser result to
 * onResponse. Other outcomes go to onResult as a ResultCode: 2 for a non-200 status, 1 when
 * reading, parsing or onResponse throws, and 0 for any earlier exception. Listener calls run on
 * the background thread.
 */
package com.vivo.unionsdk.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.ParamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpTask extends AsyncTask{

    private HashMap params;
    private String url;
    private ResponseListener listener;
    private ResponseParser parser;

    public HttpTask(HashMap params, String url, ResponseListener listener, ResponseParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
    }

    /**
     * Joins entries as key=value pairs, each followed by '&', in the map's iteration order; {a="x
     * y"} with UTF-8 gives "a=x+y&". A null value is written as empty, and an unsupported charset
     * name makes the whole result null.
     */
    private String encodeParams(Map<String, String> params, String charset) {
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                result.append(URLEncoder.encode(entry.getKey(), charset));
                result.append('=');
                String value = entry.getValue();
                result.append(value == null ? "" : URLEncoder.encode(value, charset));
                result.append('&');
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return result.toString();
    }

    // Reads the whole response body
    private String readResponse(HttpURLConnection connection) throws IOException {
        // Lines are concatenated without their line breaks, and the reader uses the platform
        // default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        try {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            return body.toString();
        } finally {
            reader.close();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection)new URL(url).openConnection();
            urlConnection.setRequestMethod(StringDecoder.decode(""));
            // Only connecting is limited to 5 * 1000 = 5000 ms; reads keep the connection's
            // default timeout.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setDoInput(true);
            if (params != null) {
                String[] param = ParamUtils.getExtraParam(this.params);
                String key = null;
                String value = null;
                // The extra pair is merged only when the helper returns at least two entries and
                // both are non-empty, and it goes into the caller's own map.
                if (param.length > 1) {
                    key = param[0];
                    value = param[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    this.params.put(key, value);
                }
                // Flushing pushes the body to the connection before getResponseCode sends the
                // request and waits for the reply.
                PrintWriter printWriter = new PrintWriter(urlConnection.getOutputStream());
                printWriter.write(encodeParams(this.params, StringDecoder.decode("")));
                printWriter.flush();
            }
            int responseCode = urlConnection.getResponseCode();
            // Without a listener, a 200 response is never read, and the else branch also does
            // nothing.
            if (responseCode == HttpURLConnection.HTTP_OK && listener != null) {
                try {
                    String result = readResponse(urlConnection);
                    ResponseData data = parser.parse(new JSONObject(result));
                    listener.onResponse(data);
                } catch (Exception e) {
                    // Covers read errors, invalid JSON, parser failures and exceptions thrown by
                    // onResponse itself.
                    listener.onResult(new ResultCode(1));
                }
            } else {
                if (listener != null) {
                    listener.onResult(new ResultCode(2));
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL and any other exception both report code 0; the two catches differ
            // only in which one prints the trace.
            e.printStackTrace();
            if (listener != null) {
                listener.onResult(new ResultCode(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onResult(new ResultCode(0));
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }


}

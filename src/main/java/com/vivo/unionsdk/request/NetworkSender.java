/*
 * send wraps the url, params, listener and parser in an HttpTask and starts it, returning before
 * the request is made.
 */
package com.vivo.unionsdk.request;

import java.util.HashMap;

public final class NetworkSender {
    private NetworkSender() {
    }

    /** Posts the params to the url in the background; the listener, where there is one, gets the answer. */
    public static void send(String url, HashMap params, ResponseListener listener, ResponseParser parser) {
        new HttpTask(params, url, listener, parser).execute();
    }
}

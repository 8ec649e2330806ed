/*
 * Turns a server's JSON answer into ResponseData, throwing JSONException on a malformed answer.
 */
package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {
    ResponseData parse(JSONObject json) throws JSONException;
}

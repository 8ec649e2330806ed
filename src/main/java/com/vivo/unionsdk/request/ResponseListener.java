/*
 * Callbacks of a request: parsed data arrives in onResponse and a ResultCode in onResult.
 */
package com.vivo.unionsdk.request;

public interface ResponseListener {
    void onResponse(ResponseData data);

    void onResult(ResultCode code);
}

/*
 * Carries the status that HttpTask reports to its listener; only code 0 also gets a message,
 * looked up through PathRegistry.
 */
package com.vivo.unionsdk.request;

import com.naga.feiji.StringDecoder;
import com.vivo.unionsdk.PathRegistry;

public class ResultCode {
    private boolean valid = false;
    private int code = -1;
    private String message;
    
    public ResultCode(int code) {
        this.code = code;
        if (code == 0) {
            this.message = PathRegistry.get(StringDecoder.decode(""));
        }
    }

    public int getCode() {
        return code;
    }
}

package com.vivo.plugin.aidl;

interface ISinglePayCallBack {
    void payResult(String accountId, boolean success, String resultCode, String resultMsg, String extra);
}

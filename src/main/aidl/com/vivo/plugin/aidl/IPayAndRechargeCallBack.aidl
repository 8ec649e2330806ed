package com.vivo.plugin.aidl;

interface IPayAndRechargeCallBack {
    void payResult(String accountId, boolean success, String resultCode, String resultMsg, String extra);
    void rechargeResult(String accountId, boolean success, String resultCode, String resultMsg, String extra);
}

/*
 * A lazily created singleton holding the plugin's status, a service-lost flag and the last pay
 * result. Every read and write locks the instance. The three pay callbacks all go through
 * setPayResult, which writes state, account, code and message together, so a reader never sees the
 * code of one result next to the state of another. Each new result replaces the whole previous
 * one, and success or cancel clears code and message to null.
 */
package com.vivo.unionsdk;

/** The plugin's status and the last pay result, where the SDK's caller reads them. */
public final class PluginStatusStore {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCELLED = 1;
    public static final int PAY_FAILED = 2;

    private static PluginStatusStore instance;

    private int status = 1;
    private boolean serviceLost;
    private int payState = -1;
    private String payAccountId;
    private String payCode;
    private String payMessage;

    private PluginStatusStore() {
    }

    public static synchronized PluginStatusStore getInstance() {
        if (instance == null) {
            instance = new PluginStatusStore();
        }
        return instance;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized void onServiceLost() {
        // No method here clears the flag once it is set.
        serviceLost = true;
    }

    public synchronized boolean isServiceLost() {
        return serviceLost;
    }

    public void onPaySuccess(String accountId) {
        setPayResult(PAY_SUCCESS, accountId, null, null);
    }

    public void onPayFinished(String accountId, boolean paid) {
        // A payment that is not made counts as cancelled, not failed: onPayFinished(acc, false)
        // sets state 1 with null code and message.
        setPayResult(paid ? PAY_SUCCESS : PAY_CANCELLED, accountId, null, null);
    }

    public void onPayFailed(String accountId, String code, String message) {
        setPayResult(PAY_FAILED, accountId, code, message);
    }

    private synchronized void setPayResult(int state, String accountId, String code, String message) {
        this.payState = state;
        this.payAccountId = accountId;
        this.payCode = code;
        this.payMessage = message;
    }

    /** PAY_SUCCESS, PAY_CANCELLED or PAY_FAILED; -1 before any pay result. */
    public synchronized int getPayState() {
        return payState;
    }

    public synchronized String getPayAccountId() {
        return payAccountId;
    }

    public synchronized String getPayCode() {
        return payCode;
    }

    public synchronized String getPayMessage() {
        return payMessage;
    }
}

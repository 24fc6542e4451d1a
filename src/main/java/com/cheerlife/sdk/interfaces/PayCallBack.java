/*
 * Pay outcome. startPay and PayDispatcher report their failures through payFail.
 */
package com.cheerlife.sdk.interfaces;

public interface PayCallBack {
    void payFinish();

    void payFail(String msg);
}

/*
 * Init outcome: SdkContext.init calls initSuccess or initFail on the callback that initSDK stored.
 */
package com.cheerlife.sdk.interfaces;

public interface InitCallBack {
    void initSuccess();

    void initFail(String msg);

    void doSwitch();
}

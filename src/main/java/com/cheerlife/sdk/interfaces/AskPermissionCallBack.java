/*
 * Told when a permission request ends; initSDK opens the page only when granted is true.
 */
package com.cheerlife.sdk.interfaces;

public interface AskPermissionCallBack {
    void result(boolean granted);
}

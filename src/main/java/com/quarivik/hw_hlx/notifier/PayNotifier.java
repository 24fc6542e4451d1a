/*
 * Pay result for the game, with a message on success or on failure.
 */
package com.quarivik.hw_hlx.notifier;

public interface PayNotifier {
    void onPaySuccess(String msg);

    void onPayFailed(String msg);
}

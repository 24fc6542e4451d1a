/*
 * Init result for the game, with a message string on success or on failure.
 */
package com.quarivik.hw_hlx.notifier;

public interface InitNotifier {
    void onInitSuccess(String msg);

    void onInitFailed(String msg);
}

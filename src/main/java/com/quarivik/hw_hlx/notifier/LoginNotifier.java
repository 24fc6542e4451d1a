/*
 * Login result for the game: LoginParams on success, or a message on failure.
 */
package com.quarivik.hw_hlx.notifier;

import com.quarivik.hw_hlx.dto.LoginParams;

public interface LoginNotifier {
    void onLoginSuccess(LoginParams loginParams);

    void onLoginFailed(String msg);
}

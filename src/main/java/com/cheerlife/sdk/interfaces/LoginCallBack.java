/*
 * Login outcome: the user's numeric id, name and token, or a failure message.
 */
package com.cheerlife.sdk.interfaces;

public interface LoginCallBack {
    void loginSuccess(int userId, String userName, String token);

    void loginFail(String msg);
}

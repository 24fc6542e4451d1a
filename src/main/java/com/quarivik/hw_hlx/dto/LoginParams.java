package com.quarivik.hw_hlx.dto;

/** The login server's data for a confirmed user. */
public class LoginParams {
    public String userId;
    public String userName;
    public String token;
}

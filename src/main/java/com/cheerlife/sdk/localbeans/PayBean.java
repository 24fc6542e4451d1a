package com.cheerlife.sdk.localbeans;

/** An order made by the pay server, handed to the page for its jpwork call. */
public class PayBean {
    public String productName;
    public String transactionId;
    public String channel;
    public String currency;
    public String money;
    public int userId;
}

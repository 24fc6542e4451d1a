// Stand-in for the com.rggame.basesdk plugin framework (not available here): an order handed to a pay plugin.
package com.rggame.basesdk.beans;

public class CommPayParam {
    private String productId;
    private String platTransactionId;
    private String payChannel;
    private String currency;
    private String money;
    private int userId;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getPlatTransactionId() { return platTransactionId; }
    public void setPlatTransactionId(String platTransactionId) { this.platTransactionId = platTransactionId; }
    public String getPayChannel() { return payChannel; }
    public void setPayChannel(String payChannel) { this.payChannel = payChannel; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
}

package com.quarivik.hw_hlx.dto;

/** An order the game asks for; ArkSDK adds its keys and the player's id before the pay server makes it. */
public class PayOrderParams {
    public String productName;
    public String money;
    public String currency;
    public String snKey;
    public String zoneKey;
    public String tsKey;
    public String snOpenId;

    public void setSnKey(String snKey) {
        this.snKey = snKey;
    }

    public void setZoneKey(String zoneKey) {
        this.zoneKey = zoneKey;
    }

    public void setTsKey(String tsKey) {
        this.tsKey = tsKey;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }
}

// Stand-in for the com.rggame.basesdk plugin framework (not available here): a paid purchase of an order.
package com.rggame.basesdk.beans;

import com.google.gson.Gson;

import java.util.UUID;

public class CommPayRespParam {
    private final CommPayParam commPayParam;
    private final String receipt;
    private final String signature;
    private final String thirdPayToken;

    public CommPayRespParam(CommPayParam order) {
        commPayParam = order;
        receipt = new Gson().toJson(order);
        signature = Integer.toHexString(receipt.hashCode());
        thirdPayToken = UUID.randomUUID().toString();
    }

    public CommPayParam getCommPayParam() { return commPayParam; }
    public String getReceipt() { return receipt; }
    public String getSignature() { return signature; }
    public String getThirdPayToken() { return thirdPayToken; }
}

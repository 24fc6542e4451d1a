// Stand-in for the com.rggame.basesdk plugin framework (not available here): what a pay plugin reports.
package com.rggame.basesdk.interfaces;

public interface PurchaseListener {
    enum PurchaseInitState { PURCHASE_INIT_SUCCESS }

    enum PurchaseState { PURCHASE_STATE_PAY_SUCCESS, PURCHASE_STATE_PAY_FAIL }

    void initCallBack(PurchaseInitState purchaseInitState, String msg);

    void payCallBack(PurchaseState purchaseState, Object payResult, String msg);
}

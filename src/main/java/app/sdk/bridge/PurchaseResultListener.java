/*
 * Adapts the SDK purchase callbacks to GooglePayManager, forwarding only a successful payment
 * result as a CommPayRespParam and ignoring initialisation and other purchase states.
 */
package app.sdk.bridge;

import com.rggame.basesdk.beans.CommPayRespParam;
import com.rggame.basesdk.interfaces.PurchaseListener;

public class PurchaseResultListener implements PurchaseListener {

    public final GooglePayManager payManager;

    public PurchaseResultListener(GooglePayManager manager) {
        payManager = manager;
    }

    @Override
    public void initCallBack(PurchaseInitState purchaseInitState, String msg) {
        // Every init state reaches the default branch, so initialisation results have no effect
        // here.
        switch(purchaseInitState) {
            default:
                break;
        }
    }

    @Override
    public void payCallBack(PurchaseState purchaseState, Object payResult, String msg) {
        // The cast runs before the state check, so a payResult of another type throws
        // ClassCastException whatever the state.
        CommPayRespParam commPayRespParam = (CommPayRespParam) payResult;
        switch(purchaseState) {
            case PURCHASE_STATE_PAY_SUCCESS:
                payManager.notifyPurchaseSuccess(commPayRespParam);
                break;
            default:
                break;
        }
    }
}

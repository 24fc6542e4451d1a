/*
 * Wraps a pay response so the plugin can fetch it through the ParamGetter interface; the manager
 * argument is not kept.
 */
package app.sdk.bridge;

import com.rggame.basesdk.beans.CommPayRespParam;
import com.rggame.basesdk.interfaces.RgPayPluginInterface;

public class PayResultParamGetter implements RgPayPluginInterface.ParamGetter {
    public final CommPayRespParam payResult;

    public PayResultParamGetter(GooglePayManager manager, CommPayRespParam result) { payResult = result; }

    @Override
    public Object getPayParam() {
        return payResult;
    }
}

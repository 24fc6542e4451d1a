/*
 * Supplies pay-plugin initialization parameters. Each time the plugin asks, it builds a fresh
 * CommPayInitParam from the advChannel and appId keys of the stored JSON.
 */
package app.sdk.bridge;

import com.rggame.basesdk.beans.CommPayInitParam;
import com.rggame.basesdk.interfaces.RgPayPluginInterface;

import org.json.JSONObject;

public class PayInitParamGetter implements RgPayPluginInterface.ParamGetter {

    public final JSONObject params;

    /**
     * The manager argument is not kept.
     */
    public PayInitParamGetter(GooglePayManager manager, JSONObject jsonObject) {
        params = jsonObject;
    }

    @Override
    public Object getPayParam() {
        CommPayInitParam commPayInitParam = new CommPayInitParam();
        commPayInitParam.setAppChannel(params.optString("advChannel"));
        commPayInitParam.setAppId(params.optString("appId"));
        return commPayInitParam;
    }
}

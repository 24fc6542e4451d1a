/*
 * Starts a Google Pay purchase from a JSON request and sends the result back to the web page. pay
 * parses the request into a CommPayParam and hands it to the plugin entry through a getter.
 * notifyPurchaseSuccess builds a JSON reply from the response, URL-encoding the signature,
 * receipt, token and a full Gson dump, and posts it to the web dialog as the buyResult JavaScript
 * event on the UI thread. Shared state is a singleton created on first use and the activity last
 * passed to pay.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.rggame.basesdk.RgPluginsEntry;
import com.rggame.basesdk.beans.CommPayParam;
import com.rggame.basesdk.beans.CommPayRespParam;
import com.rggame.basesdk.beans.PLUGIN_TYPE;
import com.rggame.basesdk.interfaces.RgPayPluginInterface;

import org.json.JSONObject;

public class GooglePayManager {
    /**
     * Created by the first getInstance call and kept for later calls.
     */
    public static GooglePayManager instance;
    public Context context;

    public final Gson gson = new Gson();

    public static GooglePayManager getInstance() {
        if (instance == null) instance = new GooglePayManager();
        return instance;
    }

    public void pay(Activity activity, String jsonStr) {
        // The activity is remembered even when parsing later fails or productName is missing.
        context = activity;
        final CommPayParam commPayParam = new CommPayParam();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A request without productName is dropped without any callback. Other missing keys
            // fall back to the optString and optInt defaults, so a missing userId becomes 0.
            if (!jsonObject.has("productName")) return;

            commPayParam.setProductId(jsonObject.optString("productName"));
            commPayParam.setPlatTransactionId(jsonObject.optString("transactionId"));
            commPayParam.setPayChannel(jsonObject.optString("channel"));
            commPayParam.setCurrency(jsonObject.optString("currency"));
            commPayParam.setMoney(jsonObject.optString("money"));
            commPayParam.setUserId(jsonObject.optInt("userId"));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON ends the call here, so the plugin is never started.
            return;
        }

        // The plugin pulls the parameters through this getter. commPayParam is final so that the
        // anonymous class can capture it.
        RgPayPluginInterface.ParamGetter paramGetter = new RgPayPluginInterface.ParamGetter() {
            @Override
            public Object getPayParam() {
                return commPayParam;
            }
        };
        RgPluginsEntry.payStart(PLUGIN_TYPE.GOOGLE_PAY_PLUGIN, activity, paramGetter);
    }

    public void release() {

    }

    public final void notifyPurchaseSuccess(CommPayRespParam commPayRespParam) {
        try {
            // The whole response is serialized by Gson and sent as exInfo, alongside the fields
            // picked out below.
            String jsonStr = gson.toJson(commPayRespParam);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productName", commPayRespParam.getCommPayParam().getProductId());
            jsonObject.put("transactionId", commPayRespParam.getCommPayParam().getPlatTransactionId());
            jsonObject.put("channel", commPayRespParam.getCommPayParam().getPayChannel());
            jsonObject.put("currency", commPayRespParam.getCommPayParam().getCurrency());
            jsonObject.put("money", commPayRespParam.getCommPayParam().getMoney());
            jsonObject.put("userId", commPayRespParam.getCommPayParam().getUserId());
            // Uri.encode percent-encodes these opaque values so that they travel as plain strings
            // inside the JSON event payload.
            jsonObject.put("signature", Uri.encode(commPayRespParam.getSignature()));
            jsonObject.put("receipt", Uri.encode(commPayRespParam.getReceipt()));
            jsonObject.put("ggPurchaseToken", Uri.encode(commPayRespParam.getThirdPayToken()));
            jsonObject.put("exInfo", Uri.encode(jsonStr));

            final SdkContext sdkContext = SdkContext.getInstance();
            final String data = jsonObject.toString();
            // Without a web dialog the result is dropped. The JavaScript call is posted to the UI
            // thread because WebView calls must run there.
            if (sdkContext.webDialog != null) {
                sdkContext.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sdkContext.webDialog.callJavascriptEvent("buyResult", data);
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}

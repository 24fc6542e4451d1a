package app.sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cheerlife.sdk.interfaces.PayCallBack;
import com.rggame.basesdk.beans.PLUGIN_TYPE;

import org.json.JSONObject;

/** The pay route of the init config's useNewPay: hands the page's pay JSON to the plugin of its channel. */
public class PayDispatcher {
    public static final String GOOGLE_CHANNEL = "google";

    private static PayDispatcher instance;

    public PLUGIN_TYPE payingType;

    public static synchronized PayDispatcher getInstance() {
        if (instance == null) {
            instance = new PayDispatcher();
        }
        return instance;
    }

    public void pay(Activity activity, String jsonStr) {
        String channel = null;
        try {
            channel = new JSONObject(jsonStr).optString("channel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (GOOGLE_CHANNEL.equalsIgnoreCase(channel)) {
            payingType = PLUGIN_TYPE.GOOGLE_PAY_PLUGIN;
            GooglePayManager.getInstance().pay(activity, jsonStr);
            return;
        }
        PayCallBack payCallBack = SdkManager.getInstance().payCallBack;
        if (payCallBack != null) {
            payCallBack.payFail("no pay plugin for channel " + channel);
        }
    }

    /** A screen the pay plugin opened has closed: its pay is no longer in flight. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payingType != null) {
            Log.d("PayDispatcher", payingType + " activity result " + requestCode + " " + resultCode);
            payingType = null;
        }
    }
}

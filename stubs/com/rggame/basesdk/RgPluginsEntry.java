/*
 * Stand-in for the com.rggame.basesdk plugin framework under the SDK (billing, Facebook sign-in and share,
 * ad id, analytics), which is not available here. Billing answers unpaid: only a test's own call may set
 * billingPays, and then a started pay is paid with a CommPayRespParam made from its CommPayParam.
 * Sign-in and share answer for facebookUser, which nothing but a test's own call sets. The ad id is made
 * once per run; analytics and lifecycle calls are written to the Android log.
 */
package com.rggame.basesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rggame.basesdk.beans.CommPayInitParam;
import com.rggame.basesdk.beans.CommPayParam;
import com.rggame.basesdk.beans.CommPayRespParam;
import com.rggame.basesdk.beans.PLUGIN_TYPE;
import com.rggame.basesdk.interfaces.PurchaseListener;
import com.rggame.basesdk.interfaces.RgPayPluginInterface;
import com.rggame.basesdk.interfaces.RgResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RgPluginsEntry {
    public static final String TAG = "RgPlugins";

    public static boolean billingPays;
    public static String facebookUser;
    /** Paid purchases not consumed yet, by their token. */
    public static final Map<String, CommPayRespParam> unconsumed = new HashMap<>();

    private static final Map<PLUGIN_TYPE, PurchaseListener> listeners = new HashMap<>();
    private static String gaid;

    public static synchronized String getGaid() {
        if (gaid == null) {
            gaid = UUID.randomUUID().toString();
        }
        return gaid;
    }

    public static void payInit(PLUGIN_TYPE type, Activity activity, RgPayPluginInterface.ParamGetter paramGetter, PurchaseListener listener) {
        CommPayInitParam param = (CommPayInitParam) paramGetter.getPayParam();
        listeners.put(type, listener);
        Log.i(TAG, type + " ready for app " + param.getAppId() + " on channel " + param.getAppChannel());
        listener.initCallBack(PurchaseListener.PurchaseInitState.PURCHASE_INIT_SUCCESS, param.getAppId());
    }

    public static void payStart(PLUGIN_TYPE type, Activity activity, RgPayPluginInterface.ParamGetter paramGetter) {
        PurchaseListener listener = listeners.get(type);
        if (listener == null) {
            Log.e(TAG, type + " is not initialised");
            return;
        }
        CommPayParam order = (CommPayParam) paramGetter.getPayParam();
        if (!billingPays) {
            Log.i(TAG, "unpaid: " + order.getProductId());
            listener.payCallBack(PurchaseListener.PurchaseState.PURCHASE_STATE_PAY_FAIL, null, "unpaid");
            return;
        }
        CommPayRespParam purchase = new CommPayRespParam(order);
        unconsumed.put(purchase.getThirdPayToken(), purchase);
        listener.payCallBack(PurchaseListener.PurchaseState.PURCHASE_STATE_PAY_SUCCESS, purchase, "");
    }

    public static boolean consume(PLUGIN_TYPE type, RgPayPluginInterface.ParamGetter paramGetter) {
        CommPayRespParam purchase = (CommPayRespParam) paramGetter.getPayParam();
        boolean consumed = unconsumed.remove(purchase.getThirdPayToken()) != null;
        Log.i(TAG, type + " consumed " + purchase.getThirdPayToken() + ": " + consumed);
        return consumed;
    }

    public static void fbLogin(Activity activity, RgResultListener listener) {
        if (facebookUser == null) {
            listener.onResult(false, "no Facebook account on this device");
        } else {
            listener.onResult(true, facebookUser);
        }
    }

    public static void fbShare(Activity activity, String content, RgResultListener listener) {
        if (facebookUser == null) {
            listener.onResult(false, "no Facebook account on this device");
        } else {
            listener.onResult(true, content);
        }
    }

    public static void logEvent(Context context, String name, String value) {
        Log.i(TAG, "event " + name + " " + value);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }
}

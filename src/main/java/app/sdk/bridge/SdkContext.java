/*
 * A shared holder for the activity and web dialog that CheerlifeSDK sets, plus the pay-route flag.
 * Its methods carry out the page's bridge requests against the RgPluginsEntry plugins. init
 * registers the Google pay plugin from the page's config, then reports to SdkManager's init
 * callback. login and share send the plugin's answer back to the page as a JavaScript event.
 * consumeOrder rebuilds a purchase from the page's JSON and consumes it. activity must be set
 * before any of these run.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.net.Uri;

import app.webdialog.FullscreenWebDialog;

import com.cheerlife.sdk.interfaces.InitCallBack;
import com.rggame.basesdk.RgPluginsEntry;
import com.rggame.basesdk.beans.CommPayRespParam;
import com.rggame.basesdk.beans.PLUGIN_TYPE;
import com.rggame.basesdk.interfaces.RgResultListener;

import org.json.JSONObject;

public class SdkContext {
    /**
     * Created on the first synchronized getInstance call and shared by every caller after that.
     */
    private static SdkContext instance;

    /**
     * Set by CheerlifeSDK.initSDK. It is null until then.
     */
    public Activity activity;
    /**
     * Set by CheerlifeSDK.openPage. It stays null until the page has been opened.
     */
    public FullscreenWebDialog webDialog;
    public boolean useNewPay;

    public static synchronized SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    /** The page's init config: the pay route, and the Google pay plugin's advChannel and appId. */
    public void init(String jsonStr) {
        InitCallBack initCallBack = SdkManager.getInstance().initCallBack;
        try {
            JSONObject config = new JSONObject(jsonStr);
            // optBoolean gives false when the config has no useNewPay key.
            useNewPay = config.optBoolean("useNewPay");
            GooglePayManager manager = GooglePayManager.getInstance();
            RgPluginsEntry.payInit(PLUGIN_TYPE.GOOGLE_PAY_PLUGIN, activity,
                    new PayInitParamGetter(manager, config), new PurchaseResultListener(manager));
        } catch (Exception e) {
            if (initCallBack != null) {
                initCallBack.initFail(e.getMessage());
            }
            return;
        }
        if (initCallBack != null) {
            initCallBack.initSuccess();
        }
    }

    public void login() {
        RgPluginsEntry.fbLogin(activity, new PageResult("fbLogin"));
    }

    public void share(String jsonStr) {
        RgPluginsEntry.fbShare(activity, jsonStr, new PageResult("fbShare"));
    }

    /** The page hands back the buyResult it was sent; its exInfo is the purchase to consume. */
    public void consumeOrder(String jsonStr) {
        try {
            GooglePayManager manager = GooglePayManager.getInstance();
            // Uri.decode undoes percent-encoding in exInfo. A missing exInfo key makes getString
            // throw, and the catch below then skips the consume.
            String exInfo = Uri.decode(new JSONObject(jsonStr).getString("exInfo"));
            CommPayRespParam payResult = manager.gson.fromJson(exInfo, CommPayRespParam.class);
            RgPluginsEntry.consume(PLUGIN_TYPE.GOOGLE_PAY_PLUGIN, new PayResultParamGetter(manager, payResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends a plugin's answer to the page as the event of the call that asked for it. */
    private class PageResult implements RgResultListener {
        /**
         * The JavaScript event name, such as "fbLogin" or "fbShare", under which the answer is
         * sent back.
         */
        private final String event;

        PageResult(String event) {
            this.event = event;
        }

        @Override
        public void onResult(boolean success, String data) {
            // If the page was never opened, the plugin's answer is dropped.
            if (webDialog == null) {
                return;
            }
            // For example, success true with data ok becomes {"success":true,"data":"ok"}. quote
            // escapes the data so the result stays valid JSON.
            final String result = "{\"success\":" + success + ",\"data\":" + JSONObject.quote(data) + "}";
            // WebView calls must run on the UI thread, and the plugin may answer from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webDialog.callJavascriptEvent(event, result);
                }
            });
        }
    }
}

/*
 * Exposes methods to the web page through @JavascriptInterface and maps each page call onto the
 * SDK singletons. These methods run on a WebView background thread, so exitApp posts
 * activity.finish to the UI thread. The other methods forward directly to SdkContext, the pay
 * path, the analytics class or the game's callbacks held in SdkManager. Login and payment
 * completions hide the web dialog first, then notify the registered callback if one is set.
 */
package app.sdk.bridge;

import android.webkit.JavascriptInterface;

import app.permission.DeviceInfo;
import app.webdialog.FullscreenWebDialog;

import com.cheerlife.sdk.analysis.ChannelDataAnalysis;
import com.cheerlife.sdk.interfaces.InitCallBack;
import com.cheerlife.sdk.interfaces.LoginCallBack;
import com.cheerlife.sdk.interfaces.PayCallBack;

import org.json.JSONObject;

public class JsBridge {
    @JavascriptInterface
    public void exitApp() {
        final SdkContext sdkContext = SdkContext.getInstance();
        // The activity is finished only when a web dialog exists; otherwise the call is ignored.
        if (sdkContext.webDialog != null) {
            sdkContext.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdkContext.activity.finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void init(String jsonStr) {
        SdkContext.getInstance().init(jsonStr);
    }

    @JavascriptInterface
    public void fbLogin() {
        SdkContext.getInstance().login();
    }

    @JavascriptInterface
    public void fbShare(String jsonStr) {
        SdkContext.getInstance().share(jsonStr);
    }

    @JavascriptInterface
    public void jpwork(String jsonStr) {
        SdkContext sdkContext = SdkContext.getInstance();
        // useNewPay chooses between the dispatcher path and the GooglePayManager path. Both
        // receive the same raw JSON string.
        if (sdkContext.useNewPay) {
            PayDispatcher.getInstance().pay(sdkContext.activity, jsonStr);
        }
        else {
            GooglePayManager.getInstance().pay(sdkContext.activity, jsonStr);
        }
    }

    @JavascriptInterface
    public void consumeOrder(String jsonStr) {
        SdkContext.getInstance().consumeOrder(jsonStr);
    }

    @JavascriptInterface
    public void gameEvent(String jsonStr) {
        SdkContext sdkContext = SdkContext.getInstance();
        ChannelDataAnalysis.analyEventJson(sdkContext.activity, jsonStr);
    }

    @JavascriptInterface
    public void loginHandle(String jsonStr) {
        SdkContext context = SdkContext.getInstance();
        FullscreenWebDialog webDialog = context.webDialog;
        if (webDialog != null) {
            // The dialog is hidden before parsing, so a malformed payload still hides it but no
            // loginSuccess fires.
            webDialog.requestHide();

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getInt and getString throw when a key is missing, which lands in the catch,
                // unlike the opt calls used for payments.
                int userId = jsonObject.getInt("userId");
                String userName = jsonObject.getString("userName");
                String token = jsonObject.getString("token");
                LoginCallBack loginCallBack = SdkManager.getInstance().loginCallBack;
                if (loginCallBack != null) {
                    loginCallBack.loginSuccess(userId, userName, token);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void switchAccount() {
        InitCallBack initCallBack = SdkManager.getInstance().initCallBack;
        if (initCallBack != null) {
            // Nothing happens if the game registered no init callback.
            initCallBack.doSwitch();
        }
    }

    @JavascriptInterface
    public String getDeviceMsg() {
        // The device string is returned synchronously to the page's JavaScript caller.
        return DeviceInfo.getDeviceInfo(SdkContext.getInstance().activity);
    }

    @JavascriptInterface
    public void paySuccessHandle()  {
        SdkContext context = SdkContext.getInstance();
        FullscreenWebDialog webDialog = context.webDialog;
        // Without a web dialog, the pay callback is skipped as well as the hide.
        if (webDialog != null) {
            webDialog.requestHide();

            PayCallBack payCallBack = SdkManager.getInstance().payCallBack;
            if (payCallBack != null) {
                payCallBack.payFinish();
            }
        }
    }

    @JavascriptInterface
    public void showDialog() {
        FullscreenWebDialog webDialog = SdkContext.getInstance().webDialog;
        if (webDialog != null) {
            webDialog.requestShow();
        }
    }

    @JavascriptInterface
    public void hideDialog() {
        FullscreenWebDialog webDialog = SdkContext.getInstance().webDialog;
        if (webDialog != null) {
            webDialog.requestHide();
        }
    }
}

/*
 * Static entry points that a game calls. initSDK stores the init callback and activity, then opens
 * the SDK page in a full-screen web dialog with JsBridge registered. It does this at once if
 * location is already granted, or else from the callback it leaves on PermissionHelper after
 * asking with code 124. Login and pay do no work here: they post a "login" or "pay" JavaScript
 * event to the page on the UI thread, and the page's later bridge calls answer through callbacks
 * stored in SdkManager. Reports, centres and lifecycle calls are forwarded to SdkManager. Login
 * and pay fail with "SDK not initialised" until the page exists.
 */
package com.cheerlife.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.permission.PermissionHelper;
import app.sdk.bridge.GooglePayManager;
import app.sdk.bridge.JsBridge;
import app.sdk.bridge.SdkContext;
import app.sdk.bridge.SdkManager;
import app.webdialog.FullscreenWebDialog;

import com.cheerlife.sdk.interfaces.AskPermissionCallBack;
import com.cheerlife.sdk.interfaces.InitCallBack;
import com.cheerlife.sdk.interfaces.LoginCallBack;
import com.cheerlife.sdk.interfaces.PayCallBack;
import com.cheerlife.sdk.localbeans.PayBean;

/** What a game calls: init, login, pay, reports, centres and the activity's lifecycle. */
public class CheerlifeSDK {
    /** The SDK's page, loaded in the dialog's web view at init. */
    public static String pageUrl = "https://sdk.cheerlife.example/h5/index.html";
    /** The name the page calls JsBridge by. */
    public static final String BRIDGE_NAME = "JsBridge";
    /** DeviceInfo reads the Wi-Fi network, which needs location. */
    public static final String PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static void initSDK(final Activity activity, InitCallBack initCallBack) {
        // Both the callback and the activity are stored before the permission check, so the
        // immediate path and the deferred path both find them. SdkContext.init reads this callback
        // later.
        SdkManager.getInstance().initCallBack = initCallBack;
        SdkContext.getInstance().activity = activity;
        if (activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            openPage(activity);
            return;
        }
        // The helper is created once and then reused. Its activity and callback are overwritten on
        // every initSDK call.
        if (PermissionHelper.instance == null) {
            PermissionHelper.instance = new PermissionHelper();
        }
        PermissionHelper.instance.activity = activity;
        PermissionHelper.instance.callback = new AskPermissionCallBack() {
            @Override
            public void result(boolean granted) {
                // On denial nothing is called: the page never opens and the init callback receives
                // neither answer.
                if (granted) {
                    openPage(activity);
                }
            }
        };
        activity.requestPermissions(new String[]{PERMISSION}, 124);
    }

    private static void openPage(Activity activity) {
        FullscreenWebDialog webDialog = new FullscreenWebDialog(activity);
        // create runs before webView is touched here.
        webDialog.create();
        // The bridge is added before loadUrl, so the page can reach JsBridge from its first
        // script.
        webDialog.webView.addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        // Stored so that askLogin, startPay, PageResult and onSaveInstanceState can find the page.
        SdkContext.getInstance().webDialog = webDialog;
        webDialog.webView.loadUrl(pageUrl);
    }

    public static void autoLogin(Activity activity, LoginCallBack loginCallBack) {
        askLogin(activity, loginCallBack, "auto");
    }

    public static void openLogin(Activity activity, LoginCallBack loginCallBack) {
        askLogin(activity, loginCallBack, "manual");
    }

    /** The page logs in with its saved account (auto) or in its login form (manual), then calls loginHandle. */
    private static void askLogin(Activity activity, LoginCallBack loginCallBack, final String mode) {
        // The callback is replaced even when the call then fails. loginFail below runs on the
        // caller's thread.
        SdkManager.getInstance().loginCallBack = loginCallBack;
        final FullscreenWebDialog webDialog = SdkContext.getInstance().webDialog;
        if (webDialog == null) {
            loginCallBack.loginFail("SDK not initialised");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mode is "auto" or "manual". Only the manual form shows the dialog; auto login
                // runs in the page without showing it.
                webDialog.callJavascriptEvent("login", mode);
                if (mode.equals("manual")) {
                    webDialog.requestShow();
                }
            }
        });
    }

    /** Called on a worker thread: the page gets the order on the UI thread and calls jpwork. */
    public static void startPay(Activity activity, final PayBean payBean, final PayCallBack payCallBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is stored on the UI thread, which is where payFail also runs when
                // no page exists.
                SdkManager.getInstance().payCallBack = payCallBack;
                FullscreenWebDialog webDialog = SdkContext.getInstance().webDialog;
                if (webDialog == null) {
                    payCallBack.payFail("SDK not initialised");
                    return;
                }
                // The order is serialized with the Gson from GooglePayManager. This event is what
                // ExampleRun parses out for jpwork.
                webDialog.callJavascriptEvent("pay", GooglePayManager.getInstance().gson.toJson(payBean));
                webDialog.requestShow();
            }
        });
    }

    public static void bindZoon(Activity activity, String areaId, String roleId, String roleName, String level, boolean create) {
        // The create flag passes through to SdkManager unchanged, together with the area, role and
        // level strings.
        SdkManager.getInstance().reportRoleInfo(activity, areaId, roleId, roleName, level, create);
    }

    public static void gameEvent(Activity activity, String eventId, String paramsJson) {
        SdkManager.getInstance().reportEvent(activity, eventId, paramsJson);
    }

    public static void openUserCenter(Activity activity) {
        SdkManager.getInstance().showAccountSwitch();
    }

    public static void openCustomServiceCenter(Activity activity) {
        SdkManager.getInstance().showFloat(activity);
    }

    public static void onBackPressed(Activity activity) {
        SdkManager.getInstance().showExitPrompt();
    }

    public static void onResume(Activity activity) {
        SdkManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        SdkManager.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        SdkManager.getInstance().onDestroy(activity);
    }

    /** The SDK's state is its page: the dialog's web view keeps it in the bundle. */
    public static void onSaveInstanceState(Bundle outState) {
        FullscreenWebDialog webDialog = SdkContext.getInstance().webDialog;
        if (webDialog != null) {
            // Writes the dialog web view's state into the game's bundle. Nothing is saved before
            // the page has opened.
            webDialog.webView.saveState(outState);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}

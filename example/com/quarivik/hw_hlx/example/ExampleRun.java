/*
 * A Robolectric test that plays the example end to end. It starts SdkServerStub on a free loopback
 * port, points the ark.sdk.url system property at it, sets up ExampleGameActivity and grants the
 * location permission through the activity's result callback. It then acts as the SDK page through
 * the JsBridge that was registered on the dialog's WebView: it calls init, then loginHandle, and
 * once a pay event reaches the page, jpwork with that event's order. Finally it prints the last
 * billing log line and takes the activity through pause, stop and destroy.
 */
package com.quarivik.hw_hlx.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import app.sdk.bridge.JsBridge;
import app.sdk.bridge.SdkContext;

import com.cheerlife.sdk.CheerlifeSDK;
import com.rggame.basesdk.RgPluginsEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import sdkserver.SdkServerStub;

/**
 * The host's part of the example: Robolectric runs the game with the server stand-in on loopback, the
 * player allows the permission, and this class plays the SDK page through the bridge the SDK registered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the started
        // server's address.
        System.setProperty("ark.sdk.url", "http://127.0.0.1:" + SdkServerStub.start(0).getAddress().getPort());
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        System.out.println("[player] allows " + CheerlifeSDK.PERMISSION);
        // Code 124 is the one CheerlifeSDK.initSDK asks with, so this stands in for the player
        // accepting that request.
        game.get().onRequestPermissionsResult(124, new String[]{CheerlifeSDK.PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});

        // CheerlifeSDK.openPage sets webDialog only after the permission is granted, so this has
        // to follow the grant above.
        WebView webView = SdkContext.getInstance().webDialog.webView;
        JsBridge page = (JsBridge) shadowOf(webView).getJavascriptInterface(CheerlifeSDK.BRIDGE_NAME);
        System.out.println("[page] loaded " + shadowOf(webView).getLastLoadedUrl() + ", calls init");
        page.init("{\"advChannel\":\"gp\",\"appId\":\"example-app\"}");
        System.out.println("[page] got " + shadowOf(webView).getLastEvaluatedJavascript() + ", calls loginHandle");
        page.loginHandle("{\"userId\":1001,\"userName\":\"player1\",\"token\":\"example-token\"}");

        String script = "";
        // Polls for up to 10 seconds, every 20 ms. Each pass drains the main looper so runnables
        // posted with runOnUiThread (such as startPay's) run, then re-reads the last script the
        // WebView evaluated. If the loop times out, script keeps whatever it last read.
        for (long end = System.currentTimeMillis() + 10000; !script.startsWith("sdkEvent(\"pay\"") && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(webView).getLastEvaluatedJavascript();
        }
        System.out.println("[page] got " + script + ", calls jpwork");
        // The script's call arguments are parsed as a JSON array. For example,
        // sdkEvent("pay","{\"money\":\"0.99\"}") loses "sdkEvent(" and its last ")", becomes
        // ["pay","{\"money\":\"0.99\"}"], and index 1 yields the order JSON {"money":"0.99"}.
        String order = new org.json.JSONArray("[" + script.substring("sdkEvent(".length(), script.length() - 1) + "]").getString(1);
        page.jpwork(order);
        // get(size - 1) takes the newest entry under the plugin framework's tag, and it throws if
        // nothing was logged under that tag.
        List<ShadowLog.LogItem> billing = ShadowLog.getLogsForTag(RgPluginsEntry.TAG);
        System.out.println("[billing stand-in] " + billing.get(billing.size() - 1).msg + ": the pay stops there, no success is reported");
        game.pause().stop().destroy();
    }
}

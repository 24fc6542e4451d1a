/*
 * Base of the ArkSDK tests. Before each test it resets shared singletons and makes a new activity.
 * It implements all four notifiers itself, so every result is recorded in heard as a short string.
 * Its helpers act for the page: init grants the permission and makes the bridge's init call, event
 * decodes the last script sent to the web view, and idle and awaitHeard run queued main-thread
 * work.
 */
package com.quarivik.hw_hlx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import app.permission.PermissionHelper;
import app.sdk.bridge.FloatingPanel;
import app.sdk.bridge.JsBridge;
import app.sdk.bridge.SdkContext;
import app.sdk.bridge.SdkManager;

import com.cheerlife.sdk.CheerlifeSDK;
import com.quarivik.hw_hlx.dto.LoginParams;
import com.quarivik.hw_hlx.notifier.InitNotifier;
import com.quarivik.hw_hlx.notifier.LoginNotifier;
import com.quarivik.hw_hlx.notifier.PayNotifier;
import com.quarivik.hw_hlx.notifier.ReportNotifier;
import com.rggame.basesdk.RgPluginsEntry;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdkserver.SdkServerStub;

/** A game's activity on Robolectric, the server stand-in on loopback, and the test in the page's place. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements InitNotifier, LoginNotifier, PayNotifier, ReportNotifier {
    /**
     * Init config used by most tests; the new-pay test passes its own.
     */
    protected static final String CONFIG = "{\"advChannel\":\"gp\",\"appId\":\"app-1\"}";

    /**
     * One ArkSDK object serves every test; newGame resets the singletons around it, not the object
     * itself.
     */
    protected final ArkSDK sdk = ArkSDK.getInstance();
    /**
     * Copy-on-write, so awaitHeard's loop never throws ConcurrentModificationException if a
     * notifier adds an entry meanwhile.
     */
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    protected Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // A URL already set is kept, so a later test class in the same JVM reuses the first
        // server. Port 0 lets the system choose a free port, and the chosen port goes into the
        // URL.
        if (System.getProperty("ark.sdk.url") == null) {
            System.setProperty("ark.sdk.url", "http://127.0.0.1:" + SdkServerStub.start(0).getAddress().getPort());
        }
    }

    @Before
    public void newGame() {
        // Without these resets, one test's dialog, permission helper, button, Facebook user or
        // unconsumed purchases would carry into the next.
        SdkManager.instance = null;
        SdkContext.getInstance().webDialog = null;
        PermissionHelper.instance = null;
        FloatingPanel.instance = null;
        RgPluginsEntry.billingPays = false;
        RgPluginsEntry.facebookUser = null;
        RgPluginsEntry.unconsumed.clear();
        // setup() drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** ArkSDK.init with the permission granted, then the page's init call; returns the page's bridge. */
    protected JsBridge init(String config) {
        // Granting first means init finds the permission held and can load the page at once.
        shadowOf(activity.getApplication()).grantPermissions(CheerlifeSDK.PERMISSION);
        sdk.init(activity, 7, "zone1", "sn1", null, this);
        // bridge() is read only after sdk.init, because webView() throws NullPointerException
        // while SdkContext has no web dialog.
        bridge().init(config);
        return bridge();
    }

    protected WebView webView() {
        return SdkContext.getInstance().webDialog.webView;
    }

    protected JsBridge bridge() {
        // The bridge object registered on the web view under CheerlifeSDK.BRIDGE_NAME.
        return (JsBridge) shadowOf(webView()).getJavascriptInterface(CheerlifeSDK.BRIDGE_NAME);
    }

    /** The data of the last event the page got, which must be the one named. */
    protected String event(String name) throws Exception {
        // Runs queued work first so the latest script has been evaluated.
        idle();
        String script = shadowOf(webView()).getLastEvaluatedJavascript();
        // Strips the leading sdkEvent( and the closing parenthesis, then parses the arguments as a
        // JSON array: sdkEvent("openDialog","service") gives name openDialog and data service.
        JSONArray args = new JSONArray("[" + script.substring("sdkEvent(".length(), script.length() - 1) + "]");
        assertEquals(name, args.getString(0));
        return args.getString(1);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until a notifier has heard what starts with the words, for 10 s at most. */
    protected void awaitHeard(String words) throws InterruptedException {
        // Checks every 20 ms, up to 10000 ms, running the main looper each time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            for (String said : heard) {
                if (said.startsWith(words)) {
                    return;
                }
            }
        }
        throw new AssertionError("not heard: " + words + " in " + heard);
    }

    /**
     * Each callback adds its kind and, except for initSuccess and paySuccess, the message, which
     * is what heard's assertions compare.
     */
    @Override public void onInitSuccess(String msg) { heard.add("initSuccess"); }
    @Override public void onInitFailed(String msg) { heard.add("initFailed " + msg); }
    @Override public void onLoginSuccess(LoginParams p) { heard.add("loginSuccess " + p.userId + " " + p.userName); }
    @Override public void onLoginFailed(String msg) { heard.add("loginFailed " + msg); }
    @Override public void onPaySuccess(String msg) { heard.add("paySuccess"); }
    @Override public void onPayFailed(String msg) { heard.add("payFailed " + msg); }
    @Override public void onReportSuccess(String msg) { heard.add("reportSuccess " + msg); }
}

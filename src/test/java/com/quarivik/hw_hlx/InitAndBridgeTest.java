/*
 * Tests ArkSDK's start-up and its two-way traffic with the web page. init asks for
 * CheerlifeSDK.PERMISSION before any web dialog exists, and a grant loads CheerlifeSDK.pageUrl.
 * Only the page's own bridge init reports success to the game. Game calls reach the page as
 * sdkEvent scripts that event() reads back, while the page's calls are made straight on the
 * JsBridge registered on the web view.
 */
package com.quarivik.hw_hlx;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import app.sdk.bridge.JsBridge;
import app.sdk.bridge.SdkContext;
import app.sdk.bridge.SdkManager;

import com.cheerlife.sdk.CheerlifeSDK;
import com.cheerlife.sdk.R;
import com.rggame.basesdk.RgPluginsEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class InitAndBridgeTest extends SdkTestBase {
    private static final String[] PERMISSIONS = {CheerlifeSDK.PERMISSION};

    @Test
    public void initAsksForThePermissionThenLoadsThePageWhoseInitSucceeds() {
        sdk.init(activity, 7, "zone1", "sn1", null, this);
        // 124 is the code of the first request; the repeat request after the warning's confirm is
        // expected to carry 9527.
        assertEquals(124, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(SdkContext.getInstance().webDialog);

        sdk.onRequestPermissionsResult(124, PERMISSIONS, new int[]{PERMISSION_GRANTED});
        assertEquals(CheerlifeSDK.pageUrl, shadowOf(webView()).getLastLoadedUrl());
        // Plays the page's init call with CONFIG; initSuccess is heard only after it, and just
        // once.
        bridge().init(CONFIG);
        assertEquals(List.of("initSuccess"), heard);
    }

    @Test
    public void unreadableInitConfigFailsInit() {
        // An unclosed JSON object must give exactly one message, initFailed, and no success.
        init("{advChannel");
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("initFailed"));
    }

    @Test
    public void deniedOrInterruptedPermissionWarnsUntilConfirmAsksAgainOrCancelFinishes() {
        sdk.init(activity, 7, "zone1", "sn1", null, this);
        // An empty grant array, which Android delivers when the request is interrupted, must not
        // load the page.
        sdk.onRequestPermissionsResult(124, PERMISSIONS, new int[0]);
        assertNull(SdkContext.getInstance().webDialog);
        sdk.onRequestPermissionsResult(124, PERMISSIONS, new int[]{PERMISSION_DENIED});
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sdk_str_warn), shadowOf(warning).getTitle().toString());
        assertEquals(activity.getString(R.string.sdk_str_need_permission), shadowOf(warning).getMessage().toString());
        assertEquals(activity.getString(R.string.sdk_str_confirm), warning.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The back key must not dismiss the warning.
        warning.onBackPressed();
        assertTrue(warning.isShowing());

        // idle runs the queued main-thread work before the new request code is read.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(9527, shadowOf(activity).getLastRequestedPermission().requestCode);
        sdk.onRequestPermissionsResult(9527, PERMISSIONS, new int[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        sdk.onRequestPermissionsResult(9527, PERMISSIONS, new int[]{PERMISSION_DENIED});
        warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sdk_str_cancel), warning.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // A second denial offers cancel, which finishes the activity without a web dialog ever
        // being created.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(SdkContext.getInstance().webDialog);
    }

    @Test
    public void eventsReachThePageWhichShowsAndHidesTheDialog() throws Exception {
        JsBridge bridge = init(CONFIG);
        // showAgreement reaches the page as openProtocol with empty data.
        SdkManager.getInstance().showAgreement();
        assertEquals("", event("openProtocol"));
        // Show and hide are checked only after idle, so they may take effect through queued
        // main-thread work.
        bridge.showDialog();
        idle();
        assertTrue(SdkContext.getInstance().webDialog.isShowing());
        bridge.hideDialog();
        idle();
        assertFalse(SdkContext.getInstance().webDialog.isShowing());
    }

    @Test
    public void deviceMessageCarriesTheAdId() throws Exception {
        // The device message is JSON whose gaid equals the plugin framework's ad id and whose
        // source is 1.
        JSONObject device = new JSONObject(init(CONFIG).getDeviceMsg());
        assertEquals(RgPluginsEntry.getGaid(), device.getString("gaid"));
        assertEquals(1, device.getInt("source"));
    }

    @Test
    public void facebookLoginAndShareAnswerThePage() throws Exception {
        JsBridge bridge = init(CONFIG);
        // With a Facebook user present, login answers fbLogin with success and the user id as
        // data, and share answers with success.
        RgPluginsEntry.facebookUser = "fb-42";
        bridge.fbLogin();
        assertEquals("{\"success\":true,\"data\":\"fb-42\"}", event("fbLogin"));
        bridge.fbShare("{\"link\":\"https://game.example\"}");
        assertEquals(true, new JSONObject(event("fbShare")).getBoolean("success"));
    }

    @Test
    public void facebookLoginFailingAnswersThePage() throws Exception {
        // newGame leaves no Facebook user, so login answers with success false.
        init(CONFIG).fbLogin();
        assertFalse(new JSONObject(event("fbLogin")).getBoolean("success"));
    }

    @Test
    public void userCenterOpensTheSwitchDialogWhoseSwitchReachesTheGame() throws Exception {
        JsBridge bridge = init(CONFIG);
        sdk.openUserCenter(activity);
        assertEquals("switch", event("openDialog"));
        // Clearing the log makes switchAccount's message the first entry under the ArkSDK tag.
        ShadowLog.clear();
        bridge.switchAccount();
        assertEquals("渠道通知切换账号", ShadowLog.getLogsForTag("ArkSDK").get(0).msg);
    }

    @Test
    public void backKeyAsksThePageWhoseExitFinishesTheGame() throws Exception {
        JsBridge bridge = init(CONFIG);
        // The back key is not consumed (false) and asks the page for its exit view; the page's
        // exitApp then finishes the activity once queued work runs.
        assertFalse(sdk.onKeyDown(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("exit", event("openDialog"));
        bridge.exitApp();
        idle();
        assertTrue(activity.isFinishing());
    }
}

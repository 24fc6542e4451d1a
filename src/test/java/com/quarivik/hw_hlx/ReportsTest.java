/*
 * Tests ArkSDK's reports and surroundings. Role-creation and login reports reach analytics and the
 * page's roleInfo event, and game and page events reach analytics. The other tests cover the
 * customer service button, the Facebook page intent, lifecycle forwarding and saved state.
 * Analytics are read back from the Android log under RgPluginsEntry.TAG, so each check clears
 * ShadowLog right before the call it measures.
 */
package com.quarivik.hw_hlx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import app.sdk.bridge.FloatingPanel;
import app.sdk.bridge.JsBridge;
import app.sdk.bridge.SdkContext;

import com.alibaba.fastjson.JSONObject;
import com.cheerlife.sdk.CheerlifeSDK;
import com.rggame.basesdk.RgPluginsEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class ReportsTest extends SdkTestBase {

    /**
     * Messages under the plugin framework's tag, oldest first, since the last ShadowLog.clear.
     */
    private static List<String> analytics() {
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RgPluginsEntry.TAG)) {
            logged.add(item.msg);
        }
        return logged;
    }

    @Test
    public void roleReportsReachAnalyticsAndThePage() throws Exception {
        init(CONFIG);
        // A fastjson object, the type the report methods take; the space in roleName tests
        // encoding.
        JSONObject role = JSONObject.parseObject("{\"areaId\":\"s1\",\"roleId\":\"r9\",\"roleName\":\"Ann B\",\"level\":\"3\"}");
        ShadowLog.clear();
        sdk.reportCreateRole(activity, role, this);
        // Each entry ends in a space because both events carry an empty value.
        assertEquals(List.of("event create_role ", "event enter_game "), analytics());
        org.json.JSONObject roleInfo = new org.json.JSONObject(event("roleInfo"));
        // The space reaches the page as %20, not as +.
        assertEquals("Ann%20B", roleInfo.getString("roleName"));
        assertTrue(roleInfo.getBoolean("createRole"));

        ShadowLog.clear();
        // A login report logs only enter_game and tells the page createRole is false.
        sdk.reportLogin(activity, role, this);
        assertEquals(List.of("event enter_game "), analytics());
        assertFalse(new org.json.JSONObject(event("roleInfo")).getBoolean("createRole"));
        // Each report also reaches the notifier with its own success message.
        assertEquals(List.of("initSuccess", "reportSuccess 创角上报成功", "reportSuccess 登录上报成功"), heard);
    }

    @Test
    public void gameAndPageEventsReachAnalyticsAndUnreadableOnesAreSkipped() {
        JsBridge bridge = init(CONFIG);
        ShadowLog.clear();
        // A game event with no notifier is still logged, with its name and value joined by a
        // space.
        sdk.gameEventReport(activity, "tutorial_done", "{\"step\":5}", null);
        bridge.gameEvent("{\"eventName\":\"page_open\",\"eventValue\":\"shop\"}");
        // Unreadable page JSON must add nothing to analytics.
        bridge.gameEvent("{eventName");
        assertEquals(List.of("event tutorial_done {\"step\":5}", "event page_open shop"), analytics());
    }

    @Test
    public void customServiceButtonIsShownOnceAndOpensTheDialog() throws Exception {
        init(CONFIG);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        sdk.openCustomServiceCenter(activity);
        sdk.openCustomServiceCenter(activity);
        // Two calls add a single view to the content.
        assertEquals(views + 1, content.getChildCount());

        // The tap sends service to the page and shows the dialog.
        FloatingPanel.instance.button.performClick();
        assertEquals("service", event("openDialog"));
        assertTrue(SdkContext.getInstance().webDialog.isShowing());
    }

    @Test
    public void facebookPageOpensInTheBrowser() {
        // Needs no init: the intent is checked as the next started activity.
        sdk.openFaceBookUrl(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/examplegame", intent.getDataString());
    }

    @Test
    public void lifecycleReachesThePluginsAndStateIsSaved() {
        init(CONFIG);
        ShadowLog.clear();
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onActivityResult(7, Activity.RESULT_OK, null);
        sdk.onDestroy(activity);
        // The calls reach the plugin framework in order; -1 is Activity.RESULT_OK.
        assertEquals(List.of("onResume", "onPause", "onActivityResult 7 -1", "onDestroy"), analytics());
        // With an entry in the web view's history, saving state must write something into the
        // bundle.
        shadowOf(webView()).pushEntryToHistory(CheerlifeSDK.pageUrl);
        Bundle state = new Bundle();
        sdk.onSaveInstanceState(state);
        assertFalse(state.isEmpty());
    }
}

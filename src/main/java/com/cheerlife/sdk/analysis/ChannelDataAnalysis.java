package com.cheerlife.sdk.analysis;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rggame.basesdk.RgPluginsEntry;

import org.json.JSONObject;

/** Hands the SDK's and the page's events to the plugin framework's analytics. */
public class ChannelDataAnalysis {

    /** The page's event: {"eventName":…,"eventValue":…}; JSON without a name is skipped. */
    public static void analyEventJson(Activity activity, String jsonStr) {
        try {
            JSONObject event = new JSONObject(jsonStr);
            onExtraEvent(activity, event.getString("eventName"), event.optString("eventValue"));
        } catch (Exception e) {
            Log.w("ChannelDataAnalysis", "skipped event " + jsonStr, e);
        }
    }

    public static void onCreateRole(Activity activity) {
        RgPluginsEntry.logEvent(activity, "create_role", "");
    }

    public static void enterGame(Activity activity) {
        RgPluginsEntry.logEvent(activity, "enter_game", "");
    }

    public static void onExtraEvent(Context context, String eventName, String eventValue) {
        RgPluginsEntry.logEvent(context, eventName, eventValue);
    }
}

/*
 * Game-facing entry point that holds the init, login and pay callbacks and forwards lifecycle,
 * permission and activity-result events to the pay and plugin layers. Its show methods and
 * reportRoleInfo push openDialog, openProtocol or roleInfo events into the web dialog on the UI
 * thread, and do nothing when no dialog exists. onDestroy clears the singleton, so the next
 * getInstance creates a new manager with no callbacks registered.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.permission.PermissionHelper;

import com.cheerlife.sdk.analysis.ChannelDataAnalysis;
import com.cheerlife.sdk.interfaces.InitCallBack;
import com.cheerlife.sdk.interfaces.LoginCallBack;
import com.cheerlife.sdk.interfaces.PayCallBack;
import com.rggame.basesdk.RgPluginsEntry;

import org.json.JSONObject;

public class SdkManager {
    public static SdkManager instance;

    /**
     * Set by the game and read by JsBridge when the page reports an account switch, a login or a
     * payment completion. While null, that event is dropped.
     */
    public InitCallBack initCallBack;
    public LoginCallBack loginCallBack;
    public PayCallBack payCallBack;

    /**
     * Synchronized so that concurrent first calls end up sharing one instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void onInit() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GooglePayManager.getInstance().release();
        // The dispatcher sees the result before the plugin entry does.
        PayDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
        RgPluginsEntry.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper is created on demand if none exists yet. Only requestCode and grantResults
        // are passed on.
        if (PermissionHelper.instance == null) {
            PermissionHelper.instance = new PermissionHelper();
        }
        PermissionHelper.instance.onRequestPermissionsResult(requestCode, grantResults);
    }

    public void showFloat(Activity activity) {
        if (FloatingPanel.instance == null) {
            FloatingPanel.instance = new FloatingPanel();
        }
        FloatingPanel.instance.show(activity);
    }

    public void onStart() {

    }
    public void onResume(Activity activity) {
        RgPluginsEntry.onResume(activity);
    }

    public void onPause(Activity activity) {
        RgPluginsEntry.onPause(activity);
    }
    public void onStop() {

    }
    public void onDestroy(Activity activity) {
        RgPluginsEntry.onDestroy(activity);
        // Clearing the singleton discards the registered callbacks, so they must be set again on
        // the instance that the next getInstance returns.
        instance = null;
    }

    public void showExitPrompt() {
        final SdkContext context = SdkContext.getInstance();
        if (context.webDialog != null) {
            context.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.webDialog.callJavascriptEvent("openDialog", "exit");
                }
            });
        }
    }

    public void showAccountSwitch() {
        final SdkContext context = SdkContext.getInstance();
        if (context.webDialog != null) {
            context.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.webDialog.callJavascriptEvent("openDialog", "switch");
                }
            });
        }
    }

    public void showAgreement() {
        final SdkContext context = SdkContext.getInstance();
        if (context.webDialog != null) {
            context.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.webDialog.callJavascriptEvent("openProtocol", "");
                }
            });
        }
    }

    public void reportRoleInfo(Activity activity, String serverId, String playerId, String playerName, String playerLevel, boolean create) {
        // Role creation is reported only when create is true; enterGame is reported either way.
        if (create) {
            ChannelDataAnalysis.onCreateRole(activity);
        }
        ChannelDataAnalysis.enterGame(activity);

        final SdkContext context = SdkContext.getInstance();
        // Analytics still fire when no dialog exists; only the web event is skipped.
        if (context.webDialog != null)  {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("roleId", playerId);
                jsonObject.put("gameZoneId", serverId);
                // Only the role name is URL-encoded; ids and level are sent as given, and
                // createRole as a JSON boolean.
                jsonObject.put("roleName", Uri.encode(playerName));
                jsonObject.put("level", playerLevel);
                jsonObject.put("createRole", create);
                final String data = jsonObject.toString();
                context.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.webDialog.callJavascriptEvent("roleInfo", data);
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes straight to analytics without involving the web dialog.
     */
    public void reportEvent(Context context, String eventName, String eventValue) {
        ChannelDataAnalysis.onExtraEvent(context, eventName, eventValue);
    }
}

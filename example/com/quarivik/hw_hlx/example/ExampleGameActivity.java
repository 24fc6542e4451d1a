/*
 * Forwards the activity's lifecycle, permission, activity-result and key callbacks to the object
 * ArkSDK.getInstance() returns, and drives a fixed chain through the four notifier interfaces it
 * implements itself. Init is asked for at creation. Login starts only from onInitSuccess. An order
 * and a role report start from onLoginSuccess. Each step begins in the previous step's success
 * callback, so a failure callback only prints and the chain stops there.
 */
package com.quarivik.hw_hlx.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.quarivik.hw_hlx.ArkSDK;
import com.quarivik.hw_hlx.dto.LoginParams;
import com.quarivik.hw_hlx.dto.PayOrderParams;
import com.quarivik.hw_hlx.notifier.InitNotifier;
import com.quarivik.hw_hlx.notifier.LoginNotifier;
import com.quarivik.hw_hlx.notifier.PayNotifier;
import com.quarivik.hw_hlx.notifier.ReportNotifier;

/** A plain game: hands its lifecycle to ArkSDK, then inits, logs in, pays and reports its new role. */
public class ExampleGameActivity extends Activity implements InitNotifier, LoginNotifier, PayNotifier, ReportNotifier {
    /**
     * Fetched once when the activity object is built, so every callback below talks to the same
     * SDK object.
     */
    private final ArkSDK sdk = ArkSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK receives the create callback, with the saved bundle, before init is asked for.
        sdk.onCreate(this, savedInstanceState);
        // The values 7, "zone1" and "sn1" are passed as they stand. Because this activity is the
        // InitNotifier, the outcome arrives in onInitSuccess or onInitFailed below.
        sdk.init(this, 7, "zone1", "sn1", null, this);
    }

    @Override
    public void onInitSuccess(String msg) {
        System.out.println("[game] init success");
        // Login waits for init success, and the 1 is passed as it stands. This activity is the
        // LoginNotifier, so the answer comes back to onLoginSuccess or onLoginFailed.
        sdk.login(this, 1, this);
    }

    @Override
    public void onInitFailed(String msg) {
        System.out.println("[game] init failed: " + msg);
    }

    @Override
    public void onLoginSuccess(LoginParams loginParams) {
        System.out.println("[game] login success: userId " + loginParams.userId + ", userName " + loginParams.userName);
        // Only the product name, price and currency are set here. snKey, zoneKey, tsKey and
        // snOpenId stay null in this order.
        PayOrderParams order = new PayOrderParams();
        order.productName = "gem_pack_60";
        order.money = "0.99";
        order.currency = "USD";
        sdk.pay(this, order, this);
        // All four role values are strings, including the level "1". The report is started right
        // after pay, without waiting for the pay result.
        JSONObject role = new JSONObject();
        role.put("areaId", "s1");
        role.put("roleId", "r1001");
        role.put("roleName", "Knight");
        role.put("level", "1");
        sdk.reportCreateRole(this, role, this);
    }

    @Override
    public void onLoginFailed(String msg) {
        System.out.println("[game] login failed: " + msg);
    }

    @Override
    public void onPaySuccess(String msg) {
        System.out.println("[game] pay success: " + msg);
    }

    @Override
    public void onPayFailed(String msg) {
        System.out.println("[game] pay failed: " + msg);
    }

    @Override
    public void onReportSuccess(String msg) {
        System.out.println("[game] report: " + msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other lifecycle hooks, the SDK is told first here, so its teardown runs
        // before the activity's own.
        sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdk.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees the key first. If it returns true, the || short-circuits and the default
        // Activity handling is skipped.
        return sdk.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}

/*
 * Tests login and pay through ArkSDK, the page's JsBridge and the server. Login is checked in its
 * auto and manual forms, and a user with an empty token is refused. An order from ArkSDK.pay
 * reaches the page as a pay event, and the page hands it back through jpwork.
 * RgPluginsEntry.billingPays decides whether the page then gets a buyResult, which consumeOrder
 * and paySuccessHandle complete. orderForPage makes every order these tests pay.
 */
package com.quarivik.hw_hlx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.sdk.bridge.JsBridge;
import app.sdk.bridge.PayDispatcher;
import app.sdk.bridge.SdkContext;
import app.sdk.bridge.SdkManager;

import com.quarivik.hw_hlx.dto.PayOrderParams;
import com.rggame.basesdk.RgPluginsEntry;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class LoginPayTest extends SdkTestBase {
    /**
     * The login answer as the page passes it to loginHandle; its userId 42 must reappear in every
     * order.
     */
    private static final String USER = "{\"userId\":42,\"userName\":\"ann\",\"token\":\"t0k\"}";

    @Test
    public void autoLoginIsConfirmedByTheServer() throws Exception {
        JsBridge bridge = init(CONFIG);
        // A game login makes the page try an auto login, and USER then reaches the notifier as
        // loginSuccess with id and name.
        sdk.login(activity, 1, this);
        assertEquals("auto", event("login"));
        bridge.loginHandle(USER);
        assertEquals(List.of("initSuccess", "loginSuccess 42 ann"), heard);
    }

    @Test
    public void manualLoginShowsTheFormThenHidesIt() throws Exception {
        JsBridge bridge = init(CONFIG);
        // openLogin asks for the manual form and shows the dialog at once; a successful
        // loginHandle hides it after idle.
        sdk.openLogin(activity, 1, this);
        assertEquals("manual", event("login"));
        assertTrue(SdkContext.getInstance().webDialog.isShowing());
        bridge.loginHandle(USER);
        idle();
        assertFalse(SdkContext.getInstance().webDialog.isShowing());
        // Index 1, because initSuccess is always first in heard.
        assertEquals("loginSuccess 42 ann", heard.get(1));
    }

    @Test
    public void loginWithoutTokenIsRefused() {
        JsBridge bridge = init(CONFIG);
        sdk.login(activity, 1, this);
        // An empty token alone is enough for a refusal with the message checked.
        bridge.loginHandle("{\"userId\":42,\"userName\":\"ann\",\"token\":\"\"}");
        assertEquals("loginFailed 登录失败", heard.get(1));
    }

    @Test
    public void paidOrderIsConsumedAndReported() throws Exception {
        JsBridge bridge = init(CONFIG);
        // With billingPays, each started purchase is paid and kept in unconsumed until it is
        // consumed.
        RgPluginsEntry.billingPays = true;
        bridge.jpwork(orderForPage());
        JSONObject buyResult = new JSONObject(event("buyResult"));
        assertEquals("gem_pack", buyResult.getString("productName"));
        assertEquals(1, RgPluginsEntry.unconsumed.size());

        // Handing the buyResult JSON back removes the purchase, and paySuccessHandle then adds
        // paySuccess as the third entry after initSuccess and loginSuccess.
        bridge.consumeOrder(buyResult.toString());
        assertTrue(RgPluginsEntry.unconsumed.isEmpty());
        bridge.paySuccessHandle();
        assertEquals("paySuccess", heard.get(2));
    }

    @Test
    public void unpaidOrderReportsNoSuccess() throws Exception {
        JsBridge bridge = init(CONFIG);
        String order = orderForPage();
        // Unpaid billing sends no buyResult: the page's last event is still the pay event with the
        // same order, and heard holds only initSuccess and loginSuccess.
        bridge.jpwork(order);
        assertEquals(order, event("pay"));
        assertEquals(2, heard.size());
    }

    @Test
    public void payJsonWithoutProductNameIsIgnored() throws Exception {
        JsBridge bridge = init(CONFIG);
        RgPluginsEntry.billingPays = true;
        orderForPage();
        // Although billing would pay, a pay JSON without productName must leave nothing unconsumed
        // and no event after pay.
        bridge.jpwork("{\"money\":\"0.99\",\"channel\":\"google\"}");
        event("pay");
        assertTrue(RgPluginsEntry.unconsumed.isEmpty());
    }

    @Test
    public void orderWithoutMoneyIsRefused() throws Exception {
        init(CONFIG);
        PayOrderParams order = new PayOrderParams();
        order.productName = "gem_pack";
        // A missing money value gives payFailed, awaited because it arrives later, and clears
        // SdkManager's payCallBack.
        sdk.pay(activity, order, this);
        awaitHeard("payFailed");
        assertNull(SdkManager.getInstance().payCallBack);
    }

    @Test
    public void newPayRouteDispatchesByChannel() throws Exception {
        // useNewPay routes jpwork through PayDispatcher, whose google channel pays and whose
        // buyResult keeps the order's transactionId.
        JsBridge bridge = init("{\"useNewPay\":true}");
        RgPluginsEntry.billingPays = true;
        JSONObject order = new JSONObject(orderForPage());
        bridge.jpwork(order.toString());
        assertEquals(order.getString("transactionId"), new JSONObject(event("buyResult")).getString("transactionId"));
        // Any activity result clears PayDispatcher's payingType.
        sdk.onActivityResult(1001, Activity.RESULT_OK, null);
        assertNull(PayDispatcher.getInstance().payingType);

        // The apple channel has no plugin, so PayDispatcher fails through payCallBack, naming the
        // channel.
        bridge.jpwork(order.put("channel", "apple").toString());
        assertEquals("payFailed no pay plugin for channel apple", heard.get(2));
    }

    /** Logs in, asks ArkSDK for an order of 0.99 USD, and returns the PayBean JSON the page is sent. */
    private String orderForPage() throws Exception {
        sdk.login(activity, 1, this);
        bridge().loginHandle(USER);
        PayOrderParams order = new PayOrderParams();
        order.productName = "gem_pack";
        order.money = "0.99";
        order.currency = "USD";
        sdk.pay(activity, order, this);
        // Polls every 20 ms, running queued main-thread work, until SdkManager holds a
        // payCallBack; it fails after 10 s.
        for (long end = System.currentTimeMillis() + 10000; SdkManager.getInstance().payCallBack == null; Thread.sleep(20)) {
            assertTrue("no order reached the page: " + heard, System.currentTimeMillis() < end);
            idle();
        }
        String payBean = event("pay");
        JSONObject fields = new JSONObject(payBean);
        assertEquals(42, fields.getInt("userId"));
        assertEquals("google", fields.getString("channel"));
        assertTrue(fields.getString("transactionId").startsWith("7-"));
        assertTrue(SdkContext.getInstance().webDialog.isShowing());
        return payBean;
    }
}

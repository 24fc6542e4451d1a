/*
 * Singleton bridge between a game and a wrapped platform SDK plus a game server. `init` stores the
 * game id and keys, a successful login records the player's open id, and `pay` stamps all of them
 * onto each order, so calls are expected in the order init, login, pay. Login goes through the SDK
 * first, then posts the SDK's user id and token to the server and maps the reply onto
 * `LoginParams`. `pay` builds the server order on a new thread before opening the SDK payment. The
 * remaining methods forward role reports and activity lifecycle events.
 */
package com.quarivik.hw_hlx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarivik.hw_hlx.dto.LoginParams;
import com.quarivik.hw_hlx.dto.PayOrderParams;
import com.quarivik.hw_hlx.notifier.InitNotifier;
import com.quarivik.hw_hlx.notifier.LoginNotifier;
import com.quarivik.hw_hlx.notifier.PayNotifier;
import com.quarivik.hw_hlx.notifier.ReportNotifier;
import com.quarivik.hw_hlx.utils.HttpUtil;
import com.quarivik.hw_hlx.utils.logger;
import com.cheerlife.sdk.CheerlifeSDK;
import com.cheerlife.sdk.interfaces.InitCallBack;
import com.cheerlife.sdk.interfaces.LoginCallBack;
import com.cheerlife.sdk.interfaces.PayCallBack;
import com.cheerlife.sdk.localbeans.PayBean;

public class ArkSDK {

    /**
     * These fields are set only by `init` and are read by login, pay and the URL builders.
     */
    private int gameId;
    private String snKey;
    private String zoneKey;
    private String tsKey;
    /**
     * Set from the SDK user id at login and stamped onto each pay order; null until the first
     * successful SDK login.
     */
    private String snOpenId;

    private ArkSDK() {}

    public static ArkSDK getInstance() {
        return SingletonHolder.instance;
    }

    public String getSnKey() {
        return snKey;
    }

    public String getZoneKey() {
        return zoneKey;
    }

    public String getTsKey() {
        return tsKey;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {


    }

    /**
     * @Description: 调用SDK初始化接口
     * @Param: 安卓activity based on which the SDK will start
     */
    public void init(final Activity activity, int gameId, String zoneKey, String snKey, String tsKey, final InitNotifier arkInitNotifier) {
        this.gameId = gameId;
        this.zoneKey = zoneKey;
        this.snKey = snKey;
        // A null tsKey is stored as "", so login params and pay orders never carry null for it.
        if (tsKey == null) {
            this.tsKey = "";
        } else {
            this.tsKey = tsKey;
        }
        // `arkInitNotifier` must be non-null; an account switch notice from the SDK is only
        // logged, not forwarded.
        CheerlifeSDK.initSDK(activity, new InitCallBack() {
            @Override
            public void initSuccess() {
                logger.info("初始化成功");
                arkInitNotifier.onInitSuccess(null);
            }

            @Override
            public void initFail(String msg) {
                logger.error("initSDK接口初始化失败msg:"+msg);
                arkInitNotifier.onInitFailed(msg);
            }

            @Override
            public void doSwitch() {
                logger.info("渠道通知切换账号");
            }
        });
    }

    /**
     * @Description: 调用SDK自动登录接口
     * @Param: activity, account type, callback
     */
    public void login(final Activity activity, int typeAccount, final LoginNotifier loginNotifier) {
        // Account types 2 and 3 clear the shared static flag, and nothing here sets it back to
        // true, so it stays false for later calls.
        if (typeAccount == 2 || typeAccount == 3){
            UrlConst.IS_NORMAL = false;
        }
        CheerlifeSDK.autoLogin(activity, new LoginCallBack() {
            @Override
            public void loginSuccess(int userId, String userName, String token) {
                logger.info("自动登录成功userId:"+userId+",userName:"+userName);
                loginGeneral(userId, userName, token, loginNotifier);
            }

            @Override
            public void loginFail(String msg) {
                logger.error("autoLogin接口自动登录失败msg:"+msg);
                loginNotifier.onLoginFailed(msg);
            }
        });
    }

    public void openLogin(Activity activity, int typeAccount, final LoginNotifier openLoginNotifier){
        if (typeAccount == 2 || typeAccount == 3){
            UrlConst.IS_NORMAL = false;
        }
        CheerlifeSDK.openLogin(activity, new LoginCallBack() {
            @Override
            public void loginSuccess(int userId, String userName, String token) {
                logger.info("手动登录成功userId:"+userId+",userName:"+userName);
                loginGeneral(userId, userName, token, openLoginNotifier);
            }

            @Override
            public void loginFail(String msg) {
                logger.error("openLogin接口手动登录失败msg:"+msg);
                openLoginNotifier.onLoginFailed(msg);
            }
        });
    }

    /**
     * Shared by both login paths; after SDK success the server has the final say on whether login
     * succeeded.
     */
    private void loginGeneral(int userId, String userName, String token, final LoginNotifier loginNotifier) {
        // Set before the server check, so a server-side failure still leaves the new open id in
        // place.
        snOpenId = String.valueOf(userId);
        // 请求服务器进行登录
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("token", token);
        params.put("gameId", gameId);
        params.put("zoneKey", zoneKey);
        params.put("snKey", snKey);
        params.put("tsKey", tsKey);
        JSONObject result = null;
        LoginParams loginParams = null;
        try {
            // A reply with code 0 is turned into `LoginParams` from its "data" object; any other
            // code, and any exception from the request or parsing, reports the same failure
            // message.
            result = JSONObject.parseObject(HttpUtil.doPostJsonBack(UrlConst.getLoginUrl(gameId, snKey, zoneKey), params));

            if (result.getIntValue("code") != 0) {
                loginNotifier.onLoginFailed("登录失败");
                return;
            } else {
                JSONObject dataJson = result.getJSONObject("data");
                loginParams = JSON.toJavaObject(dataJson, LoginParams.class);
            }
        } catch (Exception e) {
            loginNotifier.onLoginFailed("登录失败");
            return;
        }
        loginNotifier.onLoginSuccess(loginParams);
    }

    /**
     * @Description: 调用SDK支付接口
     * @Param: activity, pay order params, callback
     */
    public void pay(final Activity context, final PayOrderParams payOrderParams, final PayNotifier payNotifier) {
        // Writes the stored keys and open id into the caller's object, so pay before login sends a
        // null open id.
        payOrderParams.setSnKey(this.snKey);
        payOrderParams.setZoneKey(this.zoneKey);
        payOrderParams.setTsKey(tsKey);
        payOrderParams.setSnOpenId(snOpenId);

        // Copies taken now fix the pay URL for this order even if `init` runs again while the
        // thread is working.
        final Integer gameIdPay = this.gameId;
        final String snKeyPay = this.snKey;
        final String zoneKeyPay = this.zoneKey;

        // The server request runs on a new thread, so `payNotifier` can be called from that thread
        // rather than the caller's.
        new Thread(new Runnable() {//在子线程中请求服务器创建订单
            @Override
            public void run() {
                // Round-trips the order through JSON to get a mutable object to post.
                JSONObject payOrderJson = JSONObject.parseObject(JSONObject.toJSONString(payOrderParams));
                try {
                    payOrderJson = JSONObject.parseObject(HttpUtil.doPostJsonBack(UrlConst.getPayUrl(gameIdPay, snKeyPay, zoneKeyPay), payOrderJson));
                } catch (Exception e) {
                    // When the post throws, `payOrderJson` still holds the request, so the log
                    // shows what was sent.
                    logger.error("请求服务器创建支付订单失败payOrderJson:" + payOrderJson.toJSONString());
                    payNotifier.onPayFailed("创建支付订单失败");
                    Thread.interrupted();
                    return;
                }
                if (payOrderJson.getIntValue("code") != 0) {
                    logger.error("服务器返回创建支付订单失败payJson:" + payOrderJson.toJSONString());
                    payNotifier.onPayFailed("创建支付订单失败");
                    Thread.interrupted();
                    return;
                }
                // Only a reply with code 0 reaches the SDK payment, with its "data" object mapped
                // onto `PayBean`.
                PayBean payBean = JSON.toJavaObject(payOrderJson.getJSONObject("data"), PayBean.class);
                CheerlifeSDK.startPay(context, payBean, new PayCallBack() {
                    @Override
                    public void payFinish() {
                        logger.info("玩家付款完成");
                        payNotifier.onPaySuccess("付款完成");
                        Thread.interrupted();
                    }

                    @Override
                    public void payFail(String msg) {
                        logger.error("玩家付款失败s:" + msg);
                        payNotifier.onPayFailed(msg);
                        Thread.interrupted();
                    }
                });
            }
        }).start();
    }

    /**
     * @Description: 调用SDK游戏角色创建上报接口进行上报
     * @Param: activity, role info in jsonParams, callback
     */
    public void reportCreateRole(final Activity activity, JSONObject jsonParams, final ReportNotifier reportNotifier) {
        // Missing keys come back as null and are passed to the SDK as they are.
        String areaId = jsonParams.getString("areaId");
        String roleId = jsonParams.getString("roleId");
        String roleName = jsonParams.getString("roleName");
        String level = jsonParams.getString("level");
        // The last argument is true for role creation and false in `reportLogin`. Success is
        // reported right away, without any result from the SDK.
        CheerlifeSDK.bindZoon(activity, areaId, roleId, roleName, level, true);
        reportNotifier.onReportSuccess("创角上报成功");
    }

    /**
     * @Description: 调用SDK游戏角色登录上报接口进行上报
     * @Param: activity, role info in jsonParams, callback
     */
    public void reportLogin(final Activity activity, JSONObject jsonParams, final ReportNotifier reportNotifier) {
        String areaId = jsonParams.getString("areaId");
        String roleId =jsonParams.getString("roleId");
        String roleName = jsonParams.getString("roleName");
        String level = jsonParams.getString("level");
        CheerlifeSDK.bindZoon(activity, areaId, roleId, roleName, level, false);
        reportNotifier.onReportSuccess("登录上报成功");
    }

    /**
     * @Description: 该渠道不支持升级上报，直接回调成功
     */
    public void reportLevelUp(final Activity activity, JSONObject jsonParams, final ReportNotifier reportNotifier) {
        // Does no work and always reports success.
        reportNotifier.onReportSuccess("该渠道暂不支持升级上报");
    }

    /**
     * @Description: 调用SDK事件上报接口进行上报
     * @Param: activity and the event you want to report
     */
    public void gameEventReport(final Activity activity, final String eventId, final String paramsJson, JSONObject jsonParams) {
        // Only `eventId` and `paramsJson` are forwarded.
        CheerlifeSDK.gameEvent(activity, eventId, paramsJson);
    }

    public void openUserCenter(Activity activity)
    {
        CheerlifeSDK.openUserCenter(activity);
    }

    public void openCustomServiceCenter(Activity activity)
    {
        CheerlifeSDK.openCustomServiceCenter(activity);
    }

    /**
     * @Description: 打开Facebook页面
     */
    public void openFaceBookUrl(Activity activity)
    {
        // Opens a fixed page with a view intent; with no app able to handle it, `startActivity`
        // throws.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("https://www.facebook.com/examplegame");
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public void onResume(Activity activity)
    {
        CheerlifeSDK.onResume(activity);
    }

    public void onPause(Activity activity)
    {
        CheerlifeSDK.onPause(activity);
    }

    public void onStart(Activity activity)
    {}

    public void onStop(Activity activity)
    {
    }

    public void onDestroy(Activity activity)
    {
        CheerlifeSDK.onDestroy(activity);
    }

    /**
     * @Description: passes the outState to the SDK
     */
    public void onSaveInstanceState(Bundle outState)
    {
        CheerlifeSDK.onSaveInstanceState(outState);
    }

    public void onNewIntent(Intent intent){}

    public void onRestart(Activity activity){}

    /**
     * @Description: the call back of applying permission
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults){
        CheerlifeSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        CheerlifeSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Description: override back button
     * @Param: activity and key event
     * @return: always false
     */
    public boolean onKeyDown(Activity activity,int keyCode,KeyEvent event) {
        // Only the first back press is forwarded; held-key repeats are skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CheerlifeSDK.onBackPressed(activity);
        }
        // Returns false so the caller does not treat the key as consumed.
        return false;
    }

    /**
     * The holder class is loaded only on the first `getInstance` call, and class initialization
     * ensures that only one instance is built even under concurrent calls.
     */
    private static class SingletonHolder {
        private static ArkSDK instance = new ArkSDK();
    }
}

/*
 * Builds login and pay request URLs by joining a base server address, a fixed path and
 * slash-separated game, sn and zone values, with an optional trailing tsKey. Each getter picks the
 * base from IS_NORMAL at call time.
 */
package com.quarivik.hw_hlx;

public class UrlConst {

    // the setting ark.sdk.url points both at another server, such as the stand-in in stubs/
    private static final String PROD_URL = System.getProperty("ark.sdk.url", "https://prod.sdk.example");
    private static final String DEV_URL = System.getProperty("ark.sdk.url", "https://dev.sdk.example");

    private static final String LOGIN_ADDRESS = "/login/index";
    private static final String PAY_ADDRESS = "/pay/create";
    private static final String REPORT_ADDRESS = "";

    /**
     * Public and mutable; each getter reads it per call, so flipping it switches the base for
     * every URL built afterwards.
     */
    public static boolean IS_NORMAL = true;

    public static String getLoginUrl(int gameId, String snKey, String zoneKey) {
        String url = "";
        if (IS_NORMAL){
            url = PROD_URL;
        } else {
            url = DEV_URL;
        }
        // E.g. gameId 7, snKey "s", zoneKey "z" gives base + "/login/index/7/s/z"; a null key is
        // appended as the text "null".
        StringBuffer loginUrl = new StringBuffer(url).append(LOGIN_ADDRESS).append("/").append(gameId).append("/").append(snKey).append("/").append(zoneKey);
        return loginUrl.toString();
    }

    public static String getLoginTsKeyUrl(int gameId, String snKey, String zoneKey, String tsKey){
        String url = "";
        if (IS_NORMAL){
            url = PROD_URL;
        } else {
            url = DEV_URL;
        }
        // Same as the login URL with one more segment, e.g. tsKey "t" gives base +
        // "/login/index/7/s/z/t".
        StringBuffer loginTsKeyUrl = new StringBuffer(url).append(LOGIN_ADDRESS).append("/").append(gameId).append("/").append(snKey).append("/").append(zoneKey).append("/").append(tsKey);
        return loginTsKeyUrl.toString();
    }

    public static String getPayUrl(int gameId, String snKey, String zoneKey) {
        String url = "";
        if (IS_NORMAL){
            url = PROD_URL;
        } else {
            url = DEV_URL;
        }
        // Pay URLs follow the login layout under "/pay/create", e.g. base + "/pay/create/7/s/z".
        StringBuffer payUrl = new StringBuffer(url).append(PAY_ADDRESS).append("/").append(gameId).append("/").append(snKey).append("/").append(zoneKey);
        return payUrl.toString();
    }

    public static String getPayTsKeyUrl(int gameId, String snKey, String zoneKey, String tsKey){
        String url = "";
        if (IS_NORMAL){
            url = PROD_URL;
        } else {
            url = DEV_URL;
        }
        StringBuffer payTsKeyUrl = new StringBuffer(url).append(PAY_ADDRESS).append("/").append(gameId).append("/").append(snKey).append("/").append(zoneKey).append("/").append(tsKey);
        return payTsKeyUrl.toString();
    }
}

/*
 * Gathers device, app and network details from an activity into one map and returns it as a JSON
 * string. Each source is read in its own try block, so a failing lookup leaves that entry at its
 * default (an empty string or an UNKNOWN marker) instead of aborting the whole call. The Android
 * ID is also written to private shared preferences, so a later call can fall back to the stored
 * value when the system returns none. The `operatorOs` entry packs the OS release, Wi-Fi name and
 * Wi-Fi IP into one '#'-separated string.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.rggame.basesdk.RgPluginsEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfo {
    @SuppressLint("MissingPermission")
    public static String getDeviceInfo(Activity activity) {

        Map<String, Object> deviceDic = new HashMap<>();
        String gaid = RgPluginsEntry.getGaid();
        deviceDic.put("gaid", gaid);

        // Ends as the fresh Android ID when the system returns one, otherwise the value stored by
        // an earlier call, otherwise "".
        String androidIdCached = "";
        try {


            final String PREF_KEY = "footbalth_account";
            final String PREF_KEY_CACHE_ANDROIDID = "androidIdCached";

            SharedPreferences pref = activity.getSharedPreferences(
                    PREF_KEY, Context.MODE_PRIVATE);

            androidIdCached = pref.getString(PREF_KEY_CACHE_ANDROIDID, "");


            // A non-null ID overwrites the stored copy; a null ID keeps whatever `pref` already
            // held.
            String androidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidID != null) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(PREF_KEY_CACHE_ANDROIDID, androidID);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // apply() was added in 2.3
                    editor.apply();
                } else {
                    editor.commit();
                }
                androidIdCached = androidID;
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards even a stored ID that was already read, so "device" is sent
            // as "".
            androidIdCached = "";
        }

        deviceDic.put("device", androidIdCached);
        // Reads the same source as "gaid", so both keys normally carry the same value.
        deviceDic.put("deviceNo", RgPluginsEntry.getGaid());

        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceDic.put("version", version);
        deviceDic.put("model",Build.MODEL);

        StringBuilder operatorOs = new StringBuilder();
        operatorOs.append("android").append(Build.VERSION.RELEASE).append("#");

        String wifiName = "UNKNOWN";
        try {
            // Only API 27 reads the name from the active network; API 29 and later skip both
            // branches and keep "UNKNOWN", while API 28 and below 27 use WifiManager.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                    ConnectivityManager connManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    assert connManager != null;
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    // An exception anywhere in this try block, including a null network here, is
                    // caught below and leaves `wifiName` at "UNKNOWN".
                    if (networkInfo.isConnected()) {
                        if (networkInfo.getExtraInfo() != null) {
                            wifiName = networkInfo.getExtraInfo().replace("\"", "");
                        }
                    }
                }
            } else {
                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                assert wifiManager != null;
                WifiInfo info = wifiManager.getConnectionInfo();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // Before KitKat the SSID is taken as returned, quotes included.
                    wifiName = info.getSSID();
                } else {
                    wifiName = info.getSSID().replace("\"", "");
                    // An empty SSID falls back to the configured network whose id matches the
                    // current one; that SSID is copied unstripped, and with no match the name
                    // stays "".
                    if (wifiName.equals("")) {
                        int currentNetworkId = info.getNetworkId();
                        List<WifiConfiguration> wifiConfigs = wifiManager.getConfiguredNetworks();
                        for (WifiConfiguration config : wifiConfigs) {
                            if (config.networkId == currentNetworkId) {
                                wifiName = config.SSID;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        operatorOs.append(wifiName).append("#");

        String ipAddress = "UNKNOWN_INNER_IP";
        try {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            assert wifiManager != null;
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //get IP
            int ip = wifiInfo.getIpAddress();
            // The int holds the lowest octet in its low byte, so 0x0101A8C0 is read from the
            // bottom byte up as 192.168.1.1.
            ipAddress = (ip & 0xFF) + "." +
                    ((ip >> 8) & 0xFF) + "." +
                    ((ip >> 16) & 0xFF) + "." +
                    (ip >> 24 & 0xFF);
        } catch (Exception e) {
            e.printStackTrace();
        }

        operatorOs.append(ipAddress);//ip

        deviceDic.put("operatorOs", operatorOs.toString());

        deviceDic.put("source", 1);//1：安卓

        String network = "";
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as mobile, so "network" is 1 whenever nothing is connected.
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetwork.isConnected()) {
            // 是wifi
            network = "WIFI";
        } else {
            // 非wifi网络
            network = "MOBILE";
        }
        // 0：wifi；1：其他
        deviceDic.put("network", network.equals("WIFI") ? 0 : 1);


        // HashMap gives no key order, so the JSON field order is not fixed.
        return new Gson().toJson(deviceDic);

    }
}

// Stand-in for the com.rggame.basesdk plugin framework (not available here): what a pay plugin is initialised with.
package com.rggame.basesdk.beans;

public class CommPayInitParam {
    private String appChannel;
    private String appId;

    public String getAppChannel() { return appChannel; }
    public void setAppChannel(String appChannel) { this.appChannel = appChannel; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
}

// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTPushMessage (not served by any registry).
package com.igexin.sdk.message;

/**
 * Fields every push message carries.
 */
public class GTPushMessage {

    private String appid;
    private String clientId;
    private String pkgName;

    public GTPushMessage() {
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}

// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTCmdMessage (not served by any registry).
package com.igexin.sdk.message;

/**
 * The result of a command; the action tells which (10009 set tag, 10006 feedback).
 */
public class GTCmdMessage extends GTPushMessage {

    private int action;

    public GTCmdMessage() {
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}

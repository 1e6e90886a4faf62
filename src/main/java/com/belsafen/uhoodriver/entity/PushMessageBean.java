/*
 * Holds one push message's id, type, title and text, with a nested extra object used for routing.
 */
package com.belsafen.uhoodriver.entity;

/**
 * The payload of a push message, parsed with fastjson. extra_param carries the action_type that
 * picks the screen; messages without it are ignored.
 */
public class PushMessageBean {

    private String msg_id;
    private String msg_type;
    private String title;
    private String content;
    /**
     * Stays null when the payload has no extra_param, so callers must check it before reading
     * action_type.
     */
    private Extra extra_param;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Extra getExtra_param() {
        return extra_param;
    }

    public void setExtra_param(Extra extra_param) {
        this.extra_param = extra_param;
    }

    /**
     * Static, so a JSON parser can create it with the no-argument constructor and no enclosing
     * PushMessageBean instance.
     */
    public static class Extra {

        /**
         * A plain string; this class checks none of its values.
         */
        private String action_type;

        public String getAction_type() {
            return action_type;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }
    }
}

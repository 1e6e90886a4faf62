/*
 * Wraps one message string, set once by the constructor and held in a private field.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

/**
 * Event posted after a trip was started or finished; msg is the presenter's message.
 */
public class EventBean {

    private String msg;

    public EventBean(String msg) {
        this.msg = msg;
    }
}

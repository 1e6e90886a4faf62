/*
 * Wraps one phone string, set by the only constructor and replaceable later through setPhone.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

public class EventPhoneBean {

    public EventPhoneBean(String phone) {
        this.phone = phone;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

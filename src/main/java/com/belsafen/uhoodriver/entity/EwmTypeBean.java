/*
 * Carries one flag, has_ticket, which stays false until setHas_ticket is called with true.
 */
package com.belsafen.uhoodriver.entity;

/**
 * Description：扫码返回信息类型。<br>
 */
public class EwmTypeBean {
    private boolean has_ticket;

    public boolean isHas_ticket() {
        return has_ticket;
    }

    public void setHas_ticket(boolean has_ticket) {
        this.has_ticket = has_ticket;
    }
}

/*
 * Data holder for a trip: master_id, an int order type, and the list of OrderDetails for its
 * passengers. The list is stored and returned as is, so it may be null and callers share it.
 */
package com.belsafen.uhoopublic.entity;

import java.util.List;

/**
 * A legacy trip (master order) with its passenger orders.
 */
public class SurroundPassenger {

    private String master_id;
    private int order_type;//订单类型
    private List<OrderDetails> order_lists;

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public List<OrderDetails> getOrder_lists() {
        return order_lists;
    }

    public void setOrder_lists(List<OrderDetails> order_lists) {
        this.order_lists = order_lists;
    }
}

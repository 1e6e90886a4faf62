/*
 * Models a page of trips: a count, a page count and the rows. Each row has an id, a numeric status
 * with its display text, one main order and a list of carpooled orders. Both order types are empty
 * subclasses of ThreeOrderParticularsBean.OrderVoBean, so they share every field and accessor of
 * that class and change whenever it does.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import java.util.List;

/**
 * A page of the driver's trips (off3/trips).
 */
public class ThreeJourneyBean {

    /**
     * count and num_pages are independent ints taken from the data; neither is worked out from
     * results.
     */
    private int count;
    private int num_pages;
    private List<ResultsBean> results;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNum_pages() {
        return num_pages;
    }

    public void setNum_pages(int num_pages) {
        this.num_pages = num_pages;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * A trip: its main order (order_vo) and the carpooled orders.
     */
    public static class ResultsBean {

        private String id;
        private int status;
        private String status_name;
        private OrderVoBean order_vo;
        /**
         * Null until set, so iterating it needs a null check.
         */
        private List<CarpoolOrderBean> carpool_order;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public OrderVoBean getOrder_vo() {
            return order_vo;
        }

        public void setOrder_vo(OrderVoBean order_vo) {
            this.order_vo = order_vo;
        }

        public List<CarpoolOrderBean> getCarpool_order() {
            return carpool_order;
        }

        public void setCarpool_order(List<CarpoolOrderBean> carpool_order) {
            this.carpool_order = carpool_order;
        }

        /**
         * The trip's main order. The server sends the same order record as on the detail page,
         * so it is that class.
         */
        public static class OrderVoBean extends ThreeOrderParticularsBean.OrderVoBean {
        }

        /**
         * A carpooled order of the trip; the same order record as the detail page's order_vo.
         */
        public static class CarpoolOrderBean extends ThreeOrderParticularsBean.OrderVoBean {
        }
    }
}

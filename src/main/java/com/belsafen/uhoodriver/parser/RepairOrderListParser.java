/*
 * Gson matches the private fields to JSON keys by name, so a rename breaks parsing. An absent key
 * leaves results null and num_pages 0.
 */
package com.belsafen.uhoodriver.parser;

import com.belsafen.uhoodriver.entity.RepairOrderBean;

import java.util.ArrayList;

/**
 * A page of the repair order list, read with Gson: {num_pages, results}.
 */
public class RepairOrderListParser {

    private int num_pages;
    private ArrayList<RepairOrderBean> results;

    public int getNum_pages() {
        return num_pages;
    }

    public ArrayList<RepairOrderBean> getResults() {
        return results;
    }
}

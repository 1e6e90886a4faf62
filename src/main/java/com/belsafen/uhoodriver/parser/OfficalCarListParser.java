/*
 * Gson sets the two private fields by their exact names, so renaming either breaks the mapping. A
 * key missing from the JSON leaves results null and num_pages 0.
 */
package com.belsafen.uhoodriver.parser;

import com.belsafen.uhoodriver.entity.OfficialcarVechiclesBean;

import java.util.ArrayList;

/**
 * A page of the vehicle list, read with Gson: {num_pages, results}.
 */
public class OfficalCarListParser {

    private int num_pages;
    private ArrayList<OfficialcarVechiclesBean> results;

    public int getNum_pages() {
        return num_pages;
    }

    public ArrayList<OfficialcarVechiclesBean> getResults() {
        return results;
    }
}

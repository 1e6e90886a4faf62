/*
 * Turns a JSON array text into a list of FaultProjectBean objects, each carrying a nested list of
 * FaultItemBean entries. The constructor does all the parsing through parser, so getList is ready
 * once construction returns and is not null after it. Parse failures are logged, not thrown, and
 * whatever was parsed before the failure is kept.
 */
package com.belsafen.uhoodriver.parser;

import com.belsafen.uhoodriver.entity.FaultProjectBean;
import com.belsafen.uhoopublic.util.MLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆故障项目解析
 */
public class FaultProjectParser implements Serializable {

    /**
     * Filled in array order; after an error it holds only the beans parsed before the bad element.
     */
    private ArrayList<FaultProjectBean> list;

    public ArrayList<FaultProjectBean> getList() {
        return list;
    }

    /**
     * The whole result must be a JSON array; an object or malformed text throws JSONException here
     * and leaves an empty list.
     */
    public FaultProjectParser(String result) {
        try {
            JSONArray array = new JSONArray(result);
            parser(array);
        } catch (JSONException e) {
            MLog.e(this.getClass().getSimpleName(), "parse error");
            // Only a failure in the JSONArray constructor leaves list null here; if parser fails
            // partway it has already assigned list, so the beans parsed before the failure are
            // kept.
            if (list == null) {
                list = new ArrayList<>();
            }
        }
    }

    private void parser(JSONArray array) throws JSONException {
        // Assigned before any element is read, which is what lets partial results survive an
        // exception in the loop.
        list = new ArrayList<>();
        if (array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // An element that is not a JSON object throws JSONException and ends the loop; beans
            // already added stay in list.
            JSONObject jsonObject = array.getJSONObject(i);
            FaultProjectBean bean = new FaultProjectBean();
            // optString gives an empty string for a missing key instead of throwing, so absent
            // fields never abort parsing.
            bean.setId(jsonObject.optString("id"));
            bean.setCtime(jsonObject.optString("ctime"));
            bean.setMtime(jsonObject.optString("mtime"));
            bean.setFault_name(jsonObject.optString("fault_name"));
            ArrayList<FaultProjectBean.FaultItemBean> itemList = new ArrayList<>();
            // isNull is true for both a missing key and an explicit JSON null, and either way the
            // bean gets an empty item list rather than null; a present value that is not an array
            // makes getJSONArray throw and ends the whole parse.
            if (!jsonObject.isNull("items")) {
                JSONArray itemsArray = jsonObject.getJSONArray("items");
                if (itemsArray.length() > 0) {
                    for (int j = 0; j < itemsArray.length(); j++) {
                        JSONObject itemsObject = itemsArray.getJSONObject(j);
                        FaultProjectBean.FaultItemBean itemBean = new FaultProjectBean.FaultItemBean();
                        itemBean.setId(itemsObject.optString("id"));
                        itemBean.setFault_name(itemsObject.optString("fault_name"));
                        itemBean.setFather_item_name(itemsObject.optString("father_item_name"));
                        itemBean.setFather_item(itemsObject.optString("father_item"));
                        itemList.add(itemBean);
                    }
                }
            }
            bean.setItemList(itemList);
            list.add(bean);
        }
    }
}

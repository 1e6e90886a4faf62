/*
 * Models one fault category and the fault items grouped under it, both built on BaseBean, which
 * supplies the id that items compare by. A category holds its items in itemList, which stays null
 * until setItemList is called. Each item carries its own parent reference, the parent's name and a
 * public isChecked flag.
 */
package com.belsafen.uhoodriver.entity;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 故障项目类别
 */

public class FaultProjectBean extends BaseBean {
    private String father_item;//父节点，同级的项目分类
    private String fault_name;//故障项目名称
    private ArrayList<FaultItemBean> itemList;

    public void setItemList(ArrayList<FaultItemBean> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<FaultItemBean> getItemList() {
        return itemList;
    }

    public String getFault_name() {
        return fault_name;
    }

    public void setFault_name(String fault_name) {
        this.fault_name = fault_name;
    }

    public String getFather_item() {
        return father_item;
    }

    public void setFather_item(String father_item) {
        this.father_item = father_item;
    }


    public static class FaultItemBean extends BaseBean {
        /**
         * Selection state is public and mutable and plays no part in equals.
         */
        public boolean isChecked;//是否选中
        private String father_item;
        private String fault_name;
        private String father_item_name;//父节点项目名称

        public String getFather_item() {
            return father_item;
        }

        public void setFather_item(String father_item) {
            this.father_item = father_item;
        }

        public String getFault_name() {
            return fault_name;
        }

        public void setFault_name(String fault_name) {
            this.fault_name = fault_name;
        }

        public String getFather_item_name() {
            return father_item_name;
        }

        public void setFather_item_name(String father_item_name) {
            this.father_item_name = father_item_name;
        }

        /**
         * Two items match only when this item's id is neither null nor empty and equals the
         * other's id. Ids "7" and "7" match even when the names differ, while two items with empty
         * ids match only if they are the same instance.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || obj.getClass() != this.getClass()) return false;

            FaultItemBean other = (FaultItemBean) obj;
            //按非空id判断是否相等
            return !TextUtils.isEmpty(id) && TextUtils.equals(id, other.getId());
        }
    }
}

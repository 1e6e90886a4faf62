/*
 * Holds one row's order id, applicant name, address and an int mark, each changed only through its
 * setter.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

/**
 * A row of the carpool pick list: one order with its applicant and the address shown for the
 * step (source or destination). type is the row's selection mark.
 */
public class SpellListBean {

    /**
     * All three string fields start as null, and type starts at 0 until setType is called.
     */
    private String id;
    private String name;
    private String addess;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddess() {
        return addess;
    }

    public void setAddess(String addess) {
        this.addess = addess;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Pairs a fee type's id with its name as plain strings, with getters and setters only; both are
 * null until set.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

/**
 * A fee type (费用类型) of the official-car-three module.
 */
public class CostTypeBean {

    private String id;
    private String name;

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
}

/*
 * Pairs one fee type's id with its display name as two plain strings, carrying nothing else.
 */
package com.belsafen.uhoodriver.entity;

/**
 * A fee type (费用类型) of the taxi official-car module.
 */
public class OfficialCarCostTypeBean {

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

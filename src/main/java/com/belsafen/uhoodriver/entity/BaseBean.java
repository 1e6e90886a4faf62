/*
 * Gives each server record its id and two timestamps, all held as strings, through fields that
 * subclasses inherit together with these accessors.
 */
package com.belsafen.uhoodriver.entity;

import java.io.Serializable;

/**
 * Common base of the server records: id, ctime and mtime. The fields are protected because the
 * Parcelable subclasses read and write them directly; Serializable because RepairOrderBean and
 * fault item lists travel as Serializable extras.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;//ID
    /**
     * Timestamps stay exactly as received; nothing here parses, compares or checks their format.
     */
    protected String ctime;//创建时间
    protected String mtime;//修改时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }
}

/*
 * Holds one rule set as plain fields: string ids and times, an int preset time, a block of boolean
 * switches and five wildcard lists. There is no logic; each getter returns its field and each
 * setter replaces it. With no declared constructor, every flag starts false, preset_time starts at
 * 0 and every reference starts null.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

import java.util.List;

public class OfficialCarThreeRuleBean {
    private String id;
    private String ctime;
    private String mtime;
    /**
     * is_del is a string, not a boolean, so it must be compared as text; no conversion happens
     * here.
     */
    private String is_del;
    /**
     * The switches are primitive booleans, so an unset switch reads as false and cannot be told
     * apart from an explicit off. Their getters use the is prefix, as in isOpen and
     * isDriver_confim.
     */
    private boolean open;
    /**
     * preset_time is an int with no unit fixed by this class, while before_apply_time and
     * end_apply_time are strings; nothing here relates these values or checks them against each
     * other.
     */
    private int preset_time;
    private String before_apply_time;
    private String end_apply_time;
    private boolean driver_confim;
    private boolean driver_go_on;
    private boolean driver_go_off;
    private boolean can_urgent;
    private boolean can_trip;
    private boolean driver_feedback;
    private String company;
    /**
     * The five lists are wildcard-typed, so elements come back as Object and need a runtime check
     * before casting. The getters return the stored lists themselves, so removals made through
     * them change this bean.
     */
    private List<?> city;
    private List<?> province;
    private List<?> approval_province;
    private List<?> approval_city;
    private List<?> notice_json;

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

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getPreset_time() {
        return preset_time;
    }

    public void setPreset_time(int preset_time) {
        this.preset_time = preset_time;
    }

    public String getBefore_apply_time() {
        return before_apply_time;
    }

    public void setBefore_apply_time(String before_apply_time) {
        this.before_apply_time = before_apply_time;
    }

    public String getEnd_apply_time() {
        return end_apply_time;
    }

    public void setEnd_apply_time(String end_apply_time) {
        this.end_apply_time = end_apply_time;
    }

    public boolean isDriver_confim() {
        return driver_confim;
    }

    public void setDriver_confim(boolean driver_confim) {
        this.driver_confim = driver_confim;
    }

    public boolean isDriver_go_on() {
        return driver_go_on;
    }

    public void setDriver_go_on(boolean driver_go_on) {
        this.driver_go_on = driver_go_on;
    }

    public boolean isDriver_go_off() {
        return driver_go_off;
    }

    public void setDriver_go_off(boolean driver_go_off) {
        this.driver_go_off = driver_go_off;
    }

    public boolean isCan_urgent() {
        return can_urgent;
    }

    public void setCan_urgent(boolean can_urgent) {
        this.can_urgent = can_urgent;
    }

    public boolean isCan_trip() {
        return can_trip;
    }

    public void setCan_trip(boolean can_trip) {
        this.can_trip = can_trip;
    }

    public boolean isDriver_feedback() {
        return driver_feedback;
    }

    public void setDriver_feedback(boolean driver_feedback) {
        this.driver_feedback = driver_feedback;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<?> getCity() {
        return city;
    }

    public void setCity(List<?> city) {
        this.city = city;
    }

    public List<?> getProvince() {
        return province;
    }

    public void setProvince(List<?> province) {
        this.province = province;
    }

    public List<?> getApproval_province() {
        return approval_province;
    }

    public void setApproval_province(List<?> approval_province) {
        this.approval_province = approval_province;
    }

    public List<?> getApproval_city() {
        return approval_city;
    }

    public void setApproval_city(List<?> approval_city) {
        this.approval_city = approval_city;
    }

    /**
     * Returns the stored list, or null if it was never set; nothing here parses it.
     */
    public List<?> getNotice_json() {
        return notice_json;
    }

    public void setNotice_json(List<?> notice_json) {
        this.notice_json = notice_json;
    }

}

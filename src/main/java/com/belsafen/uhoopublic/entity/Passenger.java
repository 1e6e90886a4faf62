/*
 * Data holder for a passenger: user name and real name, avatar, sex code, phone number, company
 * and department. Each field has a plain getter and setter and no checks.
 */
package com.belsafen.uhoopublic.entity;

/**
 * The passenger of a legacy order or comment.
 */
public class Passenger {

    private String passenger_name;
    /**
     * Kept apart from passenger_name; which of the two a screen shows is up to that screen.
     */
    private String real_name;
    /**
     * Can go to an image loader with Tool.getCircleOptions, which shows the default image when
     * this is empty.
     */
    private String passenger_avatar;//头像
    /**
     * An int defaults to 0, so 0 means unset; only 1 and 2 are named.
     */
    private int sex;//1 男, 2 女
    private String phone_num;
    private String company;
    private String department;

    public String getPassenger_name() {
        return passenger_name;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPassenger_avatar() {
        return passenger_avatar;
    }

    public void setPassenger_avatar(String passenger_avatar) {
        this.passenger_avatar = passenger_avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}

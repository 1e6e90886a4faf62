/*
 * Holds one wallet entry for display: the amount paid, the payment time as text, the order type,
 * and the passenger's avatar, name and destination. Only getters and setters, with no validation
 * or logic.
 */
package com.belsafen.uhoodriver.entity;

public class Wallet {
	/**
	 * A float amount holds binary approximations, so a decimal value such as 0.1 is not stored
	 * exactly.
	 */
	private float price;  
	/**
	 * String fields default to empty, so the getters return "" rather than null until a setter
	 * stores null.
	 */
	private String time_paid = "";
	private int order_type;
	private String passenger_avatar = "";
	private String passenger_name = "";
	private String dst_point = "";
	public String getDst_point() {
		return dst_point;
	}
	public void setDst_point(String dst_point) {
		this.dst_point = dst_point;
	}
	public int getOrder_type() {
		return order_type;
	}
	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}
	public String getPassenger_avatar() {
		return passenger_avatar;
	}
	public void setPassenger_avatar(String passenger_avatar) {
		this.passenger_avatar = passenger_avatar;
	}
	public String getPassenger_name() {
		return passenger_name;
	}
	public void setPassenger_name(String passenger_name) {
		this.passenger_name = passenger_name;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getTime_paid() {
		return time_paid;
	}
	public void setTime_paid(String time_paid) {
		this.time_paid = time_paid;
	}
	
	
}

/*
 * Describes a vehicle repair order: its number, staff, status code, fault details, cancellation
 * and approval text, the linked vehicle and image URLs. Status is a plain int matched against the
 * class constants, and a new instance starts at the approval code. getFaultItemStr derives a
 * display string from fault_item_vos, joining each item's fault name with "/", and keeps the first
 * result for the rest of the object's life.
 */
package com.belsafen.uhoodriver.entity;

import java.util.ArrayList;

public class RepairOrderBean extends BaseBean{
	/**
	 * The two negative codes sit apart from the ascending run 10 to 60, which rises in steps of
	 * 10.
	 */
	public static final int STATUS_CANCEL = -10;
	public static final int STATUS_REJECT = -5;
	public static final int STATUS_APPROVAL = 10;
	public static final int STATUS_QUOTE = 20;
	public static final int STATUS_TRIAL = 30;
	public static final int STATUS_REPAIR = 40;
	public static final int STATUS_ACCEPTANCE = 50;
	public static final int STATUS_COMPLETE = 60;
	
	private String order_no;
	private String staff;
	/**
	 * A new instance starts at STATUS_APPROVAL (10) until setStatus overwrites it.
	 */
	private int status = STATUS_APPROVAL;
	private String fault_desc;
	private String cancel_reason;
	private String cancel_time;
	private String complete_time;
	private String status_name;
	private String vehicle_id;
	private int vehicle_type;
	private String car_no;
	private String selected_price_info;
	private String remark;
	private String approval_reason;
	private String approval_status_name;
	private String approval_price_reason;
	private StaffBean staff_vo;
	
	/**
	 * Plain strings, kept separately from fault_item_vos; only fault_item_vos feeds
	 * getFaultItemStr.
	 */
	private ArrayList<String> fault_items;
	private ArrayList<FaultProjectBean.FaultItemBean> fault_item_vos;
	private ArrayList<String> image_urls;
	private OfficialcarVechiclesBean vehicle_vo;
	
	// Cached "/"-joined fault names, built on first request
	private String faultItemAppend;
	/**
	 * Returns null when fault_item_vos is null or empty; otherwise it joins the names once, stores
	 * the result and returns the stored string on every later call.
	 */
	public String getFaultItemStr() {
		if(fault_item_vos == null || fault_item_vos.isEmpty())
			return null;
		if(faultItemAppend == null) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0, size = fault_item_vos.size(); i < size; i++) {
				FaultProjectBean.FaultItemBean bean = fault_item_vos.get(i);
				// A null fault name is appended as the text "null", because StringBuilder appends
				// null strings that way.
				sb.append(bean.getFault_name()).append("/");
			}
			// The loop leaves one trailing slash, which is removed here: for the names "Brake" and
			// "Tyre" the builder holds "Brake/Tyre/" and the stored result is "Brake/Tyre".
			if(sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
				faultItemAppend = sb.toString();
			}
		}
		if(faultItemAppend == null)
			faultItemAppend = "";
		return faultItemAppend;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getStaff() {
		return staff;
	}

	public void setStaff(String staff) {
		this.staff = staff;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFault_desc() {
		return fault_desc;
	}

	public void setFault_desc(String fault_desc) {
		this.fault_desc = fault_desc;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	public String getCancel_time() {
		return cancel_time;
	}

	public void setCancel_time(String cancel_time) {
		this.cancel_time = cancel_time;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getVehicle_id() {
		return vehicle_id;
	}

	public void setVehicle_id(String vehicle_id) {
		this.vehicle_id = vehicle_id;
	}

	public int getVehicle_type() {
		return vehicle_type;
	}

	public void setVehicle_type(int vehicle_type) {
		this.vehicle_type = vehicle_type;
	}

	public String getCar_no() {
		return car_no;
	}

	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}

	public String getSelected_price_info() {
		return selected_price_info;
	}

	public void setSelected_price_info(String selected_price_info) {
		this.selected_price_info = selected_price_info;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getApproval_reason() {
		return approval_reason;
	}

	public void setApproval_reason(String approval_reason) {
		this.approval_reason = approval_reason;
	}

	public String getApproval_status_name() {
		return approval_status_name;
	}

	public void setApproval_status_name(String approval_status_name) {
		this.approval_status_name = approval_status_name;
	}

	public String getApproval_price_reason() {
		return approval_price_reason;
	}

	public void setApproval_price_reason(String approval_price_reason) {
		this.approval_price_reason = approval_price_reason;
	}

	public StaffBean getStaff_vo() {
		return staff_vo;
	}

	public void setStaff_vo(StaffBean staff_vo) {
		this.staff_vo = staff_vo;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it show up in this bean.
	 */
	public ArrayList<String> getFault_items() {
		return fault_items;
	}

	public void setFault_items(ArrayList<String> fault_items) {
		this.fault_items = fault_items;
	}

	public ArrayList<FaultProjectBean.FaultItemBean> getFault_item_vos() {
		return fault_item_vos;
	}

	/**
	 * The stored joined string is not cleared here, so getFaultItemStr keeps returning the names
	 * from the list it first read.
	 */
	public void setFault_item_vos(ArrayList<FaultProjectBean.FaultItemBean> fault_item_vos) {
		this.fault_item_vos = fault_item_vos;
	}

	public ArrayList<String> getImage_urls() {
		return image_urls;
	}

	public void setImage_urls(ArrayList<String> image_urls) {
		this.image_urls = image_urls;
	}

	public OfficialcarVechiclesBean getVehicle_vo() {
		return vehicle_vo;
	}

	public void setVehicle_vo(OfficialcarVechiclesBean vehicle_vo) {
		this.vehicle_vo = vehicle_vo;
	}
	
	
}

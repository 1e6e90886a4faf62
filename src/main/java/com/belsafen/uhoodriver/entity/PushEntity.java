/*
 * Carries the payload of one push message: a notification number, a content type string, and an
 * Extras object with trip details such as the start and destination points, the passenger name,
 * the order type and the start-off time. Both classes are Serializable, so the whole payload can
 * be written as one object graph. Extras is a non-static inner class, so each instance is tied to
 * a PushEntity and is serialized along with it.
 */
package com.belsafen.uhoodriver.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {
	/**
	 * A fixed version number keeps a serialized payload readable by a build whose fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * An int with no initializer, so it reads as 0 until set.
	 */
	private int notification_id;
	private String content_type = "";
	private Extras extras;
	
	public int getNotification_id() {
		return notification_id;
	}

	public void setNotification_id(int notification_id) {
		this.notification_id = notification_id;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public Extras getExtras() {
		return extras;
	}

	public void setExtras(Extras extras) {
		this.extras = extras;
	}


	/**
	 * As an inner class, Extras can only be created through an existing PushEntity, and its
	 * serialized form includes that enclosing object.
	 */
	public class Extras implements Serializable {
		private static final long serialVersionUID = 1L;
		private String start_point = "";
		private String master_id = "";
		private String start_location = "";
		private String passenger_name = "";
		private String dst_location = "";
		private String dst_point = "";
		/**
		 * Unlike the string fields, this has no empty default and reads as 0 until set.
		 */
		private int order_type;
		private String start_off_time = "";
		
		public String getStart_point() {
			return start_point;
		}
		public void setStart_point(String start_point) {
			this.start_point = start_point;
		}
		public String getMaster_id() {
			return master_id;
		}
		public void setMaster_id(String master_id) {
			this.master_id = master_id;
		}
		public String getStart_location() {
			return start_location;
		}
		public void setStart_location(String start_location) {
			this.start_location = start_location;
		}
		public String getPassenger_name() {
			return passenger_name;
		}
		public void setPassenger_name(String passenger_name) {
			this.passenger_name = passenger_name;
		}
		public String getDst_location() {
			return dst_location;
		}
		public void setDst_location(String dst_location) {
			this.dst_location = dst_location;
		}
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
		public String getStart_off_time() {
			return start_off_time;
		}
		public void setStart_off_time(String start_off_time) {
			this.start_off_time = start_off_time;
		}
	}
}

/*
 * One call-log entry as read by ContactsManager: id, cached name, number, the CallLog type value
 * and the call time in epoch milliseconds from the DATE column.
 */
package com.cynora.voip.model;

/**
 * 一条通话记录
 */
public class HisModel {
	private int id;
	private String name;
	private String phone;
	private int type;// 1 呼入 2 呼出 3 未接
	private long calldate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCalldate() {
		return calldate;
	}

	public void setCalldate(long calldate) {
		this.calldate = calldate;
	}
}

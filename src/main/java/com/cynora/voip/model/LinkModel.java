package com.cynora.voip.model;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人
 */
public class LinkModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private List<String> phone;
	private String firstLetter;
	private String remark;// 搜索时匹配到的号码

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

	public List<String> getPhone() {
		return phone;
	}

	public void setPhone(List<String> phone) {
		this.phone = phone;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

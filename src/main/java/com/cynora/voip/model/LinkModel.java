/*
 * Contact model adding a remark string; the fixed serialVersionUID keeps it passable as a
 * Serializable intent extra.
 */
package com.cynora.voip.model;

import org.cynora.lib.model.ContactsModel;

/**
 * 联系人；remark 为搜索时匹配到的号码。作为 Serializable extra 传递
 */
public class LinkModel extends ContactsModel {
	private static final long serialVersionUID = 1L;
	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

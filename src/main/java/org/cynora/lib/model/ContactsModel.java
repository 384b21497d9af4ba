/*
 * Serializable value object for one address-book contact: an id, a display name, a first-letter
 * group key and a list of phone numbers, each read and written through plain accessors.
 */
package org.cynora.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录联系人
 */
public class ContactsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String firstLetter;
	private List<String> phone;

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

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public List<String> getPhone() {
		return phone;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getPhone.
	 */
	public void setPhone(List<String> phone) {
		this.phone = phone;
	}
}

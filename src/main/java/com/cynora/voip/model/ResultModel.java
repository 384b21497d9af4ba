/*
 * Holds the four fields of one server reply as unparsed strings, so any numeric or date meaning
 * has to be converted by whoever reads them.
 */
package com.cynora.voip.model;

/**
 * 后台 XML 应答：Ret 为 0 表示成功
 */
public class ResultModel {
	private String ret;
	private String val;
	private String timeLong;
	private String validDate;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
}

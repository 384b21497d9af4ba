/*
 * Plain data holder for one banner ad: the image URL shown by ImageAdapter, its caption, and the
 * link opened on click.
 */
package com.cynora.voip.model;

/**
 * 轮播广告：图片地址、描述、点击打开的链接
 */
public class ADModel {
	private String pictureUrl;
	private String desc;
	private String pictureHref;

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPictureHref() {
		return pictureHref;
	}

	public void setPictureHref(String pictureHref) {
		this.pictureHref = pictureHref;
	}
}

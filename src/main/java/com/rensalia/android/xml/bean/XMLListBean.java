/*
 * Plain holder for one list entry's text fields: content id, title, publication date, image count,
 * image list, row number and icon. Every field is a String that starts empty and is stored exactly
 * as given, with no parsing or checks.
 */
package com.rensalia.android.xml.bean;

import com.rensalia.android.xml.XMLBaseResultBean;

public class XMLListBean extends XMLBaseResultBean {
	

	
	

	private String ContentID = "";
	private String Title = "";
	private String PubDate = "";
	private String ImgNum = "";
	/**
	 * The image list is kept as one string and is not split here.
	 */
	private String ImgList = "";
	private String rownum = "";
	private String Icon = "";

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String Icon) {
		this.Icon = Icon;
	}
	public String getRownum() {
		return rownum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}
	public String getContentID() {
		return ContentID;
	}

	public void setContentID(String contentID) {
		this.ContentID = contentID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getPubDate() {
		return PubDate;
	}

	public void setPubDate(String pubDate) {
		this.PubDate = pubDate;
	}

	public String getImgNum() {
		return ImgNum;
	}

	public void setImgNum(String imgNum) {
		this.ImgNum = imgNum;
	}

	public String getImgList() {
		return ImgList;
	}

	public void setImgList(String imgList) {
		this.ImgList = imgList;
	}
}
